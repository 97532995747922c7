/* Stand-in for YSDK's login platforms: only the guest login the app uses. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}

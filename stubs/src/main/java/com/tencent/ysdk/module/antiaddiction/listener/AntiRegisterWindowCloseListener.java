/* Stand-in for YSDK's listener on the anti-addiction register window; the stand-in calls nothing on it. */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
}

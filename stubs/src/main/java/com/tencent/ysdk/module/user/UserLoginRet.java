/* Stand-in for YSDK's login record: ret and flag are 0 for a valid login. */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet {
    public int ret;
    public int flag;
    public ePlatform platform;
}

/* Stand-in for YSDK's anti-addiction listener: told of each instruction the service gives. */
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onAntiAddictNotice(AntiAddictRet ret);
}

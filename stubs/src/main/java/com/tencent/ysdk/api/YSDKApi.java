/*
 * Stand-in for Tencent's YSDK, which no registry here serves: a plain local replacement with only
 * the members the app calls. A guest login is kept in memory; nothing reaches a server.
 */
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    public static final String TAG = "YSDK";
    private static final String QIMEI36 = UUID.randomUUID().toString();
    private static UserListener sUserListener;
    /** The platform logged in on, or null when nobody is. */
    private static ePlatform sLogin;

    public static void init(boolean debug) {
        Log.d(TAG, "init debug=" + debug);
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
    }

    public static void login(ePlatform platform) {
        sLogin = platform;
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        // Unlike YSDK, which reports a login later, after its own flow finishes, this stub calls
        // the listener at once on the caller's thread, before login returns.
        if (sUserListener != null) {
            sUserListener.OnLoginNotify(ret);
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.platform = sLogin;
        ret.ret = ret.flag = sLogin == null ? 1 : 0;
    }

    public static void logout() {
        Log.d(TAG, "logout");
        sLogin = null;
    }

    public static String getQImei() {
        return QIMEI36.replace("-", "").substring(0, 16);
    }

    public static String getQImei36() {
        return QIMEI36;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "reportAntiAddictExecute type=" + ret.type + " time=" + time);
    }

    public static void setAntiAddictGameEnd() {
        Log.d(TAG, "setAntiAddictGameEnd");
    }
}

package com.jalnofen.pintu.modular.YSDK;

import android.app.Activity;

import com.jalnofen.pintu.MainActivity;
import com.jalnofen.pintu.utils.PermissionUtils;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * One object for every YSDK listener role that SplashActivity registers.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener,
        AntiRegisterWindowCloseListener {

    /**
     * After a successful login the stored record is checked. Once MainActivity is up the user is
     * marked as logged in and the game page is shown (its message 1).
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        if (ret.ret != 0) {
            return;
        }
        YSDKAntApi.userLoginSuc();
        Activity activity = YSDKAntApi.sActivityRef == null ? null : YSDKAntApi.sActivityRef.get();
        if (activity instanceof MainActivity) {
            PermissionUtils.put(activity, "key_isuserlong", "1");
            ((MainActivity) activity).getUiHandler().sendEmptyMessage(1);
        }
    }

    @Override
    public void onAntiAddictNotice(AntiAddictRet ret) {
        YSDKAntApi.executeInstruction(ret);
    }
}

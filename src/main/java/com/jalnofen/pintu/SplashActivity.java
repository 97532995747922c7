/*
 * Gates app start on a stored privacy-consent flag. When the flag is "1", it starts the YSDK,
 * registers one YSDKCallback for every listener role, and starts a guest login if a stored login
 * flag is also "1". It then opens MainActivity and finishes. Any other value, including the "0"
 * default for a missing key, hands control to ShowPrivacy instead.
 */
package com.jalnofen.pintu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.jalnofen.pintu.modular.YSDK.YSDKAntApi;
import com.jalnofen.pintu.modular.YSDK.YSDKCallback;
import com.jalnofen.pintu.modular.privacy.ShowPrivacy;
import com.jalnofen.pintu.utils.PermissionUtils;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "zhiquantag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);

        // 判断是否同意隐私协议
        Object key_isprivacy = PermissionUtils.get(this, "key_isprivacy", "0");

        // Both flags are compared as strings through toString, so only an exact "1" counts as set.
        if (key_isprivacy.toString().equals("1")) {
            //初始化YSDK并设置回调
            initAndSetupCallback();

            //本地标记为已登录时，用游客登陆
            Object key_isuserlong = PermissionUtils.get(this, "key_isuserlong", "0");

            if (key_isuserlong.toString().equals("1")) {
                // Listeners are registered in initAndSetupCallback before this call, so the login
                // result has a listener to go to.
                YSDKApi.login(ePlatform.Guest);
            }
            goToMainActivity();
        } else {
            ShowPrivacy.handleShowPrivacy(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Finishing the splash removes it from the back stack, so Back from MainActivity does not
     * return here.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * YSDKApi.init runs before any listener is set. A single YSDKCallback fills every static
     * listener slot in YSDKAntApi, and the setters below then register those static values.
     */
    private void initAndSetupCallback() {
        YSDKApi.init(true);
        YSDKCallback ysdkCallback = new YSDKCallback();
        YSDKAntApi.sBuglyListener = ysdkCallback;
        YSDKAntApi.sUserListener = ysdkCallback;
        YSDKAntApi.sPayListener = ysdkCallback;
        YSDKAntApi.sAntiAddictListener = ysdkCallback;
        YSDKAntApi.sRegisterWindowCloseListener = ysdkCallback;

        YSDKApi.setUserListener(YSDKAntApi.sUserListener);
        YSDKApi.setBuglyListener(YSDKAntApi.sBuglyListener);
        YSDKApi.setAntiAddictListener(YSDKAntApi.sAntiAddictListener);
        YSDKApi.setAntiRegisterWindowCloseListener(YSDKAntApi.sRegisterWindowCloseListener);
        // 获取QImei16,QImei36设备ID
        Log.d(TAG, "q16 = " + YSDKApi.getQImei() + " , q36 = " + YSDKApi.getQImei36());
    }
}

/*
 * Holds static state for the YSDK integration: the current activity, listener references, and a
 * flag that keeps one anti-addiction prompt on screen at a time. userLoginSuc reads the stored
 * login record and logs out if its ret is not 0. executeInstruction handles server instruction
 * types 1 to 3. Type 1 shows a notice dialog, type 2 shows a dialog whose button logs the user
 * out, and type 3 shows a web popup. Each prompt sets the flag, reports execution with the current
 * time, and clears the flag from its own button. sActivityRef must already be set, which
 * MainActivity does in onCreate.
 */
package com.jalnofen.pintu.modular.YSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.jalnofen.pintu.R;

import java.lang.ref.WeakReference;

public class YSDKAntApi {
    /**
     * True while a prompt is showing. Instructions that arrive then are dropped, not queued.
     */
    public static boolean mAntiAddictExecuteState = false;

    public static WeakReference<Activity> sActivityRef;
    public static final String TAG = "YSDK_DEMO:";

    public static UserListener sUserListener;
    public static BuglyListener sBuglyListener;
    public static PayListener sPayListener;
    public static AntiAddictListener sAntiAddictListener;
    public static AntiRegisterWindowCloseListener sRegisterWindowCloseListener;

    /**
     * 用户登录成功后调用该接口，校验登录态，失败则登出
     */
    public static void userLoginSuc() {
        // 获取登录态
        UserLoginRet ret = new UserLoginRet();
        // Fills ret in place with the stored login record; a ret value of 0 counts as a valid
        // login, any other value triggers logout.
        YSDKApi.getLoginRecord(ret);
        Log.d(TAG, "YSDKAntApi页userLoginSuc：flag: " + ret.flag);
        Log.d(TAG, "YSDKAntApi页userLoginSuc：platform: " + ret.platform);

        if (ret.ret != 0) {
            Log.d(TAG, "YSDKAntApi页userLoginSuc：UserLogin error!!!");
            userLogout();
        }
    }

    public static void userLogout() {
        YSDKApi.logout();
    }

    /**
     * 执行服务端返回的内容
     *
     * @param ret 服务端返回的结构体
     */
    public static void executeInstruction(final AntiAddictRet ret) {
        switch (ret.type) {
            case 1: // 弹窗提醒
                // The check-then-set guard means only the first instruction is shown until a
                // button clears the flag.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(sActivityRef.get());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            YSDKAntApi.changeExecuteState(false);
                        }
                    });
                    // The dialog cannot be cancelled, so only its button clears the flag. If Back
                    // could dismiss it, the flag would stay true and block every later prompt.
                    builder.setCancelable(false);
                    builder.show();

                    // 上报执行结果
                    YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
                }
                break;
            case 2:// 强制下线
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(sActivityRef.get());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logs out first, then clears the flag, so a new prompt can only open
                            // after logout has been called.
                            YSDKAntApi.userLogout();
                            changeExecuteState(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                    // 上报执行结果
                    YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
                }
                break;
            case 3:// 防沉迷网页弹框
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    View view = View.inflate(sActivityRef.get(), R.layout.ysdk_window_web_layout, null);
                    WebView webView = view.findViewById(R.id.pop_window_webview);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // The popup size is fixed at 1000 by 1000 pixels, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Outside touches do not close the popup, so the close button is the only path
                    // that resets the flag.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    Button closeBtn = view.findViewById(R.id.pop_window_close);
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A modal value of 1 turns closing the page into a forced logout; any
                            // other value just closes it.
                            if (ret.modal == 1) {
                                YSDKAntApi.userLogout();
                            }
                            popupWindow.dismiss();
                            YSDKAntApi.changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    // 上报执行结果
                    YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
                }
                break;
            // Unknown instruction types change no state and send no report.
            default:
                break;
        }
    }

    /**
     * The buttons call this to clear the flag, which lets the next instruction show a prompt.
     */
    private static void changeExecuteState(boolean aState) {
        mAntiAddictExecuteState = aState;
    }

    public static void showLoginDialog() {

    }

    public static void choseUserToLogin() {
    }
}

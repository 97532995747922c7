/*
 * Runs the game inside a WebView that starts at the asset page login.html and keeps navigation
 * inside the app's asset folder. Other links are handed to an external app. Two JavaScript
 * bridges, AndroidLogin and AndroidIndex, get the same Handler. Pages post integer codes to it,
 * and it answers by switching asset pages or calling functions in the current page. The activity
 * also stores itself in YSDKAntApi, which uses it as the context for anti-addiction prompts.
 */
package com.jalnofen.pintu;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnofen.pintu.modular.YSDK.YSDKAntApi;
import com.jalnofen.pintu.webclass.IndexInterface;
import com.jalnofen.pintu.webclass.LoginInterface;
import com.rewardvideo.RewardVideoAd;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity {

    private static final String TAG = "zhiquantag";
    /**
     * Shared by onCreate, StartAssets and the handler, which loads pages and javascript: URLs into
     * it.
     */
    private WebView webview;
    /**
     * Set in ActivityUI during onCreate; stays null until then, so getUiHandler returns null
     * before that point.
     */
    private Handler uiHandler;
    private static final long JUMP_MAIN_ACTIVITY_DELAY = 2000;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webview = findViewById(R.id.webview);
        StartAssets();
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages inside the asset folder stay in this WebView; every other URL leaves the
                // app.
                if (isAssetUrl(url)) {
                    webview.loadUrl(url);
                    return false; //返回false，由WebView自身打开网页
                }
                // The link goes to whatever app handles ACTION_VIEW. Returning true stops the
                // WebView from loading it. If no app can take the link, it is dropped without
                // feedback.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no application can handle this link
                }
                return true;
            }
        });

        // A weak reference keeps this static field from holding the activity alive after it is
        // destroyed; YSDKAntApi calls get() on it to build dialogs and popups.
        YSDKAntApi.sActivityRef = new WeakReference<>(this);

    }

    private static boolean isAssetUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return "file".equalsIgnoreCase(uri.getScheme())
                && path != null
                && path.startsWith("/android_asset/")
                && !path.contains("..");
    }

    private void StartAssets() {
        //increase webview support
        webview.getSettings().setJavaScriptEnabled(true);
        // The handler must exist before the bridges are built, because each bridge receives it in
        // its constructor.
        uiHandler = ActivityUI(this);
        LoginInterface javascriptInterface = new LoginInterface(this, uiHandler);
        webview.addJavascriptInterface(javascriptInterface, "AndroidLogin");
        IndexInterface indexInterface = new IndexInterface(this, uiHandler);
        webview.addJavascriptInterface(indexInterface, "AndroidIndex");
        webview.loadUrl("file:///android_asset/login.html");

    }

    /**
     * Codes 1, 2, 14 and 15 load a different asset page. Codes 3, 4, 7, 8, 9, 12 and 13 call
     * JavaScript in the current page. Codes 5 and 10 show a reward video and then post a follow-up
     * code. Unlisted codes are ignored.
     */
    private Handler ActivityUI(final Context context) {

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        webview.loadUrl("file:///android_asset/index.html");
                        break;
                    case 2:
                        webview.loadUrl("file:///android_asset/login.html");
                        break;
                    case 15:
                        webview.loadUrl("file:///android_asset/listfeed.html");
                        break;
                    case 3:
                        // Each result code first calls OnLoader(true,false), then the page
                        // callback for that outcome.
                        webview.loadUrl("javascript:OnLoader(true,false)");
                        webview.loadUrl("javascript:OnSuccess()");
                        break;
                    case 4:
                        webview.loadUrl("javascript:OnLoader(true,false)");
                        webview.loadUrl("javascript:OnExpectedReward()");
                        break;
                    case 5:
                        webview.loadUrl("javascript:hideAllShow()");
                        // If RewardVideoAd.show returns true, code 3 follows and calls OnSuccess;
                        // if it returns false, code 7 follows and calls notreward.
                        sendEmptyMessage(RewardVideoAd.show(context) ? 3 : 7);
                        break;
                    case 7:
                        webview.loadUrl("javascript:OnLoader(true,false)");
                        webview.loadUrl("javascript:notreward('继续拼图')");
                        break;
                    case 8:
                        webview.loadUrl("javascript:OnLoader(true,false)");
                        webview.loadUrl("javascript:OnExpectedResurrection()");
                        break;
                    case 9:
                        webview.loadUrl("javascript:OnLoader(true,false)");
                        webview.loadUrl("javascript:OnLose()");
                        break;
                    case 10:
                        webview.loadUrl("javascript:hideAllShow()");
                        // Same pattern as code 5: true posts 8 (OnExpectedResurrection), false
                        // posts 12 (notreward).
                        sendEmptyMessage(RewardVideoAd.show(context) ? 8 : 12);
                        break;
                    case 12:
                        webview.loadUrl("javascript:OnLoader(true,false)");
                        webview.loadUrl("javascript:notreward('复活失败')");
                        break;
                    case 13:
                        webview.loadUrl("javascript:OnLoader(false,false)");
                        break;
                    case 14:
                        webview.loadUrl("file:///android_asset/feedback.html");
                        break;
                }
            }
        };

        return uiHandler;
    }

    /** The handler that drives this WebView; YSDKCallback posts to it when a login finishes. */
    public Handler getUiHandler() {
        return uiHandler;
    }
}

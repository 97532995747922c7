/*
 * Shared Robolectric base for the app tests. reset clears the static YSDK, YSDKAntApi and ad
 * state. launch runs the splash and then MainActivity as a returning user, and keeps
 * MainActivity's WebView in web. The helpers read back that WebView's last url and JavaScript
 * bridges, YSDK log counts and the login record. Subclasses call launch from their own @Before
 * methods; JUnit runs superclass @Before methods first, so reset always comes before it.
 */
package com.jalnofen.pintu;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.jalnofen.pintu.modular.YSDK.YSDKAntApi;
import com.jalnofen.pintu.utils.PermissionUtils;
import com.jalnofen.pintu.webclass.IndexInterface;
import com.jalnofen.pintu.webclass.LoginInterface;
import com.rewardvideo.RewardVideoAd;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The game page; tests compare lastUrl against it.
     */
    static final String INDEX = "file:///android_asset/index.html";
    final Application app = RuntimeEnvironment.getApplication();
    WebView web;

    /** Static state outlives a test in Robolectric's sandbox. */
    @Before
    public void reset() {
        // Every test starts logged out; this call also writes one logout log line, which
        // log-counting tests must allow for.
        YSDKApi.logout();
        YSDKAntApi.sUserListener = null;
        YSDKAntApi.sActivityRef = null;
        YSDKAntApi.mAntiAddictExecuteState = false;
        // Ads count as not watched unless a test sets this.
        RewardVideoAd.watchedToEnd = false;
    }

    /** Starts the app as a returning user: privacy agreed, the splash, then MainActivity. */
    void launch() {
        // Set before the splash is built, so it skips the privacy dialog and goes on to register
        // YSDK and start MainActivity.
        PermissionUtils.put(app, "key_isprivacy", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric does not follow the splash's startActivity, so MainActivity is built here by
        // hand.
        web = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.webview);
        // Runs whatever MainActivity posted during setup before a test looks at the page.
        idle();
    }

    static void idle() {
        // Posted main-looper tasks wait until this runs all that are due; tests call it after
        // actions that post to the UI thread.
        shadowOf(getMainLooper()).idle();
    }

    String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    LoginInterface login() {
        // The name must match the one MainActivity registers; an unknown name gives null, which
        // the cast lets through.
        return (LoginInterface) shadowOf(web).getJavascriptInterface("AndroidLogin");
    }

    IndexInterface index() {
        return (IndexInterface) shadowOf(web).getJavascriptInterface("AndroidIndex");
    }

    /** How many of the YSDK stand-in's log messages start with prefix. */
    static long ysdkLogs(String prefix) {
        // Counts lines under YSDKApi.TAG by message prefix, so ysdkLogs("logout") counts calls to
        // YSDKApi.logout.
        return ShadowLog.getLogsForTag(YSDKApi.TAG).stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    static UserLoginRet loginRecord() {
        UserLoginRet record = new UserLoginRet();
        // getLoginRecord fills the object passed in; ret is 0 only while someone is logged in.
        YSDKApi.getLoginRecord(record);
        return record;
    }
}

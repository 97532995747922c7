/*
 * Covers startup: the first-launch privacy prompt, and how the splash registers YSDK and logs in
 * according to the stored flags. It also checks what MainActivity sets up on its WebView and which
 * links its WebViewClient keeps inside it. Robolectric does not run started activities. Tests read
 * them from the application with getNextStartedActivity, which removes each Intent it returns, so
 * each call sees the next one.
 */
package com.jalnofen.pintu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.jalnofen.pintu.modular.YSDK.YSDKAntApi;
import com.jalnofen.pintu.modular.YSDK.YSDKCallback;
import com.jalnofen.pintu.utils.PermissionUtils;
import com.jalnofen.pintu.webclass.IndexInterface;
import com.jalnofen.pintu.webclass.LoginInterface;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {

    private void assertStarted(Class<?> activity) {
        // When nothing was started this fails with a NullPointerException rather than an assertion
        // message.
        assertEquals(new ComponentName(app, activity), shadowOf(app).getNextStartedActivity().getComponent());
    }

    private SplashActivity promptPrivacy(int button) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // While the prompt is showing, nothing is registered with YSDK and no activity is started.
        assertNull(YSDKAntApi.sUserListener);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets whatever the button posted run before the caller checks the splash.
        idle();
        return splash.get();
    }

    @Test
    public void firstLaunchGoesOnOnlyWhenPrivacyAgreed() {
        // Declining finishes the splash and starts nothing.
        assertTrue(promptPrivacy(DialogInterface.BUTTON_NEGATIVE).isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Agreeing also ends with the splash finishing, but with the flag saved, YSDK registered
        // and MainActivity started.
        assertTrue(promptPrivacy(DialogInterface.BUTTON_POSITIVE).isFinishing());
        assertEquals("1", PermissionUtils.get(app, "key_isprivacy", "0"));
        assertTrue(YSDKAntApi.sUserListener instanceof YSDKCallback);
        assertStarted(MainActivity.class);
    }

    @Test
    public void laterLaunchRegistersYsdkAndLogsInOnlyWhenMarked() {
        PermissionUtils.put(app, "key_isprivacy", "1");
        // With privacy agreed but no key_isuserlong, the splash finishes and starts MainActivity
        // without logging in.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        assertNotEquals(0, loginRecord().ret);
        assertStarted(MainActivity.class);

        // Once key_isuserlong is 1 the splash logs in as guest itself.
        PermissionUtils.put(app, "key_isuserlong", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Object callback = YSDKAntApi.sUserListener;
        // The same object is registered for all five listener roles.
        assertSame(callback, YSDKAntApi.sBuglyListener);
        assertSame(callback, YSDKAntApi.sPayListener);
        assertSame(callback, YSDKAntApi.sAntiAddictListener);
        assertSame(callback, YSDKAntApi.sRegisterWindowCloseListener);
        assertEquals(ePlatform.Guest, loginRecord().platform);
        assertStarted(MainActivity.class);
    }

    @Test
    public void mainActivityOpensLoginPage() {
        launch();
        // MainActivity starts on the login page with JavaScript enabled and both bridges attached.
        assertEquals("file:///android_asset/login.html", lastUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(login() instanceof LoginInterface);
        assertTrue(index() instanceof IndexInterface);
        // The activity reference that YSDKCallback reads points at the MainActivity owning this
        // WebView.
        assertSame(web.getContext(), YSDKAntApi.sActivityRef.get());
    }

    @Test
    public void onlyAssetLinksStayInWebView() {
        launch();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // For an asset page the client loads it into the WebView itself and returns false.
        assertFalse(client.shouldOverrideUrlLoading(web, INDEX));
        assertEquals(INDEX, lastUrl());
        // An http link and an asset path climbing out with .. both leave the app through
        // ACTION_VIEW and are not loaded here.
        for (String url : new String[] {"http://download.puzzle.example/a", "file:///android_asset/../shared_prefs/x"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            Intent out = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(url, out.getDataString());
        }
        // From here Robolectric's startActivity throws ActivityNotFoundException when no activity
        // matches the Intent, as on a device lacking a handler.
        shadowOf(app).checkActivities(true);
        // A scheme nothing handles is still reported as handled, with no crash, and the page stays
        // where it was.
        assertTrue(client.shouldOverrideUrlLoading(web, "nosuchapp:open"));
        assertEquals(INDEX, lastUrl());
    }
}

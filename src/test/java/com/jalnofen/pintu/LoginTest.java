/*
 * Tests the login page bridge and logging out. It covers a guest login that opens the game page, a
 * second guest tap that makes no new login, and the login-record check in YSDKAntApi.userLoginSuc.
 * It also covers the two policy links and logging out from the game page. Each test starts from
 * launch, on the login page with nobody logged in.
 */
package com.jalnofen.pintu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnofen.pintu.modular.YSDK.YSDKAntApi;
import com.jalnofen.pintu.modular.privacy.PolicyDetailActivity;
import com.jalnofen.pintu.utils.PermissionUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends AppTest {

    @Before
    public void start() {
        launch();
    }

    @Test
    public void guestLoginOpensGamePageOnce() {
        login().Touristlogin();
        // The first posted task is expected to call OnLoader(false,false) on the page, before the
        // login's effects run.
        shadowOf(getMainLooper()).runOneTask();
        assertEquals("javascript:OnLoader(false,false)", lastUrl());
        // Running the rest leaves a guest login, key_isuserlong stored as 1 and the game page
        // showing, which YSDKCallback triggers through MainActivity's message 1.
        idle();
        assertEquals(ePlatform.Guest, loginRecord().platform);
        assertEquals("1", PermissionUtils.get(app, "key_isuserlong", "0"));
        assertEquals(INDEX, lastUrl());

        YSDKApi.logout();
        web.loadUrl("file:///android_asset/login.html");
        // With key_isuserlong still 1, a second guest tap after logout shows the game page again
        // but makes no new login, so the record stays invalid.
        login().Touristlogin();
        idle();
        assertEquals(INDEX, lastUrl());
        assertNotEquals(0, loginRecord().ret);
    }

    @Test
    public void loginRecordCheckLogsOutOnlyWithoutRecord() {
        YSDKApi.login(ePlatform.Guest);
        // Cleared because reset's own logout already wrote a logout line.
        ShadowLog.clear();
        YSDKAntApi.userLoginSuc();
        // With a valid record userLoginSuc leaves the login alone; without one it calls logout
        // exactly once.
        assertEquals(0, ysdkLogs("logout"));
        YSDKApi.logout();
        ShadowLog.clear();
        YSDKAntApi.userLoginSuc();
        assertEquals(1, ysdkLogs("logout"));
    }

    private void assertPolicyPage(int title, String url) {
        PolicyDetailActivity page = Robolectric.buildActivity(PolicyDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(title), page.getTitle().toString());
        ViewGroup content = page.findViewById(android.R.id.content);
        // The activity's content view is the WebView itself, so it is the first child of the
        // content frame.
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void policyLinksOpenTheirPages() {
        // The argument privace opens the privacy policy; null opens the user service protocol.
        login().getPrivacy("privace");
        assertPolicyPage(R.string.privacy_terms_and_policy, "http://download.puzzle.example/privacy.aspx?privacy=1001");
        login().getPrivacy(null);
        assertPolicyPage(R.string.user_service_protocol, "http://download.puzzle.example/privacy.aspx?privacy=1002");
    }

    @Test
    public void logoutReturnsToLoginAndNextLoginIsNew() {
        YSDKApi.login(ePlatform.Guest);
        // OutLogin is expected to log out, tell YSDK once that the game ended, set key_isuserlong
        // to 0 and return to the login page.
        index().OutLogin();
        idle();
        assertNotEquals(0, loginRecord().ret);
        assertEquals(1, ysdkLogs("setAntiAddictGameEnd"));
        assertEquals("0", PermissionUtils.get(app, "key_isuserlong", "1"));
        assertEquals("file:///android_asset/login.html", lastUrl());

        // With the flag back at 0, the next guest tap logs in again and reaches the game page.
        login().Touristlogin();
        idle();
        assertEquals(0, loginRecord().ret);
        assertEquals(INDEX, lastUrl());
    }
}

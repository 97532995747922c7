/*
 * Tests how the app handles YSDK anti-addiction instructions by passing AntiAddictRet objects
 * straight to the registered listener. It then inspects the dialogs and popups shown, the login
 * record, and how many reportAntiAddictExecute log lines appear. Type 1 gives one reminder dialog
 * at a time and type 2 a dialog that logs out. Type 3 gives a web popup that logs out only when
 * modal, and type 4 does nothing.
 */
package com.jalnofen.pintu;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.jalnofen.pintu.modular.YSDK.YSDKAntApi;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AntiAddictTest extends AppTest {

    @Before
    public void start() {
        // tell needs this: sAntiAddictListener is set only once the splash has registered YSDK.
        launch();
    }
    private static final String URL = "https://anti.puzzle.example/notice";

    /** Tells the registered listener of an instruction, as YSDK does. */
    private static void tell(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已到";
        ret.url = URL;
        YSDKAntApi.sAntiAddictListener.onAntiAddictNotice(ret);
    }

    private static long reports() {
        return ysdkLogs("reportAntiAddictExecute");
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void reminderShowsOneAtATime() {
        tell(1, 0);
        AlertDialog dialog = latestDialog();
        assertEquals("健康游戏提示", shadowOf(dialog).getTitle());
        assertEquals("今日游戏时间已到", shadowOf(dialog).getMessage());
        assertEquals("知道了", dialog.getButton(BUTTON_POSITIVE).getText());
        assertFalse(shadowOf(dialog).isCancelable());
        // The count is of log lines, so it tracks calls to reportAntiAddictExecute; one reminder
        // shown gives one report.
        assertEquals(1, reports());

        // While the first reminder is still open, a second type 1 instruction is dropped: no new
        // dialog and no second report.
        tell(1, 0);
        assertSame(dialog, latestDialog());
        assertEquals(1, reports());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // After the dialog is dismissed and the main looper has run, the next reminder gets a
        // fresh dialog and a second report.
        idle();
        tell(1, 0);
        assertNotSame(dialog, latestDialog());
        assertEquals(2, reports());
    }

    @Test
    public void forcedLogoutDialogLogsOut() {
        YSDKApi.login(ePlatform.Guest);
        tell(2, 0);
        AlertDialog dialog = latestDialog();
        // The forced-logout dialog shows before anything happens to the login: the record stays
        // valid, ret 0, until its button is pressed.
        assertEquals(0, loginRecord().ret);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertNotEquals(0, loginRecord().ret);
        // A fresh dialog here shows that closing the forced-logout dialog also lets the next
        // instruction through.
        tell(1, 0);
        assertNotSame(dialog, latestDialog());
    }

    private void showAndClosePopup(int modal) {
        tell(3, modal);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View view = popup.getContentView();
        assertEquals(URL, shadowOf((WebView) view.findViewById(R.id.pop_window_webview)).getLastLoadedUrl());
        view.findViewById(R.id.pop_window_close).performClick();
        // The close button dismisses the popup at once, with no looper idle needed.
        assertFalse(popup.isShowing());
    }

    @Test
    public void webPopupLogsOutOnlyWhenModal() {
        YSDKApi.login(ePlatform.Guest);
        showAndClosePopup(0);
        // Closing with modal 0 keeps the login.
        assertEquals(0, loginRecord().ret);
        showAndClosePopup(1);
        // Closing with modal 1 logs out.
        assertNotEquals(0, loginRecord().ret);
        // Each of the two popups reported once.
        assertEquals(2, reports());
    }

    @Test
    public void otherTypesAreIgnored() {
        // An unknown type shows nothing, reports nothing and leaves mAntiAddictExecuteState false.
        tell(4, 1);
        assertNull(latestDialog());
        assertEquals(0, reports());
        assertFalse(YSDKAntApi.mAntiAddictExecuteState);
    }
}

/*
 * Tests the feedback pages against a local FeedbackServer. Before each test it launches the app,
 * starts the server, sends plain-http traffic through it as a proxy, and fixes ANDROID_ID so rows
 * are stored and listed per device. One test submits feedback through the page bridge and reads
 * the rows back. The other checks the HTML table that showlistfeed builds, including the no-data
 * and unreachable cases.
 */
package com.jalnofen.pintu;

import static org.junit.Assert.*;

import android.provider.Settings;

import com.jalnofen.feedbackserver.FeedbackServer;
import com.jalnofen.pintu.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {
    private static final String DEVICE = "device-1";
    private FeedbackServer server;

    @Before
    public void startServer() throws Exception {
        launch();
        server = new FeedbackServer();
        // With these properties HttpURLConnection sends each plain-http request to this address
        // whatever host the url names, so the app's own feedback urls reach the server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The app is expected to send this id as AndroId; the row stored under other-device must
        // stay out of this device's list.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so later tests don't route traffic to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void submittedFeedbackIsStoredAsTypedAndFailureIsTold() throws Exception {
        // A space, &, a newline and non-ASCII text check that the query is encoded so the server
        // decodes it back exactly.
        index().sumitFeedBook("a b & 拼图", "太难了\n再来");
        index().sumitFeedBook("second", "");
        // The toast and the page change are posted to the main looper, so they are checked only
        // after idle.
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/listfeed.html", lastUrl());
        JSONArray rows = new JSONArray(HttpUtils.getUrlContent(
                "http://api.puzzle.example/hapi/get/getfeedback.aspx?AndroId=" + DEVICE));
        assertEquals(2, rows.length());
        JSONObject first = rows.getJSONObject(0);
        assertEquals("a b & 拼图", first.getString("FeedBookTitle"));
        assertEquals("太难了\n再来", first.getString("FeedBookText"));
        // New feedback is stored as pending, state 0.
        assertEquals(0, first.getInt("FeedBookState"));
        assertEquals("second", rows.getJSONObject(1).getString("FeedBookTitle"));

        // With the server gone the submission fails: the failure toast shows and the page stays on
        // the feedback form that feedBack just opened.
        server.stop();
        index().feedBack();
        index().sumitFeedBook("lost", "");
        idle();
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/feedback.html", lastUrl());
    }

    @Test
    public void listShowsEachFeedbackWithItsState() {
        // No rows gives the no-data text rather than an empty table.
        assertEquals("暂无数据", index().showlistfeed());
        server.add(DEVICE, "<b>难</b>", "", 0);
        server.add(DEVICE, "ok", "", 1);
        server.add("other-device", "x", "", 0);
        // Titles are HTML-escaped; state 0 gives class tdred and any other state class tdbul; rows
        // keep their stored order.
        assertEquals("<tr><td>&lt;b&gt;难&lt;/b&gt;</td><td style=\"text-align:right\"><a class=\"tdred\">待处理</a></td></tr>"
                + "<tr><td>ok</td><td style=\"text-align:right\"><a class=\"tdbul\">已处理</a></td></tr>",
                index().showlistfeed());
        server.stop();
        // An unreachable server gives an empty string, not the no-data text.
        assertEquals("", index().showlistfeed());
    }
}

/*
 * Checks that the page's IndexInterface commands end in the expected page load. The rewarded-ad
 * commands first load hideAllShow and then a reward or failure function, chosen by
 * RewardVideoAd.watchedToEnd.
 */
package com.jalnofen.pintu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.rewardvideo.RewardVideoAd;

import org.junit.Before;
import org.junit.Test;

public class GameTest extends AppTest {

    @Before
    public void start() {
        launch();
    }

    private void assertLoads(Runnable command, String url) {
        command.run();
        // The commands post their loads to the main looper, so idle runs them before the check.
        idle();
        assertEquals(url, lastUrl());
    }

    @Test
    public void pageCommandsReachPageFunctions() {
        assertLoads(index()::IsAdEstimate, "javascript:OnExpectedReward()");
        assertLoads(index()::IsAdResurre, "javascript:OnLose()");
        assertLoads(index()::feedBack, "file:///android_asset/feedback.html");
        assertLoads(index()::backindex, INDEX);
    }

    private void assertAd(Runnable command, String result) {
        command.run();
        // Runs only the first posted task, so the test sees hideAllShow before the result load
        // queued after it.
        shadowOf(getMainLooper()).runOneTask();
        assertEquals("javascript:hideAllShow()", lastUrl());
        // An empty command just runs the rest of the queue and checks the final load.
        assertLoads(() -> { }, result);
    }

    @Test
    public void rewardAdGivesRewardOnlyWhenWatched() {
        assertAd(index()::watchAD, "javascript:notreward('继续拼图')");
        // Every later ad in this test counts as watched; reset puts it back to false before the
        // next test.
        RewardVideoAd.watchedToEnd = true;
        assertAd(index()::watchAD, "javascript:OnSuccess()");
    }

    @Test
    public void reviveAdRevivesOnlyWhenWatched() {
        assertAd(index()::fuhuoAD, "javascript:notreward('复活失败')");
        RewardVideoAd.watchedToEnd = true;
        assertAd(index()::fuhuoAD, "javascript:OnExpectedResurrection()");
    }
}

/*
 * Stand-in for the rewarded video ad network, which can't be had here. It shows no ad and answers
 * at once that the ad was not watched to the end, unless a test has set watchedToEnd.
 */
package com.rewardvideo;

import android.content.Context;

public class RewardVideoAd {
    public static boolean watchedToEnd = false;

    /** Shows a rewarded video and tells whether it was watched to the end. */
    public static boolean show(Context context) {
        return watchedToEnd;
    }
}

// Plain stand-in for the Chartboost SDK, not the real ad service: no network call, nothing is drawn.
// cacheInterstitial makes an interstitial available at a location, has answers that, and show uses it
// up and tells the delegate at once (the ad is never on screen, so onBackPressed is always false).
// No rewarded video loads: only a test's own call to offerRewardedVideo makes one available.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    /** Starts afresh: no ad is cached. */
    public static synchronized void startWithAppId(Activity activity, String appId, String appSignature) {
        interstitials.clear();
        rewardedVideos.clear();
    }

    /**
     * The level is ignored, unlike in the SDK, where it sets how much the SDK logs.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** Not acted on: every show uses up its ad. */
    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    /** True when a showing ad was closed; no ad is ever left showing here. */
    public static boolean onBackPressed() {
        return false;
    }

    public static synchronized void cacheInterstitial(String location) {
        interstitials.add(location);
    }

    public static synchronized boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    /** Uses up the ad cached at location; false when there is none. */
    private static synchronized boolean useUp(Set<String> ads, String location) {
        return ads.remove(location);
    }

    /** Does nothing unless an interstitial is cached at location. */
    public static void showInterstitial(String location) {
        if (useUp(interstitials, location) && delegate != null)
            delegate.didDismissInterstitial(location);
    }

    public static void cacheRewardedVideo(String location) {
    }

    /** Called only from tests: one rewarded video is available at location. */
    public static synchronized void offerRewardedVideo(String location) {
        rewardedVideos.add(location);
    }

    public static synchronized boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /** Does nothing unless a rewarded video is cached at location; else it is watched to the end. */
    public static void showRewardedVideo(String location) {
        if (useUp(rewardedVideos, location) && delegate != null) {
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didDismissRewardedVideo(location);
        }
    }
}

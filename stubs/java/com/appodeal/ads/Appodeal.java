// Stand-in for the Appodeal SDK (not served by any registry here): after initialize, a shown
// interstitial or rewarded video "plays and closes" at once; banners show nothing.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    /** What a finished rewarded video reports; the app ignores both. */
    private static final double REWARD_AMOUNT = 1;
    private static final String REWARD_NAME = "reward";

    private static volatile int initializedTypes;
    private static volatile InterstitialCallbacks interstitialCallbacks;
    private static volatile RewardedVideoCallbacks rewardedVideoCallbacks;

    private Appodeal() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initializedTypes |= adTypes;
    }

    /** Banners show nothing, so where they would go does not matter. */
    public static void setBannerViewId(int bannerViewId) {
    }

    public static boolean isLoaded(int adTypes) {
        // True as soon as the type is initialized; the SDK needs an ad loaded first.
        return (initializedTypes & adTypes) != 0;
    }

    /**
     * The loaded and failed-to-load callbacks never fire here, unlike in the SDK.
     */
    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    /**
     * Plays a rewarded video or an interstitial of an initialized type. The callbacks are told later,
     * on the main thread, so that those set just after this call are the ones that hear it.
     * Answers true when something will play.
     */
    public static boolean show(Activity activity, int adTypes) {
        int playable = adTypes & initializedTypes;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if ((playable & REWARDED_VIDEO) != 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoCallbacks callbacks = rewardedVideoCallbacks;
                    if (callbacks != null) {
                        callbacks.onRewardedVideoShown();
                        callbacks.onRewardedVideoFinished(REWARD_AMOUNT, REWARD_NAME);
                        callbacks.onRewardedVideoClosed(true);
                    }
                }
            });
            return true;
        }
        if ((playable & INTERSTITIAL) != 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    InterstitialCallbacks callbacks = interstitialCallbacks;
                    if (callbacks != null) {
                        callbacks.onInterstitialShown();
                        callbacks.onInterstitialClosed();
                    }
                }
            });
            return true;
        }
        return false;
    }
}

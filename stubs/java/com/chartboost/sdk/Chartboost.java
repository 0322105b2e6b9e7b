// Stand-in for the Chartboost SDK (not served by any registry here): it shows no ads, so the
// lifecycle calls have nothing to do and the back key is never taken.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
    private Chartboost() {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** No ad is ever on screen to close: the back press is left to the activity. */
    public static boolean onBackPressed() {
        return false;
    }
}

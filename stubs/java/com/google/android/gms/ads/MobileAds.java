// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): nothing to
// set up, since no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}

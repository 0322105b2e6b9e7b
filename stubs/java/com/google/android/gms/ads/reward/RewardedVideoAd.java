// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): the
// rewarded video ad type the app declares; nothing implements it, as the app never obtains one.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void loadAd(String adUnitId, AdRequest adRequest);

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}

// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): an
// interstitial that never loads.
package com.google.android.gms.ads;

public final class InterstitialAd {
    /** No ad is fetched. */
    public void loadAd(AdRequest adRequest) {
    }
}

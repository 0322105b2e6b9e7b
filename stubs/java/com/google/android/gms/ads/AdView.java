// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): a banner view
// usable from XML layouts that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is fetched: the banner shows nothing. */
    public void loadAd(AdRequest adRequest) {
    }
}

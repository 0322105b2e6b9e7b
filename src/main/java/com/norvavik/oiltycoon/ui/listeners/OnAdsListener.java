package com.norvavik.oiltycoon.ui.listeners;

/**
 * Listener for ads
 */
public interface OnAdsListener {
    /**
     * Two separate ad formats; the implementer decides how and when each one is shown.
     */
    void showVideoAds();

    void showInterstitial();
}

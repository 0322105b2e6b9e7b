// Stand-in for the Google Play Billing Library (not served by any registry here): product details;
// the app only names this type, and the stand-in store never returns any.
package com.android.billingclient.api;

public class SkuDetails {
    private SkuDetails() {
    }
}

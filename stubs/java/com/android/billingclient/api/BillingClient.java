// Stand-in for the Google Play Billing Library (not served by any registry here): answers as a
// store where nothing is ever paid, except one purchase a test approves with approveNextPurchase().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class BillingClient {

    /** Response codes handed to the listeners. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** Kinds of products. */
    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** Set only by a test's own call; lets exactly one launched purchase go through. */
    private static final AtomicBoolean approveNext = new AtomicBoolean(false);

    /** Test hook: the next launchBillingFlow reports a paid purchase of its SKU, then this resets. */
    public static void approveNextPurchase() {
        approveNext.set(true);
    }

    /** The store's side: purchases paid for and not consumed yet, kept for every client. */
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is dropped here, while the library's builder rejects a null one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** The connection always comes up; the listener hears OK at once. */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public boolean isReady() {
        return ready;
    }

    /** No product catalogue is known here: the answer is OK with no details. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<SkuDetails>());
    }

    /** The approved purchases not consumed yet; empty while nothing was approved. */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        // Unlike the library, whose history still lists consumed purchases.
        listener.onPurchaseHistoryResponse(BillingResponse.OK, new ArrayList<Purchase>(owned));
    }

    /**
     * The purchase screen "opens and closes": the purchases listener hears USER_CANCELED with no
     * purchases, unless a test called approveNextPurchase(), in which case it hears OK with one
     * purchase of the requested SKU. The return value says the flow was launched.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (approveNext.getAndSet(false)) {
            Purchase purchase = new Purchase(params.getSku(), "stub-token-" + UUID.randomUUID());
            owned.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK,
                    Collections.singletonList(purchase));
        } else {
            purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        }
        return BillingResponse.OK;
    }

    /** Consuming always succeeds and takes the purchase out of the history. */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        synchronized (owned) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchaseToken)) it.remove();
            }
        }
        // Any token, even an unknown one, hears OK; the library answers ITEM_NOT_OWNED.
        listener.onConsumeResponse(BillingResponse.OK, purchaseToken);
    }
}

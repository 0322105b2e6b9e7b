/*
 * Wraps a BillingClient so callers can query products, buy, consume and read purchase history
 * without managing the connection themselves. Every public request is packed into a Runnable and
 * passed to startServiceConnectionIfNeeded, which runs it at once, parks it until the first
 * connection finishes, or opens a new connection and runs it on success. The purchase callback is
 * kept in a field between startPurchaseFlow and onPurchasesUpdated. Each reported purchase is
 * consumed right away, so purchases are handled as consumables.
 */
package com.norvavik.oiltycoon.ui.services;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * A Billing Manager class wraps some important methods for in-app billing
 */

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Connection state is tracked here as well as in the client, because isReady() cannot tell a
     * connection in progress from a lost one.
     */
    private static final String TAG = "Billing";
    private static final int CONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int DISCONNECTED = -1;

    private final Activity mActivity;
    private final BillingClient mBillingClient;
    private CustomizedPurchaseResponseListener listener;

    // flag for Billing client state
    private int billingClientState;
    /**
     * Only one deferred request is kept, so a second call made while the first connection is still
     * starting replaces the earlier one.
     */
    private Runnable pendingRunnable;

    public BillingManager(Activity activity) {
        mActivity = activity;
        // The manager registers itself as the purchase listener and starts connecting at once, so
        // state is CONNECTING until the setup callback arrives.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        billingClientState = CONNECTING;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    billingClientState = CONNECTED;
                    // The billing client is ready. You can query purchases here.
                    // execute pending runnable
                    if (pendingRunnable != null) {
                        // Runs the request that arrived while connecting; failed setup leaves it
                        // unrun and marks the state DISCONNECTED.
                        pendingRunnable.run();
                    }

                } else
                    billingClientState = DISCONNECTED;
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingClientState = DISCONNECTED;
            }
        });
    }


    /**
     * Handle a callback from a purchase update
     **/

    @Override
    public void onPurchasesUpdated(int resultCode, @Nullable List<Purchase> purchases) {
        // Only the first purchase in the list reaches the listener, because the listener is
        // cleared right after it; the purchase is then consumed with an empty callback.
        if (resultCode == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchases) {
                if (listener != null) {
                    listener.onPurchaseResponse(purchase);
                    consumeProduct(purchase, new CustomizedConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(int responseCode, Purchase purchase) {

                        }
                    });
                    listener = null;
                }
            }
        } else if (resultCode == BillingClient.BillingResponse.USER_CANCELED) {
            // Cancel and any other error code both clear the listener, so a later purchase needs a
            // new startPurchaseFlow call.
            Log.d("Billing", "user cancelled");
            listener = null;
        } else {
            listener = null;
            Log.d("Billing", "Error Code: " + resultCode);
        }

    }

    /**
     * Builds the query params now and defers only the client call, so the caller's listener
     * receives the raw response code and details list.
     */
    public void querySkuDetailsAsync(String type, final List<String> skuList, final SkuDetailsResponseListener listener) {
        final SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(type).build();
        //noinspection ConstantConditions
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                mBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsLists) {
                        listener.onSkuDetailsResponse(responseCode, skuDetailsLists);
                    }
                });
            }
        };

        startServiceConnectionIfNeeded(queryToExecute);
    }


    /**
     * Start a purchase flow
     */
    public void startPurchaseFlow(String skuId, CustomizedPurchaseResponseListener listener) {
        // Stored before launching so onPurchasesUpdated can deliver the result; a newer flow
        // overwrites an older pending listener.
        this.listener = listener;

        final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                .setSku(skuId).build();

        //noinspection ConstantConditions
        Runnable purchaseRunnable = new Runnable() {
            @Override
            public void run() {
                mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
            }
        };

        startServiceConnectionIfNeeded(purchaseRunnable);
    }


    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * * a listener
     */
    public void queryPurchases(String type, final PurchaseHistoryResponseListener listener) {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                // History is always queried for in-app products and passed to the caller
                // unchanged.
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                        listener.onPurchaseHistoryResponse(responseCode, purchasesList);
                    }
                });
            }
        };

        startServiceConnectionIfNeeded(queryToExecute);
    }


    /**
     * Runs the runnable right away if the client is ready, defers it while connecting,
     * or reconnects first otherwise.
     */

    private void startServiceConnectionIfNeeded(final Runnable runnable) {
        // A ready client runs the request synchronously; while the first connection is pending the
        // request is parked in pendingRunnable.
        if (mBillingClient.isReady()) {
            if (runnable != null) {
                runnable.run();
            }
        } else if (billingClientState == CONNECTING) {
            pendingRunnable = runnable;
        } else {
            // When disconnected, a fresh connection is opened and the request runs only if setup
            // returns OK; on failure it is logged and dropped.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponse) {
                    if (billingResponse == BillingClient.BillingResponse.OK) {
                        Log.i(TAG, "onBillingSetupFinished() response: " + billingResponse);
                        if (runnable != null) {
                            runnable.run();
                        }
                    } else {
                        Log.w(TAG, "onBillingSetupFinished() error code: " + billingResponse);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.w(TAG, "onBillingServiceDisconnected()");
                }
            });
        }
    }

    /**
     * Consumes by purchase token and reports back with the original Purchase object, not the token
     * the client returns.
     */
    public void consumeProduct(final Purchase purchase, final CustomizedConsumeResponseListener listener) {
        //noinspection ConstantConditions
        Runnable consumeRun = new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        listener.onConsumeResponse(responseCode, purchase);
                    }
                });
            }
        };

        startServiceConnectionIfNeeded(consumeRun);
    }


    /**
     * Lets callers receive a single successful purchase without the response code.
     */
    public interface CustomizedPurchaseResponseListener {
        void onPurchaseResponse(Purchase purchase);
    }


    /**
     * Consume result carrying the response code together with the purchase that was consumed.
     */
    public interface CustomizedConsumeResponseListener {
        void onConsumeResponse(int responseCode, Purchase purchase);
    }
}

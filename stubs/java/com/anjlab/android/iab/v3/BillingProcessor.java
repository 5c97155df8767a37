/*
 * Stand-in for the in-app billing library's BillingProcessor: the store is a service this project
 * does not rebuild. It initialises, owns no products, knows no prices, and a purchase never
 * completes as paid: the handler hears that it was cancelled.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {
    /** The store's code for a purchase that the user cancelled. */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;

    /**
     * Reports onBillingInitialized on the next turn of the main loop, once the caller holds this
     * processor.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(handler::onBillingInitialized);
    }

    public boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public boolean purchase(Activity activity, String productId) {
        handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        return false;
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return true;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>();
    }

    /** No store prices: null, as when the store gives no details. */
    public List<SkuDetails> getPurchaseListingDetails(ArrayList<String> productIds) {
        return null;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}

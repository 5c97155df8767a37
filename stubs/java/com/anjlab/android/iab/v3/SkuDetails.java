/*
 * Stand-in for the in-app billing library's SkuDetails: a product id with its price text.
 */
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public final String productId;
    public final String priceText;

    public SkuDetails(String productId, String priceText) {
        this.productId = productId;
        this.priceText = priceText;
    }

    @Override
    public String toString() {
        return productId + ": " + priceText;
    }
}

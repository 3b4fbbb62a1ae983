// Stand-in for Google Play Billing's PurchaseHistoryRecord: a past purchase's SKU and token.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String sku;
    private final String purchaseToken;

    public PurchaseHistoryRecord(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}

// Stand-in for the Google Play store behind BillingClient: keeps the purchase history and answers purchases unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store BillingClient talks to (BillingClient.store). This one answers every purchase unpaid.
 * Tests alone may set a subclass whose buy() answers paid: OK with a Purchase, recorded in the
 * history of its SKU type.
 */
public class PlayStore {
    private final Map<String, List<PurchaseHistoryRecord>> history = new HashMap<>();

    /** The purchase history of one SKU type, most recent first; a paid answer adds to it. */
    public List<PurchaseHistoryRecord> getHistory(String skuType) {
        return history.computeIfAbsent(skuType, type -> new ArrayList<>());
    }

    /** Answers a purchase flow on the main looper. Unpaid: an error, no purchases. */
    public void buy(SkuDetails skuDetails, PurchasesUpdatedListener listener) {
        listener.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                .setDebugMessage("The purchase of " + skuDetails.getSku() + " was not paid.")
                .build(), null);
    }

    /** Removes a purchase from the history; false when no purchase has this token. */
    boolean consume(String purchaseToken) {
        boolean found = false;
        for (List<PurchaseHistoryRecord> records : history.values()) {
            found |= records.removeIf(record -> record.getPurchaseToken().equals(purchaseToken));
        }
        return found;
    }
}

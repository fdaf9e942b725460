/*
 * Map of owned purchases keyed by SKU. The billing package fills it through addPurchase, and
 * callers read one SKU or a fresh list of all of them.
 */
package com.gartavia.iab.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The purchases the user owns, by SKU, as IabHelper.queryInventoryAsync found them. */
public class PurchaseHistory {
    Map<String, PurchaseItem> purchases = new HashMap<String, PurchaseItem>();

    public PurchaseItem getPurchase(String sku) {
        return purchases.get(sku);
    }

    public List<PurchaseItem> getPurchases() {
        return new ArrayList<PurchaseItem>(purchases.values());
    }

    void addPurchase(PurchaseItem purchase) {
        // A second purchase with the same SKU replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }
}

/*
 * Callback that receives the inventory query's result and, on success, the owned purchases.
 */
package com.gartavia.iab.billing;

/** Told on the UI thread what IabHelper.queryInventoryAsync found; inventory is null on failure. */
public interface OnInventoryQueriedListener {
    void onInventoryQueried(IabResult result, PurchaseHistory inventory);
}

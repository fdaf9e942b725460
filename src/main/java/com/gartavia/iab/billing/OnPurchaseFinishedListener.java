/*
 * Callback that receives a purchase flow's result and the completed purchase.
 */
package com.gartavia.iab.billing;

/** Told on the UI thread how a purchase flow ended; purchase is null unless it succeeded. */
public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, PurchaseItem purchase);
}

/*
 * Handles the end of a purchase flow. Failures and payload mismatches show an error and stop
 * there. Otherwise the SKU picks which IabConfig flag to raise and which thank-you alert to show.
 * Afterwards the inventory is queried again with the same SKU list, so InventoryQueryListener
 * recomputes the flags from the returned inventory.
 */
package com.gartavia.iab;

import android.util.Log;

import com.chatforwhatsapp.R;
import com.gartavia.iab.billing.IabResult;
import com.gartavia.iab.billing.OnPurchaseFinishedListener;
import com.gartavia.iab.billing.PurchaseItem;

class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final MainActivity mainActivity;

    PurchaseFinishedListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, PurchaseItem purchase) {
        Log.d("In_app_purchase", "Purchase finished: " + result
                + ", purchase: " + purchase);

        if (result.isFailure()) {
            mainActivity.showError("Error purchasing: " + result);
            mainActivity.setControlsEnabled(false);
            return;
        }
        // Rejects a purchase whose developer payload is not the current login name; no flag
        // changes then and no new query is made.
        if (!mainActivity.verifyPurchase(purchase)) {
            mainActivity.showError("Error purchasing. Authenticity verification failed.");
            mainActivity.setControlsEnabled(false);
            return;
        }

        Log.d("In_app_purchase", "Purchase successful.");

        // SKU matching here is case-sensitive, unlike hasFeature.
        if (purchase.getSku().equals("2_color_bubble_normal")) {
            Log.d("In_app_purchase",
                    "Purchase IABConfig.SKU_COLOR_BUBBLE");
            IabConfig.setBubbleSubscription(true);

            mainActivity.showAlert(mainActivity.getString(R.string.thank_for_color_bubble));

        } else if (purchase.getSku().equals("1_no_ads")) {
            Log.d("In_app_purchase", "Purchase is IABConfig.SKU_ADFREE ");

            // Add a Alert
            mainActivity.showAlert(mainActivity.getString(R.string.thank_for_ads));
            // Ad-free is recorded as premium, the same way the inventory query records it.
            IabConfig.setPremium(true);

            mainActivity.enableUi();
            mainActivity.setControlsEnabled(false);

        } else if (purchase.getSku().equals("1_create_room")) {
            Log.d("In_app_purchase", "Purchase is SKU_CREATE_ROOM ");

            // Add a Alert
            mainActivity.showAlert(mainActivity.getString(R.string.thank_for_create_room));

            IabConfig.setCreateRoomSubscription(true);

            mainActivity.enableUi();
            mainActivity.setControlsEnabled(false);

		
        } else if (purchase.getSku().equals(IabConfig.subscriptionName)) {

            // bought the all-features subscription
            Log.d("In_app_purchase", "IABConfig.SKU_SUBSCRIPTION   purchased.");
            // Add a Alert
            mainActivity.showAlert(mainActivity.getString(R.string.thank_for_all));

           
            IabConfig.setAllAccess(true);

            mainActivity.enableUi();

            // Disable button
            mainActivity.setControlsEnabled(false);

           

        }
        // Runs for every verified purchase, including SKUs not matched above such as
        // 1_offline_message, whose flag is not set here.
        mainActivity.iabHelper.queryInventoryAsync(true,
                mainActivity.ownedSkus,
                mainActivity.inventoryListener);

    }
}

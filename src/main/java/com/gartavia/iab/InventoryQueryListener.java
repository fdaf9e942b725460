/*
 * Applies the result of an inventory query to IabConfig. It stores the returned PurchaseHistory.
 * Then, for each of the ad-free, subscription, color-bubble and create-room SKUs, it looks up the
 * purchase, checks it with MainActivity.verifyPurchase and sets the matching flag. If any of them
 * is owned it asks IabConfig to reload purchases, then calls the activity's UI updates. Any
 * exception is caught and logged, which leaves the flags set so far in place.
 */
package com.gartavia.iab;

import android.util.Log;

import com.gartavia.iab.billing.IabResult;
import com.gartavia.iab.billing.OnInventoryQueriedListener;
import com.gartavia.iab.billing.PurchaseHistory;
import com.gartavia.iab.billing.PurchaseItem;

class InventoryQueryListener implements OnInventoryQueriedListener {
    final MainActivity mainActivity;

    InventoryQueryListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onInventoryQueried(IabResult result, PurchaseHistory inventory) {
    	try {
    		  // Stored before the failure check, so even a failed query replaces
    		  // IabConfig.inventory.
    		  IabConfig.inventory = inventory;
              Log.d("In_app_purchase", "Query inventory finished.");

              // Is it a failure?
              if (result.isFailure()) {
                  // On failure no flag is touched and the earlier values remain.
                  mainActivity.showError("Failed to query inventory: " + result);
                  return;
              }

              Log.d("In_app_purchase", "Query inventory was successful.");

              /*
               * Check for items we own. Notice that for each purchase, we check
               * the developer payload to see if it's correct! See
               * verifyPurchase().
               */

              // Do we have the premium upgrade?
              PurchaseItem premiumPurchase = inventory.getPurchase("1_no_ads");
              // A purchase counts only if it is present and its developer payload matches the
              // current login name. This SKU sets premium rather than adFree.
              boolean hasPremium = (premiumPurchase != null && mainActivity
                      .verifyPurchase(premiumPurchase));
              Log.d("In_app_purchase",
                      "User  "
                              + (hasPremium ? "has AD Free"
                                      : "has NOT AD Free :") + "1_no_ads");

              IabConfig.setPremium(hasPremium);

              // Do we have the AllAccess subscription?
              PurchaseItem subscriptionPurchase = inventory
                      .getPurchase(IabConfig.subscriptionName);

              boolean hasAllAccess = subscriptionPurchase != null
                      && mainActivity.verifyPurchase(subscriptionPurchase);
              Log.d("In_app_purchase", "User " + (hasAllAccess ? "has" : "has NOT  ")
                      + " All subscription:" + IabConfig.subscriptionName);
              // Written even when false, so a subscription missing from a later query clears
              // all-access.
              IabConfig.setAllAccess(hasAllAccess);

              // Do we have the color bubble?
              PurchaseItem colorBubblePurchase = inventory
                      .getPurchase("2_color_bubble_normal");
              boolean hasColorBubble = (colorBubblePurchase != null && mainActivity
                      .verifyPurchase(colorBubblePurchase));
              if (hasColorBubble) {
                  Log.d("In_app_purchase",
                          "User DOES   HAVE    color bubble: 2_color_bubble_normal");
                  // Only ever raised here: a missing color-bubble purchase leaves an earlier true
                  // value in place.
                  IabConfig.setBubbleSubscription(true);
              } else {
                  Log.d("In_app_purchase",
                          "User DOES NOT HAVE  color bubble: 2_color_bubble_normal");
              }

           

              // Do we have the 'create room'?
              PurchaseItem createRoomPurchase = inventory
                      .getPurchase("1_create_room");
              boolean hasCreateRoom = (createRoomPurchase != null && mainActivity
                      .verifyPurchase(createRoomPurchase));
              Log.d("In_app_purchase", "User  " + ( hasCreateRoom ? "has  " : "has NOT ")
                      + "Create Custom Room:  " + "1_create_room");
              // Written either way, like premium and all-access.
              IabConfig.setCreateRoomSubscription(hasCreateRoom);

            
              // Offline messages are not queried here. The reload happens only when at least one
              // of the four checked items is owned.
              if (hasColorBubble || hasCreateRoom || hasPremium
                      || hasAllAccess ) {
                  IabConfig.reloadPurchases();

              }

              // Update the UI
              mainActivity.enableUi();
              mainActivity.setControlsEnabled(false);

              Log.d("In_app_purchase",
                      "Initial inventory query finished; enabling main UI.");
    	} catch (Exception e) {
            // Anything thrown during the checks skips the remaining flags and the UI calls.
            e.printStackTrace();
            Log.e("In_app_purchase", " error   onQueryInventoryFinished  :" + e.getMessage());
    	}

    }
}

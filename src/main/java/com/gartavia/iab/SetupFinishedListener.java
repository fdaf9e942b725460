/*
 * Continues MainActivity's billing start-up. On a successful setup it collects the SKU of every
 * catalogue product into mainActivity.ownedSkus and starts an inventory query whose result goes to
 * InventoryQueryListener. On failure it shows an error and makes no query.
 */
package com.gartavia.iab;

import android.util.Log;

import com.gartavia.iab.billing.IabResult;
import com.gartavia.iab.billing.OnSetupFinishedListener;
import com.gartavia.iab.billing.ProductDetails;

import java.util.ArrayList;
import java.util.List;

class SetupFinishedListener implements OnSetupFinishedListener {
    final MainActivity mainActivity;

    SetupFinishedListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Log.d("In_app_purchase", "Setup finished.");

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            mainActivity.showError("Problem setting up in-app billing: " + result
                    );
            return;
        }

        // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we
        // own.
        Log.d("In_app_purchase", "Setup successful. Querying inventory.");

        
        // A fresh list on each setup. It holds every catalogue SKU, not only owned ones, and
        // PurchaseFinishedListener reuses it for its queries.
        mainActivity.ownedSkus = new ArrayList();
        // The cast relies on getProducts holding only ProductDetails entries.
        for (ProductDetails product : (List<ProductDetails>) IabConfig
                .getProducts()) {
            mainActivity.ownedSkus.add(product.getSku());
        }
        mainActivity.iabHelper.queryInventoryAsync(true, mainActivity.ownedSkus, mainActivity.inventoryListener);
    }
}

/*
 * Context-menu hook for the product list: it turns the long-pressed row into its ProductDetails by
 * indexing mainActivity.products, the same list the adapter receives in setupListView.
 */
package com.gartavia.iab;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.gartavia.iab.billing.ProductDetails;

class ListContextMenuListener implements View.OnCreateContextMenuListener {
    final MainActivity mainActivity;

    ListContextMenuListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // The AdapterView position indexes products directly, so adapter rows must match the list
        // order.
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = itemInfo.position;
        ProductDetails product = (ProductDetails) this.mainActivity.products.get(position);
        if (product != null) {
        }
    }
}

/*
 * Adapter that binds each ProductDetails in the given list to a list_item_product row. It reuses a
 * recycled row when given one, looks up the icon drawable by the product's icon name at run time,
 * and fills in the title, price and description.
 */
package com.gartavia.iab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.iab.billing.ProductDetails;

import java.util.List;

/**
 * Shows the products of IabConfig.getProducts() as rows: the icon named by the product, its
 * title, price and description.
 */
public class ProductListAdapter extends BaseAdapter {

    private Context context;
    private List products;

    public ProductListAdapter(Context context, List products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        return this.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row keeps its old content and is refilled below, so every field must be set
        // on each call.
        if (row == null) {
            row = View.inflate(this.context, R.layout.list_item_product, null);
        }
        ProductDetails product = (ProductDetails) this.products.get(position);
        // getIdentifier returns 0 when no drawable has that name, and the icon view then gets
        // resource 0.
        int icon = this.context.getResources().getIdentifier(product.getIconName(), "drawable",
                this.context.getPackageName());
        ((ImageView) row.findViewById(R.id.product_icon)).setImageResource(icon);
        ((TextView) row.findViewById(R.id.product_title)).setText(product.getTitle());
        ((TextView) row.findViewById(R.id.product_price)).setText(product.getPrice());
        ((TextView) row.findViewById(R.id.product_description)).setText(product.getDescription());
        return row;
    }
}

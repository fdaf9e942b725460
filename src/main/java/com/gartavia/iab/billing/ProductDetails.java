/*
 * Parses one product's JSON into the fields a store row displays. The row's icon name is not in
 * that JSON and is set afterwards through setIconName.
 */
package com.gartavia.iab.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product on sale, read from its JSON as the billing service describes one ("productId",
 * "price", "title", "description"), plus the name of the drawable its row shows.
 */
public class ProductDetails {
    String itemType;
    String sku;
    String price;
    String title;
    String description;
    /**
     * Null until setIconName is called; CupidUtil.getXmlId can turn the name into a drawable id.
     */
    String iconName;

    public ProductDetails(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        // Malformed JSON throws JSONException to the caller, while a missing key only gives an
        // empty string from optString.
        JSONObject o = new JSONObject(json);
        this.sku = o.optString("productId");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}

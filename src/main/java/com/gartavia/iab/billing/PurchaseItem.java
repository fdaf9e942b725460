/*
 * Holds a purchase's item type, its JSON text unchanged, and the SKU and developer payload parsed
 * from that text.
 */
package com.gartavia.iab.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: its item type ("inapp" or "subs") and its
 * original JSON ("productId", "developerPayload", ...), whose signature IabHelper has checked.
 */
public class PurchaseItem {
    String itemType;
    /**
     * Kept exactly as received rather than rebuilt from the parsed object, so the text stays
     * byte-for-byte the same.
     */
    String originalJson;
    String sku;
    String developerPayload;

    public PurchaseItem(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException, and an absent "productId" or "developerPayload"
        // becomes an empty string, not null.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
    }

    public String getSkuType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}

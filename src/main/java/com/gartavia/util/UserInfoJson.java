/*
 * Turns a user's profile fields into one JSON string and, when a purchase history is given, adds
 * each purchase's SKU type and its parsed original JSON. putOpt leaves out keys whose values are
 * null. Any JSONException, such as a purchase whose original JSON does not parse, makes the method
 * return an empty string instead of partial output.
 */
package com.gartavia.util;

import com.gartavia.iab.billing.PurchaseHistory;
import com.gartavia.iab.billing.PurchaseItem;
import com.zalrabex.chat.model.UserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalrabex.util.Logger;

public class UserInfoJson {

    public static String toJson(UserInfo userInfo, PurchaseHistory purchaseHistory) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("username", userInfo.getUserName());
            jsonObject.putOpt("colorname", userInfo.getColorName());
            jsonObject.putOpt("color", userInfo.getColor());
            jsonObject.putOpt("adfree", userInfo.getAdfree());
            jsonObject.putOpt("subscription", userInfo.getSubscription());

            if (purchaseHistory != null) {
                JSONArray jsonArray = new JSONArray();
                List<PurchaseItem> items = purchaseHistory.getPurchases();
                for (PurchaseItem item : items) {
                    JSONObject itemObject = new JSONObject();
                    itemObject.putOpt("skutype", item.getSkuType());

                    JSONObject originjson = new JSONObject(item.getOriginalJson());
                    itemObject.putOpt("originjson", originjson);
                    jsonArray.put(itemObject);
                }
                jsonObject.putOpt("buy", jsonArray);
            }
            // The result is assigned before the indented log, so a failure while pretty-printing
            // still returns the compact text.
            json = jsonObject.toString();
            Logger.debug("JsonUtil", jsonObject.toString(4));
        } catch (JSONException e) {
            Logger.error("JsonUtil", e.getMessage());
        }
        return json;

    }
}

/*
 * Keeps the process-wide purchase state as static flags and answers feature checks from them. The
 * inventory and purchase listeners in this package set the flags. The has... methods combine
 * several flags, so a broader grant such as allAccess or subscribed unlocks each narrower feature,
 * and hasFeature turns that into whether a catalogue item can still be bought. getProducts builds
 * the fixed local catalogue once and caches it for the product list and the inventory query, and
 * cache resets and reloads are delegated to SfsUtils.
 */
package com.gartavia.iab;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.iab.billing.ProductDetails;
import com.gartavia.iab.billing.PurchaseHistory;
import com.gartavia.util.SfsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IabConfig {

    /**
     * All flags start false on each process start and are raised through the setters below.
     */
    private static boolean premium = false;
    private static boolean adFree = false;
    private static boolean colorBubble = false;
    private static boolean subscribed = false;
    private static boolean allAccess = false;
    private static boolean bubbleSubscription = false;
    private static boolean createRoomSubscription = false;
    private static boolean createRoomPurchase = false;
    private static boolean offlineMessagePurchase = false;
    private static boolean offlineSubscription = false;
    /**
     * Built once by getProducts and then reused as the same list object; it holds ProductDetails
     * entries.
     */
    private static List cachedProducts;

    /**
     * Read from a string resource during class initialisation, so ChatApplication.getInstance()
     * must already return the application when IabConfig is first used.
     */
    public static final String subscriptionName = getSubscriptionName();
    /**
     * Latest PurchaseHistory stored by InventoryQueryListener; null until the first query
     * completes.
     */
    public static PurchaseHistory inventory = null;

    public static String getPublicKey() {

        return ChatApplication.getInstance().getString(R.string.IAB_PUBLIC_KEY);
    }

    public static void setAdFree(boolean adFree) {
        IabConfig.adFree = adFree;
    }

    /**
     * Returns true when the item can still be bought, meaning the user lacks the feature. For
     * example, for 1_no_ads with allAccess set, hasAdFree is true, so the result is false.
     * Matching is case-insensitive, and SKUs not listed here return true.
     */
    public static boolean hasFeature(ProductDetails item) {
        if (item.getSku().equalsIgnoreCase("1_no_ads")) {
            return !hasAdFree();

        } else if (item.getSku().equalsIgnoreCase("2_color_bubble_normal")) {
            return !hasColorBubble();

        } else if (item.getSku().equalsIgnoreCase(subscriptionName)) {
            return !hasSubscription();

        }else if (item.getSku().equalsIgnoreCase("1_create_room")) {
            return !hasCreateRoom();

        }else if (item.getSku().equalsIgnoreCase("1_offline_message")) {
            return !hasOfflineMessages();

        }

        return true;

    }

    public static String getSubscriptionName() {

        return ChatApplication.getInstance().getString(
                R.string.IAB_SUBSCRIPTION_NAME);
    }

    public static void setColorBubble(boolean colorBubble) {
        IabConfig.colorBubble = colorBubble;
    }

    /**
     * The first call builds five products in this order: subscription, no ads, color bubble,
     * create room and offline messages. Prices and texts are fixed here. Later calls return the
     * same list object, so changes made by callers persist.
     */
    public static List getProducts() {
        if (cachedProducts != null) {

            return cachedProducts;

        } else {
            // The list is assigned before it is filled, so if a JSONException stops the build, the
            // partial list stays cached and is returned on every later call.
            cachedProducts = new ArrayList();

            try {
                JSONObject subscriptionJson = new JSONObject();

                subscriptionJson.put("productId", subscriptionName);
                subscriptionJson.put("type", "subs");
                subscriptionJson.put("price", "$" + "6.99");
                subscriptionJson.put("title", "Get All Features!");
                subscriptionJson
                        .put("description", "Instantly get all the features now!");

                ProductDetails subscription = new ProductDetails("subs",
                        subscriptionJson.toString());
                subscription.setIconName("a_pro_logo2");
                cachedProducts.add(subscription);

                // ///////////////////Ad Free//////////////////
                JSONObject noAdsJson = new JSONObject();

                noAdsJson.put("productId", "1_no_ads");
                noAdsJson.put("type", "inapp");
                noAdsJson.put("price", "$" + "1.99");
                noAdsJson.put("title", "Remove Ads");
                noAdsJson.put("description",
                        "Support the Chat Rooms by removing ads!");

                ProductDetails noAds = new ProductDetails("inapp",
                        noAdsJson.toString());
                noAds.setIconName("a_pro_logo3");
                cachedProducts.add(noAds);

                // ///////////////////Color Bubble//////////////////
                JSONObject colorJson = new JSONObject();

                colorJson.put("productId", "2_color_bubble_normal");
                colorJson.put("type", "inapp");
                colorJson.put("price", "$" + "2.99");
                colorJson.put("title", "Customize Chat Bubble Color");
                colorJson.put("description",
                        "You are unique! Change the color of your text bubble!");

                ProductDetails colorBubble = new ProductDetails("inapp",
                        colorJson.toString());
                colorBubble.setIconName("a_pro_logo3");
                cachedProducts.add(colorBubble);

                // ///////////////////Create Room//////////////////
                JSONObject createRoomJson = new JSONObject();

                createRoomJson.put("productId", "1_create_room");
                createRoomJson.put("type", "inapp");
                createRoomJson.put("price", "$" + "2.99");
                createRoomJson.put("title", "Create Custom Room");
                createRoomJson.put("description",
                        "For anyone who wants to create their own room!");

                ProductDetails createRoom = new ProductDetails("inapp",
                        createRoomJson.toString());
                createRoom.setIconName("a_pro_logo3");
                cachedProducts.add(createRoom);

                // ///////////////////Offline Messages//////////////////
                JSONObject offlineJson = new JSONObject();

                offlineJson.put("productId", "1_offline_message");
                offlineJson.put("type", "inapp");
                offlineJson.put("price", "$" + "2.99");
                offlineJson.put("title", "Unlimited offline messages");
                offlineJson.put("description",
                        "For those who want to send unlimited offline messages!");

                ProductDetails offlineMessage = new ProductDetails("inapp",
                        offlineJson.toString());
                offlineMessage.setIconName("a_pro_logo3");
                cachedProducts.add(offlineMessage);
                
                
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return cachedProducts;
        }

    }

    public static void setSubscribed(boolean subscribed) {
        IabConfig.subscribed = subscribed;

    }

    /**
     * Clears nothing locally; it only calls SfsUtils.requestUserInfo, which MainActivity triggers
     * on every create through initPreferences.
     */
    public static void resetCache() {
        SfsUtils.requestUserInfo();
    }

    public static void setPremium(boolean premium) {
        IabConfig.premium = premium;
    }

    public static boolean isPremium() {
        return premium;
    }

    public static boolean isBubbleSubscription() {
        return bubbleSubscription;
    }

    public static boolean isAllAccess() {
        return allAccess;
    }

    /**
     * Called by InventoryQueryListener when at least one verified purchase is found.
     */
    public static void reloadPurchases() {

        SfsUtils.refreshUserInfo();

    }

    public static void setBubbleSubscription(boolean bubbleSubscription) {
        IabConfig.bubbleSubscription = bubbleSubscription;
    }

    public static void setAllAccess(boolean allAccess) {
        IabConfig.allAccess = allAccess;
    }

    public static void setCreateRoomSubscription(boolean createRoomSubscription) {
        IabConfig.createRoomSubscription = createRoomSubscription;
    }

  

    public static void setOfflineSubscription(boolean offlineSubscription) {
        IabConfig.offlineSubscription = offlineSubscription;
    }

  

    /**
     * Granted by the adFree flag, a subscription, premium or all-access. The listeners record a
     * verified 1_no_ads purchase as premium, not as adFree.
     */
    public static boolean hasAdFree() {
        return adFree || subscribed || premium || allAccess;
    }

    /**
     * Granted by the colorBubble flag, a subscription, the bubbleSubscription flag that the
     * listeners set for 2_color_bubble_normal, or all-access.
     */
    public static boolean hasColorBubble() {
        return colorBubble || subscribed | bubbleSubscription || allAccess;
    }

    public static boolean hasSubscription() {
        return subscribed || allAccess;
    }

    /**
     * The create-room and offline-message flags are not counted here.
     */
    public static boolean hasAnyFeature() {
        return adFree || colorBubble || subscribed || premium
                || bubbleSubscription || allAccess;
    }

    /**
     * The listeners record a 1_create_room purchase through createRoomSubscription.
     */
    public static boolean hasCreateRoom() {
        return createRoomPurchase || subscribed || createRoomSubscription || allAccess;
    }

    public static boolean hasOfflineMessages() {
        return offlineMessagePurchase || offlineSubscription || subscribed || allAccess;
    }
}

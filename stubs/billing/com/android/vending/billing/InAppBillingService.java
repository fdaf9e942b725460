/*
 * Stand-in for the Play Store's in-app billing service (API 3), which this machine lacks: the
 * service an app binds with the action "com.android.vending.billing.InAppBillingService.BIND" in
 * the package "com.android.vending". It answers that billing is supported (in-app items and
 * subscriptions) and that nothing is owned, and every purchase ends unpaid: there is no buy screen
 * and no payment here, so each buy intent asked for comes back as cancelled by the user. Only a
 * test's own call to recordPurchase puts a purchase in it, and the app still checks that
 * purchase's signature against its own key.
 * Under Robolectric a test (or the start class) registers it for the app's bind:
 *   shadowOf(application).setComponentNameAndServiceForBindService(
 *       new ComponentName("com.android.vending", InAppBillingService.class.getName()),
 *       Robolectric.setupService(InAppBillingService.class).onBind(null));
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends Service {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;

    // Recorded purchases: item type, purchase JSON, signature.
    static final List<String[]> purchases = new ArrayList<String[]>();

    /** For tests only: the service will report this purchase as owned. */
    public static synchronized void recordPurchase(String itemType, String purchaseJson,
            String signature) {
        purchases.add(new String[] { itemType, purchaseJson, signature });
    }

    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // The real service also answers 3 for an unsupported apiVersion; this one checks
                // only the type.
                return "inapp".equals(type) || "subs".equals(type) ? RESULT_OK
                        : RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
                    String type, String developerPayload) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
                return bundle;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type,
                    String continuationToken) {
                // The real service's reply also carries INAPP_PURCHASE_ITEM_LIST and, for long
                // lists, INAPP_CONTINUATION_TOKEN; this one sends neither and ignores
                // continuationToken.
                ArrayList<String> data = new ArrayList<String>();
                ArrayList<String> signatures = new ArrayList<String>();
                synchronized (InAppBillingService.class) {
                    for (String[] purchase : purchases) {
                        if (purchase[0].equals(type)) {
                            data.add(purchase[1]);
                            signatures.add(purchase[2]);
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", RESULT_OK);
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return bundle;
            }
        };
    }
}

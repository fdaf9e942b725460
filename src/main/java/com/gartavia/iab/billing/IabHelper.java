/*
 * Drives the billing service through stages that must run in order. startSetup binds the service
 * and records whether subscriptions are supported; after that, queryInventoryAsync and the launch
 * methods use the bound mService. A purchase stores its request code, item type and listener, and
 * handleActivityResult consumes them once when the matching result arrives; dispose unbinds the
 * service and clears that state. Every outcome reaches a listener as an IabResult whose code is
 * either the service's own response or one of the negative IABHELPER codes.
 */
package com.gartavia.iab.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to the Play billing service (in-app billing API 3) as an Android app does: binds it,
 * asks whether in-app items and subscriptions are supported, lists the purchases the user owns,
 * gets a buy intent and starts it for a result that handleActivityResult reads. Each purchase's
 * signature is checked against the public key given (Base64 X.509 RSA key, SHA1withRSA); one that
 * fails the check is never reported as owned or bought. Listeners are called on the UI thread.
 */
public class IabHelper {
    /**
     * These are the service's response codes; the negative IABHELPER codes below belong to this
     * class and stay apart from the service's codes, which are zero or above.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Item type strings the service expects for one-time products and for subscriptions.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";
    static final String TAG = "IabHelper";

    Context mContext;
    String mSignatureBase64;
    boolean mDebugLog;
    /**
     * Set only in onServiceConnected, so it stays false until setup has finished.
     */
    boolean mSubscriptionsSupported;
    /**
     * Null before the service connects and after a disconnect or dispose.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;

    // The purchase flow waiting for its activity result.
    int mRequestCode;
    /**
     * A non-null mPurchaseListener marks a flow in progress; mRequestCode starts at 0 and keeps
     * its last value after the flow ends.
     */
    String mPurchasingItemType;
    OnPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the helper does not hold on to the activity that
        // created it.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    /** Binds the billing service; the listener hears when it is bound and checked, or unavailable. */
    public void startSetup(final OnSetupFinishedListener listener) {
        // The connection object is kept so that dispose can unbind it.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A disconnect drops only the binder; the connection stays bound, and the system
                // may connect it again.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(service);
                String packageName = mContext.getPackageName();
                try {
                    // Support for in-app items at API version 3 is required; any other response
                    // code is passed to the listener as it is, and setup stops there.
                    int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onSetupFinished(new IabResult(response,
                                "Error checking for billing v3 support."));
                        return;
                    }
                    // Subscriptions are optional: a non-OK answer just leaves the flag false, and
                    // setup still succeeds.
                    mSubscriptionsSupported = mService.isBillingSupported(3, packageName,
                            ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                } catch (RemoteException e) {
                    listener.onSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                        "Setup successful."));
            }
        };
        // setPackage makes the intent explicit, which bindService requires for service intents on
        // newer Android releases.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // A false return means no service was bound, so onServiceConnected never runs and the
        // listener is told here with code 3.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public boolean subscriptionsSupported() {
        return mSubscriptionsSupported;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnPurchaseFinishedListener listener, String extraData) {
        // Both public launchers fix the item type and share the internal flow.
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /** Asks the service for a buy intent and starts it; its result comes to handleActivityResult. */
    void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            OnPurchaseFinishedListener listener, String extraData) {
        try {
            // Needs a finished setup, since mService is used directly.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku,
                    itemType, extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The flow state is stored only after the service accepts, so a refused request leaves
            // the stored state untouched.
            mRequestCode = requestCode;
            mPurchasingItemType = itemType;
            mPurchaseListener = listener;
            logDebug("Launching buy intent for " + sku);
            // The result comes back to the activity's onActivityResult with this requestCode, and
            // the activity must pass it on to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The listener was already stored above, so it is cleared here; otherwise a later
            // result with this code would be taken for the failed flow.
            mPurchaseListener = null;
            listener.onPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
                    "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /** Returns false when the result is not that of the purchase flow in progress. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no pending flow, means the result is not for this helper,
        // and false lets the caller handle it.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any callback, so each flow ends exactly once, even if the listener starts
        // another purchase.
        mPurchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                    "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as OK, so then only the activity result decides.
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK) {
            // Cancel wins, then the service's code, then IABHELPER_UNKNOWN_PURCHASE_RESPONSE. For
            // example, RESULT_OK with response 7 reports 7, and an unexpected resultCode with
            // response 0 reports -1006.
            int code = resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED
                    : responseCode != BILLING_RESPONSE_RESULT_OK ? responseCode
                    : IABHELPER_UNKNOWN_PURCHASE_RESPONSE;
            listener.onPurchaseFinished(new IabResult(code, "Purchase not completed."), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // An unverified purchase is reported as -1003 with no PurchaseItem, even though the
        // service said OK.
        if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed."), null);
            return true;
        }
        try {
            // The item type stored at launch tags the PurchaseItem; parsing the purchase JSON may
            // throw, which becomes -1002.
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                    new PurchaseItem(mPurchasingItemType, purchaseData));
        } catch (JSONException e) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                    "Failed to parse purchase data."), null);
        }
        return true;
    }

    /**
     * Lists the owned purchases (in-app, then subscriptions where supported) on a worker thread.
     * The products shown come from IabConfig, so the service is not asked for SKU details:
     * querySkuDetails and moreSkus are not used.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List moreSkus,
            final OnInventoryQueriedListener listener) {
        // Created on the calling thread, so that thread must have a Looper, and the listener runs
        // there.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both item types fill the same PurchaseHistory.
                PurchaseHistory inventory = new PurchaseHistory();
                IabResult result;
                try {
                    result = queryPurchases(inventory, ITEM_TYPE_INAPP);
                    // Subscriptions are queried only when the in-app query succeeded and setup
                    // found subscriptions supported.
                    if (result.isSuccess() && mSubscriptionsSupported) {
                        result = queryPurchases(inventory, ITEM_TYPE_SUBS);
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE,
                            "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                // Any failure, including a single bad signature, hands the listener a null
                // inventory and discards the purchases already collected.
                final PurchaseHistory finalInventory = result.isSuccess() ? inventory : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInventoryQueried(finalResult, finalInventory);
                    }
                });
            }
        }, "inventory").start();
    }

    IabResult queryPurchases(PurchaseHistory inventory, String itemType)
            throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continueToken = null;
        // Owned items come in pages: each call passes the previous page's continuation token,
        // starting from null, and the loop ends when the token is null or empty.
        do {
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), itemType,
                    continueToken);
            int response = ownedItems.getInt("RESPONSE_CODE");
            // A failed page returns its code at once; purchases from earlier pages stay in
            // inventory, but queryInventoryAsync then discards it.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = ownedItems
                    .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems
                    .getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read by the same index, so signature i belongs to purchase i.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                    inventory.addPurchase(new PurchaseItem(itemType, purchaseDataList.get(i)));
                } else {
                    Log.w(TAG, "Purchase signature verification FAILED: " + purchaseDataList.get(i));
                    // A purchase that fails the check is left out but the scan goes on, so -1003
                    // is reported only after all pages are read.
                    verificationFailed = true;
                }
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed
                ? new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed.")
                : new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /** True only when signature is a valid SHA1withRSA signature of signedData by our key. */
    boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded and built again on every call.
            byte[] key = Base64.decode(mSignatureBase64, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(key));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, such as a null signedData, bad Base64 or a malformed key, yields false
            // rather than an exception.
            Log.e(TAG, "Purchase not verified: " + e);
            return false;
        }
    }

    public void dispose() {
        if (mServiceConn != null) {
            // mServiceConn is non-null only while a bind has succeeded, so unbinding is skipped
            // when setup never bound.
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        // Clearing the listener makes a later handleActivityResult return false for the abandoned
        // flow.
        mPurchaseListener = null;
    }
}

/*
 * Purchase screen. onCreate requests a user-info refresh, wires the back button and the product
 * list built from IabConfig.getProducts, then creates the billing helper with the resource public
 * key and starts setup. SetupFinishedListener then queries inventory and InventoryQueryListener
 * sets the IabConfig flags. A row tap launches a purchase flow whose result returns through
 * onActivityResult into the helper and on to PurchaseFinishedListener. Purchases carry the login
 * name as developer payload, which verifyPurchase checks on the way back, and the listeners share
 * iabHelper, products and ownedSkus through the package-private fields here.
 */
package com.gartavia.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.iab.billing.IabHelper;
import com.gartavia.iab.billing.OnConsumeFinishedListener;
import com.gartavia.iab.billing.OnInventoryQueriedListener;
import com.gartavia.iab.billing.OnPurchaseFinishedListener;
import com.gartavia.iab.billing.ProductDetails;
import com.gartavia.iab.billing.PurchaseItem;
import com.gartavia.widget.DialogHelper;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Null until onCreate creates it, and again after onDestroy.
     */
    IabHelper iabHelper;
    ListView listView;
    /**
     * Every catalogue SKU, filled by SetupFinishedListener and reused by PurchaseFinishedListener
     * to query inventory again.
     */
    List ownedSkus;
    ProductListAdapter adapter;
    /**
     * The same cached list object that IabConfig.getProducts returns, shared with the adapter and
     * the context menu.
     */
    List products;
    /**
     * These listeners are created with the activity and reused for every query and purchase.
     */
    OnInventoryQueriedListener inventoryListener = new InventoryQueryListener(
            this);
    OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(
            this);
    OnConsumeFinishedListener consumeListener = new ConsumeFinishedListener(
            this);

	
	
	public void enableUi(){
		
	}
	
	
    void showError(String errMsg) {
        Log.e("In_app_purchase", "**** gartavia Error: " + errMsg);
        showAlert("Error: " + errMsg);
    }

    void setControlsEnabled(boolean enabled) {
    }

    boolean verifyPurchase(PurchaseItem purchase) {
        // The developer payload must match the login name that the purchase
        // flow was launched with.
        String payload = purchase.getDeveloperPayload();
        // Because the current login name is compared, a purchase made under another login name
        // does not verify.
        boolean verified = payload != null
                && payload.equals(ChatApplication.getLoginName());

        return verified;
    }

    /**
     * Runs on every create and only calls IabConfig.resetCache, which requests user info through
     * SfsUtils.
     */
    void initPreferences() {
        IabConfig.resetCache();
    }

    void showAlert(String msg) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(msg);
        // The OK button has no listener, so tapping it only dismisses the dialog.
        bld.setNeutralButton("OK", null);
        Log.d("In_app_purchase", "Showing alert dialog: " + msg);
        bld.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("In_app_purchase", "onActivityResult(" + requestCode
                + "," + resultCode + "," + data);
        // The helper must see the result first so that a purchase flow started with request code
        // 10001 can complete; only results it does not claim go to the base class.
        if (!this.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("In_app_purchase", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
        case R.id.iab_button_back:
            finish();
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_iab_main);
        initPreferences();

        setupBackButton();
        setupListView();

        String base64EncodedPublicKey = IabConfig
                .getPublicKey();

        try {

            // Create the helper, passing it our context and the public key to
            // verify signatures with
            Log.d("In_app_purchase", "Creating IAB helper.");
            // If creating the helper throws, iabHelper stays null. A later row tap then raises a
            // NullPointerException, which onItemClick's catch logs.
            this.iabHelper = new IabHelper(this,
                    base64EncodedPublicKey);

            // enable debug logging (for a production application, you should
            // set this to false).
            this.iabHelper.enableDebugLogging(false);

            Log.d("In_app_purchase", "Starting setup...");
            // The inventory query starts only from SetupFinishedListener, after setup reports
            // success.
            iabHelper.startSetup(new SetupFinishedListener(this));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("In_app_purchase", "IABHelper get error:" + e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.d("In_app_purchase", "Destroying helper.");
            if (this.iabHelper != null)
                this.iabHelper.dispose();
            this.iabHelper = null;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so the field is null even if dispose throws.
            iabHelper = null;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try {
            ProductDetails item = (ProductDetails) this.adapter.getItem(position);
            if (item != null) {

                // A subscription item is refused with an error when the helper reports no
                // subscription support.
                if (item.getSku().equalsIgnoreCase(IabConfig.subscriptionName)) {
                    if (this.iabHelper.subscriptionsSupported()) {

                    } else {
                        showError("Subscriptions not supported on your device yet. Sorry!");
                        return;
                    }

                }
                // hasFeature is false once the user owns the feature, so owned items show a dialog
                // instead of starting a purchase.
                if (!IabConfig.hasFeature(item)) {

                    DialogHelper.showMessageDialog(this,"Oops... ","You already have this feature !");
                    return;

                }

                if (item.getSku().equalsIgnoreCase(IabConfig.subscriptionName)) {
                    // Both flows use request code 10001 and pass the login name as the developer
                    // payload that verifyPurchase compares later.
                    this.iabHelper.launchSubscriptionPurchaseFlow(this, item.getSku(),
                            10001, this.purchaseListener,
                            ChatApplication.getLoginName());
                } else {
                    this.iabHelper.launchPurchaseFlow(this, item.getSku(),
                            10001, this.purchaseListener,
                            ChatApplication.getLoginName());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("In_app_purchase", "buy item have error:" + e.getMessage());

        }

    }

    private void setupBackButton() {
        Button btnBack = findViewById(R.id.iab_button_back);
        btnBack.setOnClickListener(this);
    }

    private void setupListView() {
        this.listView = findViewById(R.id.iab_listview);

        // The list shows the shared cached catalogue in getProducts order.
        products = IabConfig.getProducts();

        this.adapter = new ProductListAdapter(this, this.products);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnCreateContextMenuListener(new ListContextMenuListener(
                this));

    }
}

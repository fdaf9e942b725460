/*
 * Drives the purchase screen against the billing service, which is bound in the same process. Each
 * test clears the app's cached inventory before it runs and the recorded purchases after it, so no
 * result carries over. openShop waits for the inventory query to end in either an inventory or an
 * error alert. The tests cover the product list with nothing owned, a purchase that comes back
 * cancelled, an owned purchase whose signature the app rejects, and the create-room button that
 * asks the user to upgrade and opens the shop.
 */
package com.gartavia.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.chatforwhatsapp.R;
import com.gartavia.AppTest;
import com.gartavia.activity.RoomListActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 18: the purchase screen, with the Play billing stand-in bound as Android would bind it. */
public class PurchaseTest extends AppTest {

	@Before
	public void bindBillingStandIn() {
		// Robolectric answers a bindService to this component with this binder, so the app's
		// billing calls reach the service directly.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", InAppBillingService.class.getName()),
				Robolectric.setupService(InAppBillingService.class).onBind(null));
		// A static, cleared so that openShop's wait can end only on this test's own query.
		IabConfig.inventory = null;
	}

	@After
	public void clearPurchases() {
		// Purchases sit in a static list and would otherwise carry over into later tests.
		InAppBillingService.clearPurchases();
	}

	/** Opens the purchase screen and waits until it has asked what the user owns. */
	private ListView openShop() {
		// The current alert is kept so that a newly shown error dialog can be told apart from an
		// older one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		MainActivity shop = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The query ends either with an inventory or with an error alert, so the wait stops on
		// whichever comes first.
		waitFor(() -> IabConfig.inventory != null || ShadowAlertDialog.getLatestAlertDialog() != before);
		return (ListView) shop.findViewById(R.id.iab_listview);
	}

	private static String alertText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void listsTheProductsAndFindsNothingOwned() {
		login(newName("buyer"), "secret");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = openShop();
		assertEquals(5, list.getCount());
		TextView title = (TextView) list.getChildAt(1).findViewById(R.id.product_title);
		TextView price = (TextView) list.getChildAt(1).findViewById(R.id.product_price);
		assertEquals("Remove Ads $1.99", title.getText() + " " + price.getText());
		// No alert appeared since before the shop opened, so the inventory query raised no error.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(IabConfig.inventory.getPurchases().isEmpty());
		assertFalse(IabConfig.hasAnyFeature());
	}

	@Test
	public void aPurchaseEndsUnpaid() {
		login(newName("buyer"), "secret");
		ListView list = openShop();
		// Row 3 asks for a purchase; the service answers every buy request as cancelled, so the
		// app shows an error and grants no feature.
		shadowOf(list).performItemClick(3);
		// alertText() also serves as the assertion message, so a failure shows the dialog's actual
		// text.
		assertTrue(alertText(), alertText().startsWith("Error: Error purchasing: "));
		assertFalse(IabConfig.hasCreateRoom());
	}

	@Test
	public void anOwnedPurchaseNotSignedWithTheAppKeyIsRefused() throws Exception {
		String name = newName("buyer");
		String json = "{\"productId\":\"1_no_ads\",\"developerPayload\":\"" + name + "\"}";
		// A fresh RSA pair made here, so the app cannot verify this signature with its own key and
		// the whole inventory query fails.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(keys.getPrivate());
		sig.update(json.getBytes("UTF-8"));
		// NO_WRAP keeps the encoded signature on one line with no line breaks.
		InAppBillingService.recordPurchase("inapp", json, Base64.encodeToString(sig.sign(), Base64.NO_WRAP));
		login(name, "secret");
		openShop();
		assertTrue(alertText(), alertText().startsWith("Error: Failed to query inventory: "));
		assertFalse(IabConfig.hasAdFree());
	}

	@Test
	public void createRoomAsksToUpgradeAndOpensTheShop() {
		login(newName("buyer"), "secret");
		RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class).setup().get();
		// Drains the intents started so far, so the next one taken is the intent the dialog's
		// button starts.
		while (nextStarted() != null) {
		}
		rooms.findViewById(R.id.roomlist_create_room).performClick();
		assertEquals("You don't have this feature .Please upgrade to create a custom room", alertText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work posted by the button's click, so the shop's intent has been
		// started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}

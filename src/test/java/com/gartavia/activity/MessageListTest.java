/*
 * Stores one message in ChatApplication, lets CupidUtil.loadMessages start the message list from a
 * bare activity, and builds MessageListActivity from that started intent. The title comes from the
 * label passed in, and the first row shows sender and text. Confirming the clear dialog empties
 * the adapter.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageListTest extends AppTest {

	@Test
	public void showsStoredMessagesAndClearingEmptiesIt() {
		ChatApplication.addMessage("bob", "see you at noon", new Date(), 1);
		// A plain Activity is enough to start the screen, and the label passed here becomes its
		// title.
		CupidUtil.loadMessages(Robolectric.setupActivity(android.app.Activity.class), "Offline Messages");
		MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, nextStarted()).setup().get();

		assertEquals("Offline Messages", ((TextView) screen.findViewById(R.id.messagelist_txtTitle)).getText().toString());
		ListView list = screen.findViewById(R.id.messagelist_lv_message);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("bob", ((TextView) row.findViewById(R.id.messagelist_tv_messagelist_sender)).getText().toString());
		assertEquals("see you at noon", ((TextView) row.findViewById(R.id.messagelist_tv_msg)).getText().toString());

		screen.findViewById(R.id.messagelist_button_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Clearing may finish later, so the adapter count is polled until it reaches zero.
		waitFor(() -> list.getAdapter().getCount() == 0);
	}
}

/*
 * Checks that reporting a user reaches the chat server. After login, CupidUtil.reportUser opens
 * the report screen for the named user, and that screen shows the name. Choosing the first reason
 * and submitting makes the server record a report with the reporter, the reported name and the
 * reason.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;
import com.gartavia.util.CupidUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReportUserTest extends AppTest {

	@Test
	public void reportWithReasonReachesServer() {
		String me = newName("reporter");
		String bad = newName("bad");
		server.register(bad, "pw");
		login(me, "secret");
		while (nextStarted() != null);
		CupidUtil.reportUser(Robolectric.setupActivity(android.app.Activity.class), bad, "Why Report");
		// The loop before this drained every intent started earlier, so nextStarted() now gives
		// the one reportUser started.
		ReportUserActivity screen = Robolectric.buildActivity(ReportUserActivity.class, nextStarted()).setup().get();
		assertEquals(bad, ((TextView) screen.findViewById(R.id.reportuser_tv_username)).getText().toString());

		// Row 0 of the reason list is expected to be sent to the server as the reason "Spam".
		shadowOf((ListView) screen.findViewById(R.id.reportuser_lv_reason)).performItemClick(0);
		screen.findViewById(R.id.reportuser_button_submit).performClick();

		waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
		// reports() keeps the server's stored order, so the last entry is the report this test
		// just sent.
		Map<String, String> report = server.reports().get(server.reports().size() - 1);
		assertEquals(me, report.get("reporter"));
		assertEquals(bad, report.get("username"));
		assertEquals("Spam", report.get("reason"));
	}
}

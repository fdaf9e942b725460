/*
 * Dialog button that opens the purchase screen for the room-creation item through CupidUtil and
 * then dismisses the dialog.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

import com.gartavia.util.CupidUtil;

class RoomListCreateRoomClickListener implements DialogInterface.OnClickListener {
	final RoomListActivity activity;

	RoomListCreateRoomClickListener(RoomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		CupidUtil.openPurchaseActivity(activity, "1_create_room");
		d.dismiss();
	}
}

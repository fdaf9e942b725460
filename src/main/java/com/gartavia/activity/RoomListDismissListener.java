/*
 * Dialog button handler for the room list that only dismisses the clicked dialog; the activity
 * reference is held but unused.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

class RoomListDismissListener  implements DialogInterface.OnClickListener {
	
	final RoomListActivity activity;
	RoomListDismissListener(RoomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

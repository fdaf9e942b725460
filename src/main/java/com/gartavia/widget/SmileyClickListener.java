/*
 * Item-click handler for the smiley picker. It maps the clicked position to its code, shows the
 * code in a short toast, hands it to the listener and then dismisses the dialog.
 */
package com.gartavia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class SmileyClickListener implements AdapterView.OnItemClickListener {

		final Context context;
		final SmileyListener listener;
		final AlertDialog dialog;

		SmileyClickListener(final Context context, final SmileyListener listener, final AlertDialog dialog) {
			this.context = context;
			this.listener = listener;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(final AdapterView parent, final View view, final int pos, final long id) {
			// pos indexes the same array that SmileyAdapter counts, so positions match the icons
			// shown.
			final String selCode = SmileyTable.smileyCodes[pos];
			Toast.makeText(context, selCode, Toast.LENGTH_SHORT).show();
			listener.onSmileySelected(selCode);
			dialog.dismiss();
		}

	}

/*
 * Dialog button handler that only closes its dialog, whatever the button index.
 */
package com.gartavia.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
    }
}

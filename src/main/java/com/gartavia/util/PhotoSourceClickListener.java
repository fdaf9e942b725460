/*
 * Handles a tap in the dialog from PhotoUtil.showPhotoSourceDialog: it closes the dialog, then
 * index 0 starts a camera capture and index 1 starts the image picker.
 */
package com.gartavia.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.zalrabex.util.Logger;

final class PhotoSourceClickListener implements DialogInterface.OnClickListener {
    final Context context;

    PhotoSourceClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
        switch (index) {
            case 0:
                // The camera writes its photo to external storage, so capture only starts when
                // that storage is mounted; otherwise only a log entry is written.
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    PhotoUtil.startCameraCapture(this.context);
                } else {
                    Logger.debug("ImageUtil","没有SD卡");
                }
                break;

            case 1:
                PhotoUtil.startPickImage(this.context);
                break;

        }
    }
}

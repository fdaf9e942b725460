/*
 * Drives photo selection through three request codes: a dialog offers camera or gallery, and each
 * is launched with startActivityForResult. pictureFromResult turns each result into a bitmap.
 * Camera (3023) and gallery (3021) results are sent on to the crop screen (3020), and the crop
 * result carries the final bitmap. The camera path relies on the static cameraPhotoFile set when
 * capture starts. Every launcher casts the Context to Activity, so callers must pass an Activity.
 */
package com.gartavia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.chatforwhatsapp.R;
import com.zalrabex.util.Logger;
import com.zalrabex.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtil {
    /**
     * Target file of the latest camera capture, written by startCameraCapture and cropped by the
     * 3023 branch of pictureFromResult; a second capture before that result is handled replaces
     * it.
     */
    public static File cameraPhotoFile;
    private static final File cameraDirectory = new File(
            Environment.getExternalStorageDirectory() + "/DCIM/Camera"
    );

    /**
     * 创建裁图请求
     */
    public static Intent createCropIntent(Uri uri) {
        // Square crop to 150 by 150, with return-data set so the cropped bitmap comes back inline
        // in the result's "data" extra, which getBitmapFromResult reads first.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        return intent;
    }

    public static Intent createCameraIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // The camera writes the full image to this file instead of returning it, which is why a
        // 3023 result is read from cameraPhotoFile rather than from the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    public static Bitmap getBitmapFromResult(Context context, Intent intent) {
        Bitmap photo = null;
        // 如果是直接从相册获取
        try {
            // A bitmap returned inline, as the crop screen does with return-data, is returned at
            // once.
            photo = intent.getParcelableExtra("data");
            if (photo != null) {
                return photo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Before Jelly Bean only the same extra is read again; from Jelly Bean on the image is
        // decoded from the intent's content Uri, and an IOException leaves the result null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            photo = intent.getParcelableExtra("data");
        } else {
            Uri photoUri = intent.getData();
            ContentResolver resolver = context.getContentResolver();
            try {
                if (photo != null) {
                    photo.recycle();
                    photo = null;
                }
                InputStream in = resolver.openInputStream(photoUri);
                photo = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("the bmp toString: " + photo);
        }
        return photo;
    }

    /**
     * Follows the request codes as ProfileActivity handles them (3020 crop, 3021 pick, 3023
     * camera): returns the picture to upload, or null while the crop screen is still to come.
     */
    public static Bitmap pictureFromResult(Context context, int requestCode, Intent data) {
        switch (requestCode) {
        case 3020:
            return getBitmapFromResult(context, data);
        case 3021:
            // A picked image is saved or resolved to a file so it can go to the crop screen; if no
            // file comes back, the picked data is decoded directly and no crop happens.
            File imageFile = saveImageFromResult(context, data);
            if (imageFile == null) {
                return getBitmapFromResult(context, data);
            }
            // Null is returned for now; the cropped bitmap arrives later as a 3020 result.
            startCropActivity(context, imageFile);
            break;
        case 3023:
            startCropActivity(context, cameraPhotoFile);
            break;
        }
        return null;
    }

    public static String createImageFileName() {
        long curMillis = System.currentTimeMillis();
        Date date = new Date(curMillis);
        // Names have one-second resolution, so two captures in the same second get the same name
        // and the later file replaces the earlier one.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }



    public static void showPhotoSourceDialog(Context context) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, android.R.style.Theme_Light);
        String cancel = SystemUtil.getString(context, R.string.strReturn);
        // Item order fixes the indices PhotoSourceClickListener switches on: 0 takes a photo, 1
        // picks one.
        String[] items = {context.getString(R.string.take_photo), context.getString(R.string.pick_photo)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(wrapper, android.R.layout.simple_list_item_1, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        builder.setTitle(SystemUtil.getString(context, R.string.select_photo));
        builder.setSingleChoiceItems(adapter, -1, new PhotoSourceClickListener(context));
        builder.setNegativeButton(cancel, new DismissClickListener());

        AlertDialog photoDialog = builder.create();
        photoDialog.show();
    }

    public static void startCropActivity(Context context, File photoFile) {
        try {
            // Any exception, such as a null file or a context that is not an Activity, ends in a
            // toast instead of propagating.
            Intent intent = createCropIntent(Uri.fromFile(photoFile));
            ((Activity) context).startActivityForResult(intent, 3020);
        } catch (Exception ex) {
            Toast.makeText(context, "Photo not founded!", Toast.LENGTH_LONG).show();
        }
    }

    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");

        // Same crop extras as createCropIntent, so a picker that honours them returns a square 150
        // by 150 bitmap inline.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        return intent;
    }

    public static File saveImageFromResult(Context context, Intent data) {
        File photoFile = null;
        // Before Jelly Bean the picked bitmap comes in the "data" extra and is written as a JPEG
        // at quality 90 under a fresh name; from Jelly Bean on the content Uri goes to
        // UriFileResolver instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Bitmap photo = data.getParcelableExtra("data");
            cameraDirectory.mkdirs();
            photoFile = new File(cameraDirectory, createImageFileName());

            try {
                FileOutputStream out = new FileOutputStream(photoFile);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                Logger.info("ImageUtil","已经保存:" + photoFile.getAbsolutePath());
            } catch (IOException ex) {
                ex.printStackTrace();
                photoFile = null; // not saved
            }
        } else {
            Uri selectedImage = data.getData();
            photoFile = UriFileResolver.resolveFile(context, selectedImage);

        }
        return photoFile;
    }

    public static void startCameraCapture(Context context) {
        try {
            cameraDirectory.mkdirs();
            cameraPhotoFile = new File(cameraDirectory, createImageFileName());
            // Only ActivityNotFoundException is caught below, so a context that is not an Activity
            // makes the cast throw to the caller.
            Intent intent = createCameraIntent(cameraPhotoFile);
            ((Activity) context).startActivityForResult(intent, 3023);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Photo not founded!", Toast.LENGTH_LONG).show();
        }
    }

    public static void startPickImage(Context context) {
        try {
            Intent intent = createPickImageIntent();
            ((Activity) context).startActivityForResult(intent, 3021);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Photo not founded!", Toast.LENGTH_LONG).show();
        }
    }


}

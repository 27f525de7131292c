package com.pririnia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick a picture for the activity it is made with, which must implement
 * ImageAttachmentListener. The activity forwards its onActivityResult and permission results here.
 */
public class ImageUtils {

    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }

    private Activity activity;
    private ImageAttachmentListener imageAttachmentCallBack;
    private int from;

    public ImageUtils(Activity act) {
        this.activity = act;
        this.imageAttachmentCallBack = (ImageAttachmentListener) act;
    }

    /**
     * Opens the picture picker with from as its request code. Without the storage permission it
     * asks for it first, and request_permission_result opens the picker once it is granted.
     */
    public void imagepicker(int from) {
        this.from = from;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, from);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), from);
        }
    }

    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == from && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imagepicker(from);
        } else {
            AppUtils.toast(activity, "Permission denied");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != from || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        Uri uri = data.getData();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                AppUtils.toast(activity, "Could not read the picture");
                return;
            }
            imageAttachmentCallBack.image_attachment(from, "img_" + System.currentTimeMillis() + ".jpg", bitmap, uri);
        } catch (IOException e) {
            AppUtils.toast(activity, "Could not read the picture");
        }
    }

    /**
     * Writes the bitmap as a JPEG file named file_name in the folder filepath, making the folder
     * when it is missing. An existing file is kept unless file_replace is set.
     */
    public boolean createImage(Bitmap bitmap, String file_name, String filepath, boolean file_replace) {
        File dir = new File(filepath);
        if (!dir.exists() && !dir.mkdirs())
            return false;
        File file = new File(dir, file_name);
        if (file.exists() && !file_replace)
            return true;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}

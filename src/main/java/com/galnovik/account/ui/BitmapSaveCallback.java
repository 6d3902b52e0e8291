/*
 * Finishes a bitmap load for ImageShower. The loading dialog is closed whatever the outcome. On
 * result code 1 with a non-null Bitmap, the image is shown, written to a JPEG file on external
 * storage, and that file's absolute path is stored in AccountPrefs.
 */
package com.galnovik.account.ui;

import android.graphics.Bitmap;
import android.os.Environment;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.prefs.AccountPrefs;
import com.galnovik.account.prefs.AccountUtils;

import java.io.File;

final class BitmapSaveCallback
        implements ResultCallback {
    final ImageShower imageShower;

    BitmapSaveCallback(ImageShower activity) {
        this.imageShower = activity;
    }

    @Override
    public final void onResult(int resultCode, String message, Object result) {
        if (imageShower.loadingDialog != null)
            imageShower.loadingDialog.dismiss();
        if (resultCode == 1) {
            Bitmap bitmap = (Bitmap) result;
            if (bitmap != null) {
                imageShower.imageView.setImageBitmap(bitmap);
                // The name is imageUrl plus "_photo.jpg" in the external storage root, so the same
                // imageUrl always maps to the same file.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + this.imageShower.imageUrl + "_photo.jpg");
                AccountUtils.saveBitmap(file, bitmap);
                AccountPrefs.setPath(imageShower, file.getAbsolutePath());
                return;
            }
            return;
        }
    }

}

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

    BitmapSaveCallback(ImageShower paramImageShower) {
        this.imageShower = paramImageShower;
    }

    @Override
    public final void onResult(int paramInt, String paramString, Object paramObject) {
        // The dialog is dismissed first so it closes on every result, including failures.
        if (imageShower.loadingDialog != null)
            imageShower.loadingDialog.dismiss();
        if (paramInt == 1) {
            Bitmap localBitmap = (Bitmap) paramObject;
            // A null bitmap leaves both the view and storage untouched.
            if (localBitmap != null) {
                imageShower.imageView.setImageBitmap(localBitmap);
                // The file is saved at the external storage root, so an imageUrl of "abc" gives
                // "abc_photo.jpg" there.
                File localFile = new File(Environment.getExternalStorageDirectory() + "/" + this.imageShower.imageUrl + "_photo.jpg");
                AccountUtils.saveBitmap(localFile, localBitmap);
                AccountPrefs.setPath(imageShower, localFile.getAbsolutePath());
                return;
            }
            return;
        }
    }

}

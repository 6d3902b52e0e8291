/*
 * Decodes the logo file into the image view when the file exists and decodes; otherwise it sets
 * the default contact photo, so a reused view never keeps a previous logo.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galnovik.dialer.IconRes;

import java.io.File;

/**
 * Shows a yellow page's logo: its file (a path, or a name in the app's files); without one the
 * default contact photo. info.ContactPhotoLoader is this class under another name.
 */
public class ContactPhotoLoader {

    public static void loadPhoto(Context context, String photo, String photoUrl, ImageView view) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(photo)) {
            // A leading slash means an absolute path; any other value is a file name in the app's
            // private files directory.
            File file = photo.startsWith("/") ? new File(photo) : context.getFileStreamPath(photo);
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(IconRes.contactPhotoDefault);
        }
    }
}

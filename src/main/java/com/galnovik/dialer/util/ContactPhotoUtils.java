/*
 * Helpers for the contact-photo flow. They make temporary file URIs in external storage for the
 * camera and the crop to write to, add the extras that let the started activity write there, copy
 * a picked picture, and decode and encode bitmaps. A URI from createTempPhotoUri or
 * createTempCropUri goes to addOutputExtras; the picture written there is read back with
 * loadBitmap and turned into row bytes with toByteArray.
 */
package com.galnovik.dialer.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files and bitmaps of the contact photo flow: the temporary files the camera and the crop write
 * to (file URIs in DCIM/Camera), copying a picked picture into one, and the photo's bytes.
 */
public final class ContactPhotoUtils {
    private static final String TAG = "ContactPhotoUtils";

    private ContactPhotoUtils() {
    }

    private static Uri createTempUri(String suffix) {
        // mkdirs does nothing when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // The name has one-second precision, so two calls in the same second with the same suffix
        // give the same file. Locale.US keeps the digits ASCII whatever the device language.
        String name = "ContactPhoto-"
                + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + suffix;
        return Uri.fromFile(new File(dir, name));
    }

    /** Where the camera writes, or a picked picture is copied to. */
    public static Uri createTempPhotoUri() {
        return createTempUri(".jpg");
    }

    /** Where the crop writes. */
    public static Uri createTempCropUri() {
        return createTempUri("-cropped.jpg");
    }

    /** Asks the started activity to write its picture to uri, and lets it. */
    public static void addOutputExtras(Intent intent, Uri uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Both grants are added so the receiving activity may write the picture and also read it
        // back, for example to crop it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** Copies the picture at from to to; false when it could not be read or written. */
    public static boolean copyPhoto(Context context, Uri from, Uri to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(from);
            out = context.getContentResolver().openOutputStream(to);
            byte[] buffer = new byte[16 * 1024];
            int length;
            // Copies in 16 KB chunks until read returns -1 at the end of the stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            // Any IOException, from opening or from copying, is logged and gives false. The
            // streams are closed in finally in every case.
            Log.e(TAG, "Failed to copy photo from " + from + " to " + to, e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** The picture at uri (a picked or cropped photo). */
    public static Bitmap decodeBitmap(Context context, Uri uri) throws FileNotFoundException {
        return loadBitmap(context, uri);
    }

    /** The picture at uri; null when it is no picture. */
    public static Bitmap loadBitmap(Context context, Uri uri) throws FileNotFoundException {
        // FileNotFoundException from opening the URI reaches the caller; the stream is closed even
        // when decoding throws.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            // decodeStream returns null when the data is no image.
            return BitmapFactory.decodeStream(in);
        } finally {
            close(in);
        }
    }

    /** The bitmap as PNG bytes, what a photo data row holds; null when it cannot be encoded. */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect here.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return out.toByteArray();
    }

    private static void close(java.io.Closeable closeable) {
        // A stream whose open failed is still null and is skipped.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}

/*
 * Decodes an image from a content-resolver URI in two passes. The first pass reads only its
 * dimensions, and the second decodes it subsampled so its height lands near reqHeight. Each pass
 * opens a fresh stream because the first read consumes it, and a FileNotFoundException in either
 * pass yields null.
 */
package com.galnovik.message.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class SampledBitmapDecoder
{
    public static Bitmap decodeSampledBitmap(Context context, String url,
            int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(
                    Uri.parse(url));
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // reqHeight must be non-zero, or this divides by zero. For a 1280-pixel-tall image and
        // reqHeight 214, the quotient is 5; the decoder rounds this down to the power of two 4 and
        // decodes a 320-pixel-tall bitmap. A zero or negative quotient, as for an image shorter
        // than reqHeight, falls back to 1.
        int sampleSize = options.outHeight / reqHeight;
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        try {
            inputStream = context.getContentResolver().openInputStream(
                    Uri.parse(url));
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return null;

    }
}

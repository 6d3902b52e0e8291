/*
 * Decodes bitmaps from content URIs, file paths or byte arrays, with optional downsampling. Each
 * sampled method makes two passes. The first is a bounds-only decode that fills outWidth. The
 * second is a real decode with inSampleSize set to outWidth divided by the requested width, and at
 * least 1. The requested height never enters the ratio. Passing 0 for both width and height skips
 * sampling and decodes at full size.
 */
package com.galnovik.appstore.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belvodor.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName: BitmapDecoder
 */
public final class BitmapDecoder {

    /**
     * Decodes at full size through the ContentResolver. Returns null when the URI cannot be opened
     * or its data is not a decodable image.
     */
    private static Bitmap decodeUri(Context context, String str) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(Uri.parse(str));
            bitmap = BitmapFactory.decodeStream(inputStream);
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
        return bitmap;
    }

    public static Bitmap decodeUriSampled(Context context, String uri, int desw, int desh) {
        Bitmap bitmap = null;
        // Both sizes must be 0 to take the full-size path; any other pair goes to the sampled
        // branch below.
        if (desw == 0 && desh == 0) {
            bitmap = decodeUri(context, uri);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, BitmapFactory allocates no pixels and only fills
            // outWidth and outHeight.
            options.inJustDecodeBounds = true;
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(Uri.parse(uri));
                BitmapFactory.decodeStream(inputStream, null, options);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                // Without an openable stream there is no width to sample from, so the method
                // returns null right away.
                return bitmap;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Worked example: outWidth 1200 and desw 300 give 4, so the decode is a quarter of the
            // width and height. An image narrower than desw gives 0, which becomes 1. A failed
            // bounds pass leaves outWidth at -1, which also becomes 1.
            int ratio = options.outWidth / desw;
            options.inSampleSize = (ratio > 0 ? ratio : 1);
            options.inJustDecodeBounds = false;
            try {
                // The stream is opened again because the bounds pass has already consumed the
                // first one.
                inputStream = context.getContentResolver().openInputStream(Uri.parse(uri));
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodeFileSampled(String location, int desw, int desh) {
        if (desw == 0 && desh == 0) {
            if (location.startsWith("file://")) {
                location = location.substring(7);
            }
            return BitmapFactory.decodeFile(location);
        }
        if (location.startsWith("file://")) {
            location = location.substring(7);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Fills only outWidth and outHeight; a missing file leaves outWidth at -1 and the ratio
        // falls back to 1.
        BitmapFactory.decodeFile(location, options);
        int ratio = options.outWidth / desw;
        if (ratio <= 0) {
            ratio = 1;
        }
        Logger.logFormat("location:%s, sample:%s", location, ratio);
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(location, options);
    }

    public static Bitmap decodeBytesSampled(byte[] bytes, int desw, int desh) {
        if (desw == 0 && desh == 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream stream = null;
        try {
            // A new ByteArrayInputStream is made for each pass because the bounds pass reads the
            // first one to its end.
            stream = new ByteArrayInputStream(bytes);
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        int ratio = options.outWidth / desw;
        options.inSampleSize = ratio > 0 ? ratio : 1;
        options.inJustDecodeBounds = false;
        try {
            stream = new ByteArrayInputStream(bytes);
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

}

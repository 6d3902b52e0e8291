/*
 * Decodes images from a content or resource URI string, a file path or a byte array into Bitmaps,
 * either at full size or downsampled. Each sampled method first decodes only the bounds, derives
 * inSampleSize from the image width divided by the requested width, then decodes again with that
 * size. When both requested sizes are zero, each method falls back to a plain full decode. Streams
 * opened here are closed in finally blocks with close errors ignored, and a URI that cannot be
 * opened yields null after its stack trace is printed.
 */
package com.galnovik.filemanager.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.belvodor.core.Logger;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {
    /**
     * Full-size decode of a URI string through the context's content resolver; returns null when
     * the URI cannot be opened or the data does not decode.
     */
    private static Bitmap decodeUri(final Context context, final String s) {
        Bitmap bitmap = null;
        InputStream openInputStream = null;
        try {
            final Uri parse = Uri.parse(s);
            openInputStream = context.getContentResolver().openInputStream(parse);
            bitmap = BitmapFactory.decodeStream(openInputStream);
        } catch (FileNotFoundException ex2) {
            ex2.printStackTrace();
        } finally {
            if (openInputStream != null) {
                try {
                    openInputStream.close();
                } catch (IOException ex4) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads the same URI twice: the first pass, with inJustDecodeBounds set, only fills
     * options.outWidth, and the second reopens the stream because the first one has been consumed
     * and closed. Only n enters the sample size; n2 takes part only in the zero check. Returns
     * null if either open fails.
     */
    public static Bitmap decodeUriSampled(final Context context, final String s, final int n, final int n2) {
        Bitmap bitmap = null;
        if (n != 0 || n2 != 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream openInputStream = null;
            try {
                final Uri parse = Uri.parse(s);
                openInputStream = context.getContentResolver().openInputStream(parse);
                BitmapFactory.decodeStream(openInputStream, (Rect) null, options);
            } catch (FileNotFoundException ex2) {
                ex2.printStackTrace();
                return null;
            } finally {
                if (openInputStream != null) {
                    try {
                        openInputStream.close();
                    } catch (IOException ex5) {
                    }
                }
            }
            // Sample size is the whole-number ratio of the widths. For example, a 1080 px wide
            // image with n = 270 gives 4, while a 200 px wide image gives 0, which is raised to 1
            // so the decoder keeps full size.
            final int inSampleSize = options.outWidth / n;
            int n3 = 1;
            if (inSampleSize > 0) {
                n3 = inSampleSize;
            }
            options.inSampleSize = n3;
            // Clearing the bounds-only flag makes the second decode return pixel data instead of
            // only dimensions.
            options.inJustDecodeBounds = false;
            try {
                final Uri parse2 = Uri.parse(s);
                openInputStream = context.getContentResolver().openInputStream(parse2);
                bitmap = BitmapFactory.decodeStream(openInputStream, (Rect) null, options);
            } catch (FileNotFoundException ex7) {
                ex7.printStackTrace();
                bitmap = null;
            } finally {
                if (openInputStream != null) {
                    try {
                        openInputStream.close();
                    } catch (IOException ex9) {
                    }
                }
            }
            return bitmap;
        }
        return decodeUri(context, s);
    }

    public static Bitmap decodeFileSampled(String substring, final int n, final int n2) {
        if (n != 0 || n2 != 0) {
            if (substring.startsWith("file://")) {
                substring = substring.substring("file://".length());
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(substring, options);
            final int inSampleSize = options.outWidth / n;
            int inSampleSize2;
            if (inSampleSize > 0) {
                inSampleSize2 = inSampleSize;
            }
            else {
                inSampleSize2 = 1;
            }
            Logger.debug("location:%s, sample:%s", substring, inSampleSize2);
            options.inSampleSize = inSampleSize2;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(substring, options);
        }
        if (substring.startsWith("file://")) {
            substring = substring.substring("file://".length());
        }
        return BitmapFactory.decodeFile(substring);
    }

    /**
     * Each decode pass reads from its own ByteArrayInputStream over the same array, because the
     * bounds pass consumes the first stream. With both sizes zero, the whole array is decoded with
     * decodeByteArray.
     */
    public static Bitmap decodeBytesSampled(final byte[] array, final int n, final int n2) {
        if (n != 0 || n2 != 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(array);
                BitmapFactory.decodeStream(inputStream, (Rect) null, options);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException ex) {
                    }
                }
            }
            final int inSampleSize = options.outWidth / n;
            int n3 = 1;
            if (inSampleSize > 0) {
                n3 = inSampleSize;
            }
            options.inSampleSize = n3;
            options.inJustDecodeBounds = false;
            ByteArrayInputStream in = null;
            try {
                in = new ByteArrayInputStream(array);
                // Returning inside try still runs the finally block, so the stream is closed after
                // the decode completes.
                return BitmapFactory.decodeStream(in, (Rect) null, options);
            }
            finally
            {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }
}

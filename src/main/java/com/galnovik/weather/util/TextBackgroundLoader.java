/*
 * Works like BgImageLoader but for TextView backgrounds. The URL's last path segment names a file
 * in the weather_condition directory, any stored copy is removed, and the image is always fetched
 * again and saved there as PNG. Scaling happens on the main thread against a 1080-pixel-wide
 * reference.
 */
package com.galnovik.weather.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an image and sets it, scaled to the screen width, as a TextView background.
 */
public final class TextBackgroundLoader extends AsyncTask<String, Boolean, Bitmap> {
    private TextView textView;
    private Context context;
    
    /**
     * Constructor method
     * @param view target text view
     * @param ctx context
     */
    public TextBackgroundLoader(TextView view, Context ctx) {
        this.textView = view;
        this.context = ctx;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String url = params[0];
        // The name is everything after the last slash, so it matches the names parseWeather uses
        // for icons in the same directory.
        String fileNm = url.substring(url.lastIndexOf("/") + 1, url.length());
        File imageFile = new File(conditionDir(), fileNm);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        return downloadBitmap(url, fileNm);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Nothing is drawn when the download failed, so a null result leaves the old background in
        // place.
        if (textView != null && result != null) {
            Resources res = context.getResources();
            Bitmap textViewBG = result;
            // The scale factor is screen width over 1080. On a 720-pixel-wide screen it is 0.667,
            // so a 300 by 90 image becomes 200 by 60; on wider screens the image grows.
            float times = res.getDisplayMetrics().widthPixels / 1080f;
            Matrix matrix = new Matrix();
            matrix.postScale(times, times);
            Bitmap scaleBitmap = Bitmap.createBitmap(textViewBG, 0, 0,
                    textViewBG.getWidth(), textViewBG.getHeight(),
                    matrix, true);
            Drawable bd = new BitmapDrawable(context.getResources(), scaleBitmap);
            textView.setBackgroundDrawable(bd);
            super.onPostExecute(result);
        }
    }

    /**
     * Saves the decoded bitmap as PNG at quality 100 under fileName and returns it. A failed save
     * still returns the bitmap, while a failed download or decode returns null.
     */
    private Bitmap downloadBitmap(String url, String fileName) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            URL bgUrl = new URL(url);
            URLConnection bgConn = bgUrl.openConnection();
            in = bgConn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            try {
                FileOutputStream out = new FileOutputStream(new File(
                        conditionDir(), fileName));
                if (bitmap.compress(CompressFormat.PNG, 100, out)) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private File conditionDir() {
        String packageName = context.getPackageName();
        String bgName = "data/data/" + packageName + "/com.galnovik.weather/weather_condition/";
        File conFile = new File(bgName);
        if (!conFile.exists()) {
            conFile.mkdirs();
        }
        return conFile;
    }
}

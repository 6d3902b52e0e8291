/*
 * Downloads the background image at the given URL on a worker thread and saves it in the
 * weather_bg directory under the text after the URL's last slash. It then shows the image
 * stretched over the ImageView. Any stored copy is deleted first, so every run fetches from the
 * network.
 */
package com.galnovik.weather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * BgImageLoader
 */
public final class BgImageLoader extends AsyncTask<String, Boolean, Bitmap> {
    private ImageView imageView;
    private Context context;
    
    /**
     * Constructor method
     * @param img target image view
     * @param ctx context
     */
    public BgImageLoader(ImageView img, Context ctx) {
        this.imageView = img;
        this.context = ctx;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String url = params[0];
        // For .../weather_bg/weather_bg2.png this yields weather_bg2.png; a URL without a slash
        // gives the whole string, since lastIndexOf returns -1.
        String fileNm = url.substring(url.lastIndexOf("/") + 1, url.length());
        File imageFile = new File(bgDir(), fileNm);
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
        // FIT_XY stretches the bitmap to the view bounds, and the background is cleared so only
        // the image shows.
        if (imageView != null) {
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setImageBitmap(result);
            imageView.setBackgroundDrawable(null);
            super.onPostExecute(result);
        }
    }

    /**
     * Returns the decoded bitmap even when saving fails, and null if the download or decode fails.
     * The file is written as JPEG at quality 100 whatever extension its name carries.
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
                        bgDir(), fileName));
                if (bitmap.compress(CompressFormat.JPEG, 100, out)) {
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

    private File bgDir() {
        String packageName = context.getPackageName();
        String bgName = "data/data/" + packageName + "/com.galnovik.weather/weather_bg/";
        File conFile = new File(bgName);
        if (!conFile.exists()) {
            conFile.mkdirs();
        }
        return conFile;
    }
}

/*
 * Loads a condition image, using the copy in the weather_condition directory when one exists and
 * otherwise downloading it and saving it there. On the main thread the bitmap is scaled by screen
 * width over 1080 and shown in the ImageView, or, when only the text view is set, used as its
 * background. Unlike TextBackgroundLoader, it keeps stored files and reuses them.
 */
package com.galnovik.weather.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;


import com.belvodor.log.Logger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class WeatherImageTask extends AsyncTask<String, Integer, Bitmap> {
    private ImageView imageView;
    private TextView textView;
    private Context context;
    
    public WeatherImageTask(ImageView img, Context ctx) {
        this.imageView = img;
        this.context = ctx;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String url = params[0];
        // A null URL yields a null result without touching disk or network.
        if (url != null) {
            String fileNm = url.substring(url.lastIndexOf("/") + 1, url.length());
            Bitmap image = null;
            // The stored file is read only while external storage reports MEDIA_MOUNTED;
            // otherwise, or when the file is missing or does not decode, the image is downloaded.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File imageFile = new File(conditionDir(), fileNm);
                if (imageFile.exists()) {
                    image = BitmapFactory.decodeFile(imageFile.getPath());
                }
            }
            if (image == null) {
                image = downloadBitmap(url, fileNm);
            }
            return image;
        } else
            return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (imageView != null) {
            // FIT_CENTER keeps the aspect ratio inside the view. The bitmap is first scaled by
            // width over 1080, so on a 1440-pixel screen the factor 1.333 turns a 150-pixel icon
            // into 200 pixels.
            imageView.setScaleType(ScaleType.FIT_CENTER);
            Resources res = context.getResources();
            Bitmap textViewBG = result;
            float times = res.getDisplayMetrics().widthPixels / 1080f;
            Matrix matrix = new Matrix();
            matrix.postScale(times, times);
            // Any failure here, such as a null result, is swallowed and leaves the view unchanged.
            try {
                Bitmap scaleBitmap = Bitmap.createBitmap(textViewBG, 0, 0,
                        textViewBG.getWidth(), textViewBG.getHeight(),
                        matrix, true);
                imageView.setImageBitmap(scaleBitmap);
            } catch (Exception ex) {
            }
        } else if (textView != null) {
            Logger.verbose("result h: " + result.getHeight() + " result w:" + result.getWidth());
            Resources res = context.getResources();
            Bitmap textViewBG = result;
            float times = res.getDisplayMetrics().widthPixels / 1080f;
            Matrix matrix = new Matrix();
            matrix.postScale(times, times);
            Bitmap scaleBitmap = Bitmap.createBitmap(textViewBG, 0, 0,
                    textViewBG.getWidth(), textViewBG.getHeight(),
                    matrix,
                    true);
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), scaleBitmap);
            textView.setBackgroundDrawable(bd);
            Logger.verbose("mTextview h: " + textView.getHeight() + " mTextview w:" + textView.getWidth());
            Logger.verbose("bd h: " + bd.getBitmap().getHeight() + " bd w:" + bd.getBitmap().getWidth());
        } else {
            // With neither view set, the method returns before calling super.
            return;
        }

        super.onPostExecute(result);
    }

    /**
     * Saves the bitmap as PNG at quality 100 so later runs find it stored; returns null if the
     * download or decode fails.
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
                        conditionDir(),
                        fileName));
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

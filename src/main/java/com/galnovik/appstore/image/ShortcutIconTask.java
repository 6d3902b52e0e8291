/*
 * An AsyncTask that fetches a shortcut icon for an ImageView. In the background it reads a saved
 * copy from the external shortCut directory, named by the prefix plus the URL's last path segment.
 * Otherwise it downloads the image and saves it as a JPEG. Both paths pass through
 * AppUtils.toShortcutIcon, and onPostExecute shows the result. Execute with the icon URL as the
 * first parameter.
 */
package com.galnovik.appstore.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public final class ShortcutIconTask extends AsyncTask {

    private ImageView view;
    private String prefix;

    public ShortcutIconTask(ImageView iconView, String path) {
        this.view = iconView;
        this.prefix = path;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String iconUrl = (String) params[0];
        // With prefix "sc_" and a URL ending in "/img/a.png" this gives "sc_a.png". A URL with no
        // slash is used whole.
        String iconName = prefix + iconUrl.substring(iconUrl.lastIndexOf("/") + 1, iconUrl.length());
        Bitmap bitmap = null;
        // When external storage is not mounted, no saved copy is read and every call downloads.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File drawableFile = new File(getShortcutDir(), iconName);
            if (drawableFile.exists()) {
                bitmap = AppUtils.toShortcutIcon(BitmapFactory.decodeFile(drawableFile.getPath()));
            }
        }
        if (bitmap == null) {
            return downloadAndSave(iconUrl, iconName);
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap) o;
        // With a null view nothing is shown. A null bitmap clears the view's image.
        if (view != null) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setImageBitmap(bitmap);
            view.setBackgroundDrawable(null);
            super.onPostExecute(bitmap);
        }
    }

    private static Bitmap downloadAndSave(String url, String fileName) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openConnection().getInputStream());
            try {
                // The raw download is what gets saved, so a later disk hit runs the same
                // conversion as a fresh download.
                FileOutputStream fos = new FileOutputStream(new File(getShortcutDir(), fileName));
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return AppUtils.toShortcutIcon(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static File getShortcutDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "examplevendor/shortCut");
        if (!dir.exists()) {
            try {
                dir.mkdirs();
                File nomiedia = new File(dir, ".nomedia");
                if (!nomiedia.exists()) {
                    nomiedia.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Makes sure the ".nomedia" marker also exists in a directory that was already there.
        File nomiedia = new File(dir, ".nomedia");
        if (!nomiedia.exists()) {
            try {
                nomiedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dir;
    }
}

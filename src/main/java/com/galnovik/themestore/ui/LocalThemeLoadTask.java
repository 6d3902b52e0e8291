/*
 * Loads an installed theme from local storage and fills the fragment's detail views with it. In
 * the background, the task lists the ".gkt" files in the fragment's themes directory, finds the
 * one named after the fragment's themeHid, opens it as a zip and hands it to the fragment's
 * readThemeArchive. On the UI thread it then copies the fragment's title, version, date and
 * description into its views and adds two preview images. The result is "1" on success and null
 * otherwise, and only a non-null result touches the UI.
 */
package com.galnovik.themestore.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.themestore.util.ThemeUtils;
import com.galnovik.wallpaper.Dimens;
import com.galnovik.wallpaper.Strings;

import java.io.File;
import java.util.zip.ZipFile;

final class LocalThemeLoadTask extends AsyncTask {
    final ThemeDetailFragment fragment;
    
    LocalThemeLoadTask(final ThemeDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Only the exact name hid + ".gkt" matches, case included, even though the filter ignores
        // case; for hid "abc" that is "abc.gkt".
        String fileName = fragment.themeHid + ".gkt";     
        File themeDir = new File(ThemeDetailFragment.themesDir);
        File[] files = themeDir.listFiles(new LocalGktFileFilter2(this));
        // listFiles gives null when the directory is missing or unreadable, and the task then ends
        // with a null result.
        if(files != null) {
            for(File file : files) {
                if(fileName.equals(file.getName())) {
                    ZipFile zipFile = ThemeUtils.openZip(file);
                    // If the zip can't be opened or read, the loop goes on, but no other entry in
                    // the same directory can have this name, so the task returns null.
                    if(zipFile != null) {
                        boolean readSuccess = fragment.readThemeArchive(zipFile);
                        if(readSuccess) {
                            return "1";
                        }
                    } 
                }
            }
        } 
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resultStr = (String) result;
        super.onPostExecute(resultStr);
        // A null result leaves every view as it was.
        if(resultStr != null) {              
            fragment.dateView.setText(fragment.getResources().getString(Strings.updateDatePrefix) + fragment.lastModified);
            fragment.ratingBar.setRating(5.0f);
            fragment.downloadCountView.setText(fragment.title);
            ((Activity) fragment.activity).setTitle(fragment.title);
            fragment.versionView.setText(fragment.getResources().getString(Strings.versionPrefix) + fragment.version);
            
            fragment.authorView.setText("10000~20000");
            fragment.sizeView.setText(fragment.description);
            fragment.hintView.setText(fragment.description);
            // When the description fits in fewer than 9 lines, the hint text and the preview
            // button are hidden.
            if (fragment.sizeView.getLineCount() < 9) {
                fragment.hintView.setVisibility(View.GONE);
                fragment.previewButton.setVisibility(View.GONE);
            }
            // Both preview images share this one layout-params object, sized from the preview
            // dimension resources, with a right margin between images.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fragment.getResources().getDimensionPixelSize(Dimens.previewWidth), fragment.getResources().getDimensionPixelSize(Dimens.previewHeight));
            layoutParams.setMargins(0, 0, fragment.getResources().getDimensionPixelSize(Dimens.previewMargin), 0);
            // A local theme always gets exactly two previews; each image's tag holds its index, 0
            // or 1, which LocalThemePictureClickListener reads back to open the viewer at that
            // picture.
            for(int i=0;i<2;i++) {
                ImageView imageView = new ImageView(fragment.activity);
                imageView.setTag(i);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if(i==0) {
                    imageView.setImageBitmap(fragment.previewBitmap0);
                } else {
                    imageView.setImageBitmap(fragment.previewBitmap1);
                }
                
                fragment.previewContainer.addView(imageView);
                imageView.setOnClickListener(new LocalThemePictureClickListener(this));
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}

/*
 * Full-screen swipeable viewer for a theme's preview pictures, opening at the page given by the
 * index extra. For an online theme, the path extra lists image paths, and a ShortcutImageTask
 * loads each into its page; with no paths, it shows a toast and closes. For a local theme, it
 * opens <hid>.gkt from the themes directory and shows that archive's two preview images. Each page
 * gets a radio button in indicatorGroup, which PicturePageChangeListener keeps on the visible
 * page; tapping a picture closes the activity.
 */
package com.galnovik.themestore.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galnovik.themestore.util.ShortcutImageTask;
import com.galnovik.themestore.util.ThemeUtils;
import com.galnovik.wallpaper.Drawables;
import com.galnovik.wallpaper.Layouts;
import com.galnovik.wallpaper.Strings;
import com.galnovik.wallpaper.ViewIds;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipFile;

public class ThemePictureFullScreanViewActivity extends Activity {
	private String[] previewPaths;
	private Bitmap previewBitmap0;
	private Bitmap previewBitmap1;
    private static final String themesDir = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/geak/launcher/themes/";

	private ViewPager viewPager;

	private ArrayList pageViews;
	private Toast toast;
	private String packageName;
	private boolean isLocal;
	private String hid;
	RadioGroup indicatorGroup;
	/**
	 * Starting page from the index extra (0 if absent); it also decides which indicator button
	 * starts checked.
	 */
	int selectedIndex;

	{
		// Instance initialiser, so the page list exists before onCreate fills it.
		pageViews = new ArrayList();
	}

	/**
	 * Checks only that description.xml exists, without parsing it. A missing preview image leaves
	 * its bitmap null, and its page is still shown, empty.
	 */
	private boolean loadPreviewBitmaps(ZipFile zipFile) {
		InputStream in = ThemeUtils.getZipEntryStream(zipFile,
				"description.xml");
		if (in == null) {
			return false; 
		}else {
			try {
				in = ThemeUtils.getZipEntryStream(zipFile, "preview/preview_icons_0.png");
				if (in != null) {
					previewBitmap0 = BitmapFactory.decodeStream(in);
				}
				in = ThemeUtils.getZipEntryStream(zipFile, "preview/preview_icons_1.png");
				if (in != null) {
					previewBitmap1 = BitmapFactory.decodeStream(in);
				}
			} catch (Exception e) {
				return false; 
			}
		}
		return true;
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isLocal defaults to true, so an intent without the flag takes the local path and needs
		// the hid extra.
		isLocal = getIntent().getBooleanExtra("isLocal", true);
		selectedIndex = getIntent().getIntExtra("index", 0);
		packageName = getIntent().getStringExtra("pkg");
		if (!isLocal) {
			previewPaths = getIntent().getStringArrayExtra("path");
			// Only a non-empty path array continues; null or empty falls through to the toast.
			if (previewPaths != null && previewPaths.length > 0) {
			} else {
				String noPreviewPicture = getResources().getString(Strings.no_preview_picture);
				if (toast == null) {
					toast = Toast.makeText(this, noPreviewPicture,
							Toast.LENGTH_SHORT);
				} else {
					toast.setText(noPreviewPicture);
				}
				toast.show();
				// Returning after finish() skips setContentView and the pager set-up, which would
				// otherwise run with no pages.
				finish();
				return;
			}
		} else {
			hid = getIntent().getStringExtra("hid");
		}

		// FLAG_TRANSLUCENT_NAVIGATION exists from API 19, hence the version check and the
		// InlinedApi suppression.
		if (Build.VERSION.SDK_INT >= 19) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(Layouts.picture_full_screen);

		viewPager = (ViewPager) this.findViewById(ViewIds.view_pager);
		indicatorGroup = (RadioGroup) findViewById(ViewIds.indicator_group);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		// One LayoutParams with 10-pixel side margins is shared by every indicator button.
		layoutParams.setMargins(10, 0, 10, 0);
		if (!isLocal) {
			for (int i = 0; i < previewPaths.length; i++) {
				ImageView imageView = new ImageView(this);
				// The tag holds the page index.
				imageView.setTag(Integer.valueOf(i));
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setBackgroundColor(Color.BLACK);
				// The thread-pool executor loads all pages in parallel rather than one at a time
				// on AsyncTask's serial default executor.
				new ShortcutImageTask(imageView, packageName)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { previewPaths[i] });
				pageViews.add(imageView);
				imageView.setOnClickListener(new OnlinePictureClickListener(
						this));
				RadioButton itemButton = new RadioButton(this);
				itemButton.setButtonDrawable(getResources().getDrawable(Drawables.page_indicator));
				// Only the button whose index equals selectedIndex starts checked; an index past
				// the last page leaves none checked.
				if (i == selectedIndex) {
					itemButton.setChecked(true);
				}
				itemButton.setLayoutParams(layoutParams);
				indicatorGroup.addView(itemButton);
			}
		} else {
			// The archive must be named exactly <hid>.gkt (hid abc gives abc.gkt); GktFileFilter
			// ignores case, but this comparison does not.
			String themeName = hid + ".gkt";
			File localDir = new File(
					ThemePictureFullScreanViewActivity.themesDir);
			File[] localfiles = localDir.listFiles(new GktFileFilter(this));

			if (localfiles != null) {
				for (int i = 0; i < localfiles.length; i++) {
					File file = localfiles[i];
					if (themeName.equals(file.getName())) {
						ZipFile zipFile = ThemeUtils.openZip(file);
						if (zipFile != null) {
							if (loadPreviewBitmaps(zipFile)) {
								// Always two local pages, one per preview image, whether or not
								// both images were found.
								for (int j = 0; j < 2; j++) {
									ImageView imageView = new ImageView(this);
									imageView.setTag(Integer.valueOf(j));
									// Local bitmaps use CENTER_CROP to fill the screen, while
									// online pages use CENTER.
									imageView
											.setScaleType(ImageView.ScaleType.CENTER_CROP);
									if (j == 0) {
										imageView.setImageBitmap(previewBitmap0);
									} else {
										imageView.setImageBitmap(previewBitmap1);
									}
									pageViews.add(imageView);
									imageView
											.setOnClickListener(new LocalPictureClickListener(
													this));
									RadioButton itemButton = new RadioButton(
											this);
									itemButton.setButtonDrawable(getResources()
											.getDrawable(Drawables.page_indicator));
									if (j == selectedIndex) {
										itemButton.setChecked(true);
									}
									itemButton.setLayoutParams(layoutParams);
									indicatorGroup.addView(itemButton);
								}
							}
						}
					}
				}
			}
		}
		ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// ViewPager clamps an out-of-range index to the existing pages.
		viewPager.setCurrentItem(selectedIndex);
		// The listener is attached after setCurrentItem, so the initial selection does not reach
		// it.
		viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));
	}

}

/*
 * Builds one ImageView page per screenshot address. Each page shows a placeholder until a
 * ShortcutIconTask, started on the thread pool, loads the picture for the given package. A radio
 * button per page forms the indicator, and PicturePageListener, given this activity, follows page
 * changes through currentPage and pageIndicator. The pager opens on the requested index.
 */
package com.galnovik.appstore.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnovik.appstore.DimenRes;
import com.galnovik.appstore.DrawableRes;
import com.galnovik.appstore.image.ShortcutIconTask;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;

/**
 * An app's screenshots full screen (extras path: their addresses, index: the one to show first,
 * pkg: the app's package, under which the detail saved them), one a page with an indicator; a tap
 * closes it.
 */
public class AppPictureFullScreanViewActivity extends Activity {
    int currentPage;
    RadioGroup pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstore_picture_full_screen);
        String[] paths = getIntent().getStringArrayExtra("path");
        String pkg = getIntent().getStringExtra("pkg");
        currentPage = getIntent().getIntExtra("index", 0);
        ViewPager pager = (ViewPager) findViewById(R.id.appstore_picture_pager);
        pageIndicator = (RadioGroup) findViewById(R.id.appstore_picture_indicator);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every indicator button; its only margin is on the
        // left, which spaces each button from the one before it.
        lp.setMargins((int) getResources().getDimension(DimenRes.indicatorMargin), 0, 0, 0);
        ArrayList views = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setImageResource(DrawableRes.screenshotPlaceholder);
            // Every page closes the activity when tapped.
            iv.setOnClickListener(new CloseClickListener(this));
            // THREAD_POOL_EXECUTOR lets the screenshots load in parallel instead of one after
            // another on AsyncTask's default serial executor.
            new ShortcutIconTask(iv, pkg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { paths[i] });
            views.add(iv);
            RadioButton indicator = new RadioButton(this);
            indicator.setButtonDrawable(getResources().getDrawable(DrawableRes.indicatorButton));
            indicator.setLayoutParams(lp);
            pageIndicator.addView(indicator);
        }
        pager.setAdapter(new ListPagerAdapter(views));
        pager.setOnPageChangeListener(new PicturePageListener(this));
        // The index extra is used both for the pager and for the indicator child, so it must be
        // below the number of paths.
        pager.setCurrentItem(currentPage);
        ((RadioButton) pageIndicator.getChildAt(currentPage)).setChecked(true);
    }
}

/*
 * Builds the local theme grid. onViewCreated attaches a ThemeAdapter and calls loadThemes, which
 * sets loaded and starts a LoadThemesTask. scanThemes builds a fresh list from the default entry
 * and each titled .gkt archive and then replaces themes, and onThemesLoaded clears loaded. The
 * message handler and the download receiver are registered in onCreate and unregistered in
 * onDestroy, so both live as long as the fragment, not its view.
 */
package com.galnovik.themestore.ui;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belvodor.app.AppContext;
import com.galnovik.os.app.ViewPagerFragment;
import com.galnovik.themestore.model.ThemeItem;
import com.galnovik.themestore.util.ThemeUtils;
import com.galnovik.wallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipFile;

/**
 * The theme store's local tab: the default theme, then every .gkt theme in the themes folder
 * whose description.xml has a title. A tap opens the theme's detail; the default theme asks to be
 * restored. The list is scanned again when a theme is added, applied or deleted (messages 107006
 * and 107007) and when a download completes.
 */
public class LocalThemeFragment extends ViewPagerFragment {
    /**
     * The id and hid of the built-in default theme, which has no file.
     */
    static final String DEFAULT_HID = "123456789";

    /** True while a scan runs: taps then only redraw the grid. */
    boolean loaded;
    ThemeAdapter gridAdapter;
    ArrayList themes = new ArrayList();
    SharedPreferences prefs;
    String usingTheme;

    private final LocalThemeHandler themeHandler = new LocalThemeHandler(this, new int[] { 107006, 107007 });
    private LocalThemeReceiver downloadReceiver;

    /** Reads the themes folder; runs off the main thread. */
    final void scanThemes() {
        // The list is built apart and assigned only at the end, so themes is never seen half
        // filled; the default theme always comes first.
        ArrayList list = new ArrayList();
        ThemeItem defaultTheme = new ThemeItem();
        defaultTheme.id = DEFAULT_HID;
        defaultTheme.hid = DEFAULT_HID;
        defaultTheme.name = context.getString(R.string.theme_default_title);
        defaultTheme.preview = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_default_preview);
        list.add(defaultTheme);
        // listFiles returns null when the folder is missing or unreadable, and the loop condition
        // treats that as no files.
        File[] files = new File(ThemeDetailFragment.themesDir).listFiles(new LocalGktFileFilter(this));
        for (int i = 0; files != null && i < files.length; i++) {
            ZipFile zip = ThemeUtils.openZip(files[i]);
            String title = ThemeUtils.readTitle(zip);
            // An archive without a title is left out of the grid but is still closed below.
            if (title != null) {
                ThemeItem item = new ThemeItem();
                // Strips the four characters of ".gkt": "Dark.gkt" has length 8, so substring(0,
                // 4) gives "Dark".
                item.id = files[i].getName().substring(0, files[i].getName().length() - ".gkt".length());
                item.hid = item.id;
                item.name = title;
                item.preview = ThemeUtils.loadPreviewIcon(zip);
                list.add(item);
            }
            // The close sits outside the title check, so every opened archive is released; a
            // failed close is only logged and the scan goes on.
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        themes = list;
    }

    final void onThemesLoaded() {
        loaded = false;
    }

    final void loadThemes() {
        loaded = true;
        new LoadThemesTask(this).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("com.galnovik.themestore", 0);
        AppContext.register(themeHandler);
        downloadReceiver = new LocalThemeReceiver(this);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two must stay in step.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.theme_local_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView grid = (GridView) view.findViewById(R.id.theme_local_grid);
        // The adapter gets the current themes list, which is empty on first creation, before the
        // first scan starts.
        gridAdapter = new ThemeAdapter(context, themes);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new LocalThemeItemClickListener(this));
        // The scan starts only once the grid and its click listener are in place.
        loadThemes();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from onCreate before the base class tears down.
        AppContext.unregister(themeHandler);
        context.unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
}

package com.galnovik.themestore.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galnovik.themestore.util.ApiUtils;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.themestore.util.ThemeConstants;
import com.galnovik.wallpaper.Drawables;
import com.galnovik.wallpaper.R;
import com.galnovik.wallpaper.Strings;
import com.galnovik.wallpaper.ui.ResourceFragment;

import java.util.ArrayList;

/**
 * The theme store's online tab: a grid of the store's themes, newest first. A tap opens the
 * theme's detail. An empty list or a failed request shows a tip instead.
 */
public class OnlineThemeFragment extends ResourceFragment {
    ArrayList themeItems = new ArrayList();
    ImageLoader imageLoader;
    boolean loading;
    boolean endReached;

    private GridView gridView;
    private ThemeGridAdapter adapter;

    /** The signed list request, built like a detail request with the list operation. */
    static String listUrl() {
        String sign = ApiUtils.sign("", "0013", "0001", ThemeConstants.themeRootPath, "showthemelist", "m",
                "gkstore-01", "YOUR_APP_ID", ThemeConstants.themeFilePath, "YOUR_APP_SECRET");
        return ApiUtils.buildUrl("", "0013", "0001", ThemeConstants.themeRootPath, "showthemelist", "m",
                "gkstore-01", "YOUR_APP_ID", ThemeConstants.themeFilePath, sign);
    }

    final void updateList() {
        showContent();
        adapter.setItems(themeItems);
        gridView.post(new OnlineThemeLoadRunnable(this));
    }

    /** The list is empty: shows the empty tip. */
    final void loadPopular() {
        showTip(Drawables.tip_icon, Strings.tip_popular);
    }

    /** The list could not be fetched: shows the network tip. */
    final void loadNewest() {
        showTip(Drawables.tip_icon, Strings.tip_newest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.theme_online_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.theme_online_grid);
        imageLoader = new ImageLoader(e_3);
        adapter = new ThemeGridAdapter(e_3, themeItems);
        adapter.setImageLoader(imageLoader);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnlineThemeItemClickListener(this));
        gridView.setOnScrollListener(new OnlineThemeScrollListener(this));
        setLoading(true);
        new ThemeListTask(new OnlineThemeLoadListener(this)).execute(listUrl());
    }
}

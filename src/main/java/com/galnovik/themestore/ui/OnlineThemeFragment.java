/*
 * Loads the store's theme list into a grid. load records the order, builds a signed listUrl and
 * runs a ThemeListTask whose result goes to an OnlineThemeLoadListener. On success updateList
 * shows the items; otherwise loadPopular or loadNewest pick the next order or a tip. Both
 * fallbacks compare against order, so it must be set before each request. onViewCreated builds the
 * grid and starts the first newest load.
 */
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
 * The theme store's online tab: a grid of the store's themes, newest first or, as the sort
 * buttons choose, most popular first. A tap opens the theme's detail. An empty newest list falls
 * back to the popular one and a failed popular request to the newest one; an empty popular list or
 * a failed newest request shows a tip instead.
 */
public class OnlineThemeFragment extends ResourceFragment {
    /**
     * Shared with the adapter, which receives it both when it is created and in updateList.
     */
    ArrayList themeItems = new ArrayList();
    ImageLoader imageLoader;
    boolean loading;
    boolean endReached;

    private GridView gridView;
    private ThemeGridAdapter adapter;

    static final String NEWEST = "newest";
    static final String POPULAR = "popular";

    /** The order of the list shown or being loaded. */
    String order;

    /** The signed list request, built like a detail request with the list operation, in the order. */
    static String listUrl(String order) {
        // Signs the same nine values that buildUrl puts in the query, in the same order; a change
        // to any one of them gives a different hash.
        String sign = ApiUtils.sign("", "0013", "0001", ThemeConstants.themeRootPath, "showthemelist", "m",
                "gkstore-01", "YOUR_APP_ID", ThemeConstants.themeFilePath, "YOUR_APP_SECRET");
        return ApiUtils.buildUrl("", "0013", "0001", ThemeConstants.themeRootPath, "showthemelist", "m",
                "gkstore-01", "YOUR_APP_ID", ThemeConstants.themeFilePath, sign) + "&order=" + order;
    }

    /** Loads the list in the order. */
    final void load(String order) {
        // Set before the request so a fallback can tell which order has just returned.
        this.order = order;
        setLoading(true);
        new ThemeListTask(new OnlineThemeLoadListener(this)).execute(listUrl(order));
    }

    final void updateList() {
        showContent();
        adapter.setItems(themeItems);
        // post queues the runnable on the UI thread, so it runs after this call returns and after
        // setItems has been applied.
        gridView.post(new OnlineThemeLoadRunnable(this));
    }

    /** The list is empty: loads the popular themes, or, if those were empty, shows the empty tip. */
    final void loadPopular() {
        // Example: the newest list comes back empty while order is newest, so popular is
        // requested; if that is empty too, order is now popular and the tip appears.
        if (POPULAR.equals(order)) {
            showTip(Drawables.tip_icon, Strings.tip_popular);
        } else {
            load(POPULAR);
        }
    }

    /** The list could not be fetched: loads the newest themes, or, if those failed, shows the network tip. */
    final void loadNewest() {
        if (NEWEST.equals(order)) {
            showTip(Drawables.tip_icon, Strings.tip_newest);
        } else {
            load(NEWEST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.theme_online_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.theme_online_grid);
        imageLoader = new ImageLoader(context);
        adapter = new ThemeGridAdapter(context, themeItems);
        adapter.setImageLoader(imageLoader);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnlineThemeItemClickListener(this));
        gridView.setOnScrollListener(new OnlineThemeScrollListener(this));
        view.findViewById(R.id.theme_sort_newest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(NEWEST);
            }
        });
        view.findViewById(R.id.theme_sort_popular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(POPULAR);
            }
        });
        // Every fresh view starts with the newest order.
        load(NEWEST);
    }
}

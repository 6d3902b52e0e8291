/*
 * Tab that shows wallpaper categories in a two-column grid and pages through them 30 at a time.
 * onViewCreated builds the grid, adapter and thumbnail loader and requests page 1 through
 * CategoryListTask with loadCallback. Later pages go through loadNextPage with pageCallback.
 * Results land in onListLoaded, which replaces the items, or in appendList, which adds to them.
 * Both of these, like the tip methods, end by clearing the loading state that each request sets.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvodor.core.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.wallpaper.Dimens;
import com.galnovik.wallpaper.Drawables;
import com.galnovik.wallpaper.Layouts;
import com.galnovik.wallpaper.Strings;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.data.CategoryListTask;
import com.galnovik.wallpaper.model.CategoryItem;

import java.util.ArrayList;

public class CategoryFragment extends ResourceFragment {
    protected ThumbnailAdapter wallpaperAdapter;
    
    protected ImageLoader thumbnailLoader;

    /**
     * The item travels as a Parcelable extra under "topic", so the opened activity receives only
     * the fields CategoryItem writes to the parcel.
     */
    static void openCategory(CategoryFragment fragment, CategoryItem item) {
        Intent intent = new Intent(fragment.activity, SingleCategoryActivity.class);
        intent.putExtra("topic", item);
        fragment.startActivity(intent);
    }

    // Requests the next page of categories
    static void loadNextPage(CategoryFragment fragment) {
        fragment.page++;
        // No further page is asked for until this one answers.
        fragment.reloading = false;
        // The page is raised before the URL is built, so the first call after the initial load
        // asks getCategoryListUrl for page 2 with 30 items.
        String urlStr = WallpaperApp.getUrls().getCategoryListUrl(fragment.page, 30);
        fragment.setLoading(true);
        (new CategoryListTask(fragment.pageCallback)).execute(new String[] { urlStr });
    }

    /**
     * Replaces the items rather than appending them. CategoryRefreshRunnable is posted, so it runs
     * on a later pass of the UI thread, after this change has been queued.
     */
    protected final void onListLoaded(ArrayList resultList) {
        showContent();
        wallpaperAdapter.setItems(resultList);
        wallpaperAdapter.notifyDataSetChanged();
        gridView.post(new CategoryRefreshRunnable(this));
        setLoading((boolean) false);
    }

    private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new CategoryScrollListener(this);
    boolean reloading;
    private ResultCallback loadCallback;
    protected final void showNewest() {
        showTip(Drawables.tip_icon, Strings.tip_newest);
        setLoading((boolean) false);
    }

    protected final void showPopular() {
        showTip(Drawables.tip_icon, Strings.tip_popular);
        setLoading((boolean) false);
    }

    protected final void appendList(ArrayList resultList) {
        wallpaperAdapter.addItems(resultList);
        wallpaperAdapter.notifyDataSetChanged();
        setLoading((boolean) false);
    }
    /**
     * Package-private so that static helpers such as loadNextPage can advance it. It starts at 1,
     * and onViewCreated resets it to 1 for the first load.
     */
    int page = 1;
    ResultCallback pageCallback;
    boolean loading;
    protected GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(Layouts.category_fragment, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("onViewCreated view:" + view);
        this.gridView = (GridView) view.findViewById(ViewIds.grid);
        this.gridView.setNumColumns(2);
        Resources resources = this.activity.getResources();
        // Both spacings read the same grid_spacing dimension.
        int i = resources.getDimensionPixelSize(Dimens.grid_spacing);
        resources = this.activity.getResources();
        int j = resources.getDimensionPixelSize(Dimens.grid_spacing);

        this.gridView.setHorizontalSpacing(i);
        this.gridView.setVerticalSpacing(j);

        // 2 is GridView.STRETCH_COLUMN_WIDTH, so the two columns widen to fill the row.
        this.gridView.setStretchMode(2);

        // 0x2000000 is View.SCROLLBARS_OUTSIDE_OVERLAY.
        this.gridView.setScrollBarStyle(0x2000000);

        // A transparent cache color hint means no solid color is assumed behind the items while
        // scrolling.
        this.gridView.setCacheColorHint(0x00000000);
        this.gridView.setFadingEdgeLength(0);
        this.gridView.setDrawingCacheBackgroundColor(0x00000000);
        this.wallpaperAdapter = new ThumbnailAdapter(this.activity);
        this.gridView.setAdapter(this.wallpaperAdapter);
        this.gridView.setOnScrollListener(this.scrollListener);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.thumbnailLoader = new ImageLoader(this.activity);
        Drawable drawable = this.activity.getResources().getDrawable(
                Drawables.default_thumbnail);
        this.thumbnailLoader.setPlaceholder(drawable);
        this.wallpaperAdapter.setImageLoader(this.thumbnailLoader);
        this.mOrder = "time";
        this.page = 1;
        // The first request uses loadCallback, which is separate from the pageCallback that
        // loadNextPage passes.
        String urlStr = WallpaperApp.getUrls().getCategoryListUrl(this.page, 30);
        this.setLoading(true);
        (new CategoryListTask(this.loadCallback)).execute(new String[] { urlStr });
    }
    
    private String mOrder;
    
    public CategoryFragment() {
        this.reloading = false;
        this.mOrder = "time";
        this.page = 1;
        this.loading = false;
        // Both callbacks hold this fragment, so they are created here once and reused for every
        // request.
        this.loadCallback = new CategoryLoadCallback(this);
        this.pageCallback = new CategoryLoadMoreCallback(this);
    }

    @Override
    public final void notifySelected(Context arg0) {
        super.notifySelected(arg0);
        updateMenu();
    }}

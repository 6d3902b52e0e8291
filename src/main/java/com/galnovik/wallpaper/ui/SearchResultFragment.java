/*
 * Shows the wallpapers found for a keyword in a two-column grid and pages through them.
 * onViewCreated builds the grid and asks for page 1 with the first-page callback. The scroll
 * listener calls loadNextPage when the grid comes to rest at the bottom and hasNext is set, and
 * the next-page callback appends that page's results. hasNext also acts as a lock: it is cleared
 * before each next-page request and set again only by a callback, so at most one next page is in
 * flight. The callbacks reach back through the package fields page, hasNext and atBottom.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvodor.io.ResultCallback;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.wallpaper.R;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.data.WallpaperListTask;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

public class SearchResultFragment extends ResourceFragment {
    protected WallpaperListAdapter adapter;

    protected GridView gridView;

    /**
     * Holds the number of the last page asked for; the first request uses 1.
     */
    protected int page = 1;

    protected ImageLoader imageLoader;

    private AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(this);

    private FragmentHost loadListener = new SearchLoadListener(this);

    private String keyword;

    /**
     * Opens the detail screen with the item under "item", which SingleWallpaperActivity forwards
     * into the detail fragment's arguments.
     */
    protected final void openWallpaper(WallpaperItem item) {
        Intent intent = new Intent(context, SingleWallpaperActivity.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    /**
     * Used only for the first page. It replaces the grid's items instead of adding to them, and it
     * also hides any tip that was shown.
     */
    protected final void showResults(ArrayList list) {
        showContent();
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        gridView.post(new SearchFooterRunnable(this));
        setLoading(false);
    }

    /**
     * Adds to the items already shown and leaves the tips view alone.
     */
    protected final void appendResults(ArrayList list) {
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
        setLoading(false);
    }

    protected final void showNetworkError() {
        showTip(R.drawable.ic_tips, R.string.network_error);
    }

    protected final void showEmptyTip() {
        showTip(R.drawable.ic_tips, R.string.empty_result);
    }

    private AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);

    /**
     * The scroll listener sets this when the last item is visible, then reads and clears it when
     * scrolling stops.
     */
    boolean atBottom;

    /**
     * Stays false until the first page answers, so no next page can be asked for before that.
     */
    boolean hasNext = false;

    private ResultCallback firstPageCallback = new SearchFirstPageCallback(this);

    private ResultCallback nextPageCallback = new SearchNextPageCallback(this);

    protected final void loadNextPage() {
        // The counter advances before the request; a failed request steps it back.
        page++;
        // No further page is asked for until this one answers.
        hasNext = false;
        String url = WallpaperApp.getUrls().getSearchUrl(keyword, page);
        setLoading(true);
        new WallpaperListTask(nextPageCallback).execute(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();

        // Missing arguments give an empty keyword, which is both searched for and shown in the
        // title.
        if (b != null && b.containsKey("key")) {
            keyword = b.getString("key");
        } else {
            keyword = "";
        }

        // The title puts the keyword in quotes before the localized suffix; for example, the
        // keyword cat gives "cat" followed by the search-result string.
        setTitle("\"" + keyword + "\"" + getString(R.string.search_result));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.content);
        gridView.setNumColumns(2);

        // The same dimension is used for both spacings, so gaps between rows match gaps between
        // columns.
        int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        int verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new WallpaperListAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(itemClickListener);

        imageLoader = new ImageLoader(context);
        adapter.setImageLoader(imageLoader);

        // Resets the page counter so that a recreated view starts again from page 1 instead of
        // continuing the old count.
        page = 1;
        String url = WallpaperApp.getUrls().getSearchUrl(keyword, page);
        setLoading(true);
        new WallpaperListTask(firstPageCallback).execute(url);
    }
}

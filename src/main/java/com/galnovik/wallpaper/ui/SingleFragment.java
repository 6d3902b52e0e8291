/*
 * Shows a category's wallpapers, or the general list when no topic is given, in a two-column grid
 * with an optional recommendation header. onCreate picks the topic and sets fromTopic.
 * onViewCreated uses fromTopic to decide whether to add the header, and loadFirstPage uses it to
 * choose the request's arguments. onViewCreated ends by sorting by time, which makes the first
 * page request. The sort buttons reload page 1, and loadNextPage fetches the following page while
 * clearing hasNext until that page answers. Listener objects hold the fragment and call back into
 * its package-visible fields and methods.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.widget.HeaderGridView;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.themestore.widget.ResourceRecommendView;
import com.galnovik.wallpaper.R;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.data.RemoteWallpaperStore;
import com.galnovik.wallpaper.data.WallpaperFetchTask;
import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

public class SingleFragment extends ResourceFragment {
    protected RemoteWallpaperStore wallpaperLoader;

    /**
     * Assigned only for the general list; it stays null on a topic page.
     */
    ResourceRecommendView recommendView;

    protected HeaderGridView gridView;

    protected WallpaperListAdapter adapter;

    private CategoryItem topic;

    /**
     * True only when a topic came in the arguments; the general list leaves it false.
     */
    boolean fromTopic;

    /**
     * Starts as pop, but onViewCreated switches it to time before the first load.
     */
    protected String sortOrder = "pop";

    protected int page = 1;

    protected ImageLoader imageLoader;

    protected final void openCategory(CategoryItem topic) {
        Intent intent = new Intent(context, SingleCategoryActivity.class);
        intent.putExtra("topic", topic);
        startActivity(intent);
    }

    private View.OnClickListener sortClickListener = new SingleClickListener(this);

    private View.OnClickListener sortByTimeClickListener = new SingleClickListener2(this);

    private AdapterView.OnItemClickListener itemClickListener = new SingleWallpaperClickListener(this);

    private FragmentHost loadListener = new SingleFragmentRef(this);

    /**
     * Opens ViewImageActivity, which sets a full-screen window and forwards the item to the detail
     * fragment.
     */
    public final void openWallpaper(WallpaperItem item) {
        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    /**
     * Replaces the items with a first page and hides any tip that was shown.
     */
    protected final void showResults(ArrayList list) {
        showContent();
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        gridView.post(new SingleSelectionRunnable(this));
        setLoading(false);
    }

    @Override
    public final void notifySelected(Context context) {
        super.notifySelected(context);

        updateActionBar();
    }

    protected final void appendResults(ArrayList list) {
        adapter.addItems(list);
        adapter.notifyDataSetChanged();
        setLoading(false);
    }

    /**
     * Both sorts reset to page 1 and replace the list through the first-page callback.
     */
    protected final void sortByTime() {
        sortOrder = "time";
        loadFirstPage();
    }

    protected final void sortByPopularity() {
        sortOrder = "pop";
        loadFirstPage();
    }

    protected final void showNetworkError() {
        showTip(R.drawable.ic_tips, R.string.network_error);
    }

    protected final void showEmptyTip() {
        showTip(R.drawable.ic_tips, R.string.empty_result);
    }

    private View.OnClickListener retryClickListener = new SingleEmptyClickListener(this);

    private TextWatcher searchWatcher = new SingleTextWatcher(this);

    private View.OnKeyListener keyListener = new SingleKeyListener(this);

    private AbsListView.OnScrollListener scrollListener = new SingleScrollListener(this);

    boolean loadingMore;

    /**
     * Unlike on the search page, this starts true, and loadFirstPage sets it again on every
     * reload.
     */
    boolean hasNext = true;

    private ResultCallback firstPageCallback = new SingleListCallback(this);

    private ResultCallback nextPageCallback = new SingleLoadMoreCallback(this);

    /**
     * Static so that a callback can fill the header. It does nothing on a topic page, where
     * recommendView is never assigned.
     */
    static void setCategories(SingleFragment fragment, ArrayList list) {
        if (fragment.recommendView != null) {
            fragment.recommendView.setItems(list);
        }
    }

    /**
     * For example, after page 1 this asks for page 2 of the same topic id.
     */
    protected final void loadNextPage() {
        page++;
        // No further page is asked for until this one answers.
        hasNext = false;
        String url = WallpaperApp.getUrls().getCategoryUrl(topic.id, page);
        setLoading(true);
        new WallpaperFetchTask(nextPageCallback).execute(url);
    }

    private void loadFirstPage() {
        // Set before the request, so a reload can page again even if an earlier next-page request
        // had cleared the flag.
        hasNext = true;
        page = 1;
        String url = WallpaperApp.getUrls().getCategoryUrl(topic.id, page);
        setLoading(true);
        WallpaperFetchTask task = new WallpaperFetchTask(firstPageCallback);
        // Only the general list passes the extra "1" argument to the fetch task.
        if (fromTopic) {
            task.execute(url);
        } else {
            task.execute(url, "1");
        }
    }

    private AdapterView.OnItemClickListener recommendItemClickListener = new SingleItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();

        // A topic makes the page category-specific and sets the title to the topic's name.
        if (b != null && b.containsKey("topic")) {
            topic = (CategoryItem) b.getParcelable("topic");
            fromTopic = true;
            setTitle(topic.name);
        } else {
            // Otherwise a fallback CategoryItem is built here, so topic is never null when the URL
            // builders read topic.id.
            topic = new CategoryItem("all", (byte) 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = (HeaderGridView) view.findViewById(R.id.content);
        gridView.setNumColumns(2);

        int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        int verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        imageLoader = new ImageLoader(context);
        // The placeholder set on the shared loader is used by both the grid adapter and the
        // recommendation header.
        Drawable placeholder = context.getResources().getDrawable(R.drawable.default_image);
        imageLoader.setPlaceholder(placeholder);

        // Inflated against the grid even on a topic page, where it is then not added.
        View headerView = ActivityUtils.inflate(context, R.layout.recommend_header, gridView);

        // the recommendation header only appears on the general list
        if (!fromTopic) {
            recommendView = (ResourceRecommendView) headerView.findViewById(R.id.recommend);
            recommendView.setImageLoader(imageLoader);
            recommendView.setOnItemClickListener(recommendItemClickListener);
            gridView.addHeaderView(headerView);
        }

        adapter = new WallpaperListAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(itemClickListener);

        adapter.setImageLoader(imageLoader);

        wallpaperLoader = WallpaperApp.getRemoteStore();
        // Starts fetching recommendations; setCategories is the static entry point that puts a
        // list into the header when one exists.
        wallpaperLoader.fetchRecommends();

        // Starts the first load: sortByTime sets the order and calls loadFirstPage.
        sortByTime();
    }
}

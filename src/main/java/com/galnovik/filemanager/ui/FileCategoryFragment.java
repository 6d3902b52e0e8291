/*
 * Drives the file-category page of a tabbed file manager: a home panel with per-category counts,
 * size legends and a two-digit usage display, a grid of files for one category, a favorites list,
 * and a panel shown when no SD card is ready. Visibility is governed by a small state machine
 * (currentState, with pendingState remembering where to return once the card is back). Lifecycle
 * order matters: onCreate registers the media receiver, onCreateView builds the views, action
 * helper, icon cache and adapter, and onActivityCreated wires the category buttons, creates the
 * data manager and runs the first updateUi. Static helpers take the fragment as their first
 * argument and update its views, so code outside the instance can push counts, sizes, the digit
 * display and category changes. Copy and move requests are handed to the file-view fragment and
 * the host is switched to its tab.
 */
package com.galnovik.filemanager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.filemanager.CategoryActions;
import com.galnovik.filemanager.CategoryDataManager;
import com.galnovik.filemanager.CategoryHost;
import com.galnovik.filemanager.FileCategory;
import com.galnovik.filemanager.FileQuery;
import com.galnovik.filemanager.FileUtils;
import com.galnovik.filemanager.IconCache;
import com.galnovik.filemanager.R;
import com.galnovik.filemanager.SelectionListener;
import com.galnovik.filemanager.StorageVolume;
import com.galnovik.filemanager.ViewMode;
import com.galnovik.filemanager.image.ImageLoader;
import com.galnovik.filemanager.model.ListItem;
import com.galnovik.os.app.ViewPagerFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;

/**
 * Serves as the host for the category action helper and grid adapter, answering their requests for
 * items, views, context and UI-thread execution.
 */
public class FileCategoryFragment extends ViewPagerFragment implements
        CategoryHost, SelectionListener, QueryCallback {
    /**
     * Pending delayed refresh; scheduleRefresh replaces it and clearTimer drops the reference.
     */
    Timer timer;
    CategoryActions menuHelper;
    CategoryDataManager dataManager;
    protected ImageLoader loader;
    private IconCache iconCache;
    MyView myView;
    private GridView gridView;
    HorizontalScrollView tabScroll;
    private ImageView badgeImage;
    private FrameLayout container;
    ImageView bottomImage;
    private MediaReceiver mediaReceiver;
    private Activity activity;
    private FileViewFragment fileViewFragment;

    /** map between category button id and category */
    static HashMap categoryByResId = new HashMap();
    static {
        // Keys are the button view ids also bound in onActivityCreated; the Other and All
        // categories have no button and so no entry.
        categoryByResId.put(R.id.category_music, FileCategory.Music);
        categoryByResId.put(R.id.category_video, FileCategory.Video);
        categoryByResId.put(R.id.category_pic, FileCategory.Picture);
        categoryByResId.put(R.id.category_theme, FileCategory.Theme);
        categoryByResId.put(R.id.category_doc, FileCategory.Doc);
        categoryByResId.put(R.id.category_zip, FileCategory.Zip);
        categoryByResId.put(R.id.category_apk, FileCategory.Apk);
        categoryByResId.put(R.id.category_fav, FileCategory.Favorite);
    }

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Built at field initialisation and attached to the grid in onCreateView.
     */
    private AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);

    CategoryAdapter adapter;
    /**
     * Filled in onActivityCreated with each category mapped to its position in
     * CategoryDataManager.CATEGORIES.
     */
    private HashMap indexById = new HashMap();

    View.OnClickListener clickListener = new CategoryClickListener(this);
    private boolean pendingReset = false;

    /**
     * Starts as Invalid so the first updateUi with a ready card always switches to Home.
     */
    private ViewState currentState = ViewState.Invalid;
    /**
     * Holds the state to restore when the SD card becomes ready again; Invalid means nothing is
     * pending.
     */
    private ViewState pendingState = ViewState.Invalid;

    Handler handler = new UiHandler(this);
    View rootView;

    /**
     * The id must exist in the inflated layout, since the result of findViewById is used without a
     * null check.
     */
    private void bindClick(int resId) {
        rootView.findViewById(resId).setOnClickListener(clickListener);
    }

    private void setTextById(int resId, String text) {
        TextView tv = (TextView) rootView.findViewById(resId);
        tv.setText(text);
    }

    /**
     * Unlike the click and text helpers, this tolerates an id missing from the layout and then
     * does nothing.
     */
    private void setVisibilityById(int resId, boolean visible) {
        View v = rootView.findViewById(resId);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void switchCategoryState(ViewState nextState, FileCategory cat) {
        // Re-entering the current state changes nothing, badge included, so choosing a second
        // category while already in Category leaves the panels as they are.
        if (currentState == nextState)
            return;
        currentState = nextState;
        // Every panel and the title icon are hidden first, so after the switch at most one panel
        // is visible.
        setVisibilityById(R.id.category_cate, false);
        setVisibilityById(R.id.favorite_list, false);
        setVisibilityById(R.id.category_pages, false);
        setVisibilityById(R.id.category_normal, false);
        setVisibilityById(R.id.category_nosd, false);
        updateCategoryIcon(false, cat);
        switch (nextState) {
            case NoSD:
                setVisibilityById(R.id.category_nosd, true);
                break;
            case Home:
                setVisibilityById(R.id.category_pages, true);
                if (pendingReset) {
                    pendingReset = false;
                }
                break;
            case Category:
                setVisibilityById(R.id.favorite_list, false);
                setVisibilityById(R.id.category_cate, true);
                // The title icon and badge are shown only when the grid is empty; for example Apk
                // with zero rows shows the apks badge.
                updateCategoryIcon(adapter.getCount() == 0, cat);
                break;
            case Favorite:
                setVisibilityById(R.id.favorite_list, true);
                break;
            default:
                break;
        }
    }

    /**
     * With the card ready, a pending state is restored first, otherwise an Invalid or NoSD state
     * falls back to Home; then counts are reloaded in the background and both file lists
     * refreshed.
     */
    final void updateUi() {
        Logger.verbose("internal update UI");
        if (FileUtils.isSdCardReady()) {
            if (pendingState != ViewState.Invalid) {
                switchCategoryState(pendingState, null);
                pendingState = ViewState.Invalid;
            }
            else if ((currentState == ViewState.Invalid) || (currentState == ViewState.NoSD)) {
                switchCategoryState(ViewState.Home, null);
            }
            new UpdateTask(this).execute();
            menuHelper.refreshFileList();
            fileViewFragment.refreshFileList();
        }
        else {
            // Remembers the state left behind, but not NoSD itself, so repeated calls without a
            // card keep the original state to return to.
            if (currentState != ViewState.NoSD)
                pendingState = currentState;
            switchCategoryState(ViewState.NoSD, null);
        }
    }

    /**
     * An empty selection does nothing, not even the tab switch; otherwise the files go to the
     * file-view fragment and the host, which must be a ContainerActivity, shows that tab.
     */
    private void copySelected(ArrayList files) {
        if (files.size() == 0)
            return;
        fileViewFragment.copyFiles(files);
        Log.e("FileManager", "copyFile");
        ((ContainerActivity) activity).switchToTab(FileUtils.FILE_VIEW_TAB);
    }

    /**
     * Same flow as copySelected, handing the files to the file-view fragment's move operation
     * instead.
     */
    private void moveSelected(ArrayList files) {
        if (files.size() == 0)
            return;
        fileViewFragment.moveFiles(files);
        ((ContainerActivity) activity).switchToTab(FileUtils.FILE_VIEW_TAB);
    }

    private void updateCategoryIcon(boolean visible, FileCategory cat) {
        // Looked up in the activity's view tree, not in rootView, so the title can belong to the
        // host layout.
        View titleIcon = activity.findViewById(R.id.category_title);

            if (titleIcon != null) {
                if (!visible) {
                    titleIcon.setVisibility(View.GONE);
                } else {
                    titleIcon.setVisibility(View.VISIBLE);
                    // A null category keeps whatever badge was set before; Theme, Favorite and
                    // Other also leave it unchanged.
                    if(cat != null) {
                    if(cat == FileCategory.Apk) {
                    	badgeImage.setImageResource(R.drawable.file_category_apks_md);
                    } else if(cat == FileCategory.Music) {
                    	badgeImage.setImageResource(R.drawable.file_category_music_md);
                    } else if(cat == FileCategory.Picture) {
                    	badgeImage.setImageResource(R.drawable.file_category_pictures_md);
                    } else if(cat == FileCategory.Video) {
                    	badgeImage.setImageResource(R.drawable.file_category_video_md);
                    } else if(cat == FileCategory.Zip) {
                    	badgeImage.setImageResource(R.drawable.file_category_zip_md);
                    } else if(cat == FileCategory.Doc) {
                    	badgeImage.setImageResource(R.drawable.file_category_files_md);
                    }
                    }

                }
            }
        }

    /** shows the result as two digit images and passes the scaled value to the view */
    static void setDigitalView(FileCategoryFragment fragment, int result) {
        Logger.verbose("internal setDigitalView");
        ImageView tensView = (ImageView) fragment.rootView.findViewById(R.id.digit_tens);
        ImageView onesView = (ImageView) fragment.rootView.findViewById(R.id.digit_ones);
        // Example: result 42 gives tens 4 and ones 2, so both digit views show; result 7 gives
        // tens 0, the tens view is hidden and only digit 7 is shown.
        int tens = result / 10;
        int ones = result % 10;
        String packageName = fragment.context.getPackageName();
        Logger.verbose("setDigitalView result: " + result);
        Logger.verbose("setDigitalView mT3: " + tens);
        Logger.verbose("setDigitalView mT4: " + ones);
        if (result < 10) {
            tensView.setVisibility(View.GONE);
            // Drawables are found by name at run time, built from the digit, so each digit 0 to 9
            // needs a matching drawable.
            onesView.setImageResource(fragment.context.getResources()
                    .getIdentifier("filemanager_number_white_" + ones, "drawable", packageName));
        } else {
            tensView.setVisibility(View.VISIBLE);
            tensView.setImageResource(fragment.context.getResources()
                    .getIdentifier("filemanager_number_white_" + tens, "drawable", packageName));
            onesView.setImageResource(fragment.context.getResources()
                    .getIdentifier("filemanager_number_white_" + ones, "drawable", packageName));
        }
        Logger.verbose("internal create MyView");
        // Integer arithmetic truncates: 42 becomes 42 * 150 / 100 = 63, and 7 becomes 10.
        fragment.myView.setNum(result * 150 / 100);
        Logger.verbose("after MyView setNum");
    }

    static void setText(FileCategoryFragment fragment, int resId, String text) {
        fragment.setTextById(resId, text);
    }

    static void onCategorySelected(FileCategoryFragment fragment, FileCategory cat) {
        // Only a real change updates the data manager and sets the path to the root path plus the
        // category's display name.
        if (fragment.dataManager.getCurrentCategory() != cat) {
            fragment.dataManager.setCurrentCategory(cat);
            fragment.menuHelper.setCurrentPath(fragment.menuHelper.getRootPath()
                    + fragment.getString(fragment.dataManager.getCurrentCategoryNameId()));
            fragment.menuHelper.refreshFileList();
        }
        // Refreshes again whether or not the category changed, so reselecting the same category
        // still reloads its list.
        fragment.menuHelper.refreshFileList();
        // Favorites use their own list without the tab strip; every other category shows the grid,
        // the tab strip and the bottom image.
        if (cat == FileCategory.Favorite) {
            fragment.switchCategoryState(ViewState.Favorite, cat);
        } else {
            fragment.switchCategoryState(ViewState.Category, cat);
            fragment.tabScroll.setVisibility(View.VISIBLE);
            fragment.bottomImage.setVisibility(View.VISIBLE);
        }
        // Resets the image loader after the switch so thumbnail loading starts over for the new
        // list.
        fragment.loader.reset();
    }

    static void setCategoryCount(FileCategoryFragment fragment, FileCategory cat, long count) {
        // Other and All have no count label and fall to the default, leaving the view untouched; a
        // count of 12 is shown as "(12)".
        int resId;
        switch (cat) {
            case Music:
                resId = R.id.category_music_count;
                break;
            case Video:
                resId = R.id.category_video_count;
                break;
            case Picture:
                resId = R.id.category_pic_count;
                break;
            case Theme:
                resId = R.id.category_theme_count;
                break;
            case Doc:
                resId = R.id.category_doc_count;
                break;
            case Zip:
                resId = R.id.category_zip_count;
                break;
            case Apk:
                resId = R.id.category_apk_count;
                break;
            case Favorite:
                resId = R.id.category_fav_count;
                break;
            default:
                resId = 0;
                break;
        }
        if (resId != 0) {
            fragment.setTextById(resId, "(" + count + ")");
        }
    }

    static void showEmptyIcon(FileCategoryFragment fragment, boolean visible) {
        fragment.updateCategoryIcon(visible, null);
    }

    static void setCategorySize(FileCategoryFragment fragment, FileCategory cat, long size) {
        // Each case pairs a legend view with a name string; Favorite and All have no legend and
        // are skipped, while Other has a legend but no count label.
        int nameId = 0;
        int resId;
        switch (cat) {
            case Music:
                resId = R.id.category_legend_music;
                nameId = R.string.category_music;
                break;
            case Video:
                resId = R.id.category_legend_video;
                nameId = R.string.category_video;
                break;
            case Picture:
                resId = R.id.category_legend_picture;
                nameId = R.string.category_picture;
                break;
            case Theme:
                resId = R.id.category_legend_theme;
                nameId = R.string.category_theme;
                break;
            case Doc:
                resId = R.id.category_legend_doc;
                nameId = R.string.category_document;
                break;
            case Zip:
                resId = R.id.category_legend_zip;
                nameId = R.string.category_zip;
                break;
            case Apk:
                resId = R.id.category_legend_apk;
                nameId = R.string.category_apk;
                break;
            case Other:
                resId = R.id.category_legend_other;
                nameId = R.string.category_other;
                break;
            default:
                resId = 0;
                break;
        }
        if (resId != 0 && nameId != 0) {
            // Produces the category name, a colon and the size formatted by
            // FileUtils.convertStorage.
            fragment.setTextById(resId, fragment.context.getString(nameId) + ":" + FileUtils.convertStorage(size));
        }
    }

    static Timer clearTimer(FileCategoryFragment fragment) {
        // After this the next scheduleRefresh creates a timer without cancelling any earlier one;
        // the return value is always null.
        fragment.timer = null;
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so rootView, the action helper and the adapter already exist
        // when the buttons are bound and updateUi runs.
        super.onActivityCreated(savedInstanceState);

        bindClick(R.id.category_music);
        bindClick(R.id.category_video);
        bindClick(R.id.category_pic);
        bindClick(R.id.category_theme);
        bindClick(R.id.category_doc);
        bindClick(R.id.category_zip);
        bindClick(R.id.category_apk);
        bindClick(R.id.category_fav);

        // The data manager is created here rather than in onCreateView, so loadQueryResults and
        // createSnapshot depend on this step having run.
        dataManager = new CategoryDataManager(activity);
        for (int i = 0; i < CategoryDataManager.CATEGORIES.length; i++) {
            indexById.put(CategoryDataManager.CATEGORIES[i], i);
        }

        Logger.verbose("before updateUI");
        updateUi();
        Logger.verbose("after updateUI");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mediaReceiver = new MediaReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: URI as data, and a filter without a data scheme would
        // only match intents without data, so these actions would not be received.
        intentFilter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        // Unregisters through the activity, and only when one was captured in onCreateView.
        if (activity != null)
            activity.unregisterReceiver(mediaReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("onDestroyView");
    }

    @Override
    public final boolean onMenuCommand(int id) {
        boolean ret = false;
        // Selection must be collected before getSelectedFileList is read, otherwise copy and move
        // would act on stale checks.
        menuHelper.collectSelection();

        // Each operation accepts either its resource id or a fixed numeric id.
        if (id == R.id.action_copy || id == 104) {
            copySelected(menuHelper.getSelectedFileList());
            menuHelper.exitActionMode();
            ret = true;
        } else if (id == R.id.action_move || id == 106) {
            moveSelected(menuHelper.getSelectedFileList());
            menuHelper.exitActionMode();
            ret = true;
        } else if (id == 3) {
            setHasOptionsMenu(false); //clear inflated menu
            switchCategoryState(ViewState.Home, null); //toggle to home state
            ret = true;
        }

        return ret;
    }

    @Override
    protected final boolean updatePanelMenu(Menu menu) {
        return super.updatePanelMenu(menu);
    }

    @Override
    public final void notifyUnselected(Context prev) {
        super.notifyUnselected(prev);
        Logger.verbose("File category onUnSelected");

        // Leaving the page drops any selection in progress and redraws the grid without
        // checkmarks.
        if (menuHelper.isInSelection()) {
            menuHelper.clearSelection();
            adapter.notifyDataSetChanged();
            refreshView();
        }
    }

    @Override
    public final void notifySelected(Context prev) {
        super.notifySelected(prev);
    }

    @Override
    public final boolean isFileAction(int id) {
        // True for exactly four fixed command ids.
        return (id == 100
            || id == 101
            || id == 105
            || id == 117);
    }

    @Override
    public final void onItemChosen(ListItem item) {
    }

    @Override
    public final void onItemDeselected(ListItem item) {
        // Deselecting an item reloads the list through the action helper.
        menuHelper.refreshFileList();
    }

    @Override
    public final Context resolveContext() {
        return activity;
    }

    @Override
    public final ListItem getItemAt(int position) {
        return adapter.getFileItem(position);
    }

    @Override
    public final View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public final Collection getAllItems() {
        return adapter.getAllFiles();
    }

    @Override
    public final void onQueryChanged(FileQuery query) {
        menuHelper.refreshFileList();
    }

    @Override
    public final void runOnUi(Runnable r) {
        // Requires the fragment to be attached, since activity is set in onCreateView.
        activity.runOnUiThread(r);
    }

    @Override
    public final void scheduleUiUpdate() {
        // Lets callers on other threads request a UI update by posting it to the UI thread.
        runOnUi(new UiUpdateRunnable(this));
    }

    @Override
    public final IconCache getIconCache() {
        return iconCache;
    }

    @Override
    public final int getItemTotal() {
        return adapter.getCount();
    }

    @Override
    public final boolean goHome() {
        // Always reports success, whatever the previous state.
        switchCategoryState(ViewState.Home, null);
        return true;
    }

    @Override
    public final String defaultTitle(String arg) {
        return "";
    }

    @Override
    public final String withAppPrefix(String str) {
        // Prepends the app-prefix string resource to the given text.
        return context.getString(R.string.ui_app_prefix) + str;
    }

    public final FragmentSnapshot createSnapshot() {
        FragmentSnapshot snapshot = new FragmentSnapshot(this);
        // A non-null volume marks the card ready and stores its info; otherwise both fields are
        // cleared.
        StorageVolume vol = FileUtils.getSdCardInfo();
			if (vol != null) {
				snapshot.sdCardReady = true;
				snapshot.sdCardInfo = vol;
			} else {
				snapshot.sdCardReady = false;
				snapshot.sdCardInfo = null;
        }
        // Category info is refreshed on the calling thread after the SD fields are set.
        dataManager.refreshCategoryInfo();
		return snapshot;
	}


    @Override
    public final boolean handleBack() {
        boolean handled = true;
        // An active selection is cleared and the back press is consumed.
        if (menuHelper.isInSelection()) {
            menuHelper.clearSelection();
            adapter.notifyDataSetChanged();
            refreshView();
        } else {
            // Home reports the press as unhandled so the host can act on it.
            if (currentState != ViewState.Home) {
                handled = false;
            }
            // Outside Home and NoSD, the tab strip and bottom image are hidden and the action
            // helper decides; NoSD also returns false.
            if (!handled && currentState != ViewState.NoSD && menuHelper != null) {
                tabScroll.setVisibility(View.GONE);
                bottomImage.setVisibility(View.GONE);
                handled = menuHelper.onBackPressed();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    public final void requestRefresh() {
        refreshView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Logger.debug("onCreateView");

        // The activity must be a ContainerActivity that already holds the file-view fragment,
        // since copy, move and updateUi call into it.
        activity = getActivity();
        fileViewFragment = (FileViewFragment) ((ContainerActivity) activity).getFragment(FileUtils.FILE_VIEW_TAB);
        Logger.debug("mFileViewActivity:" + fileViewFragment);
        rootView = inflater.inflate(R.layout.file_category, container, false);
        tabScroll = (HorizontalScrollView) rootView.findViewById(R.id.file_tabs);
        badgeImage = (ImageView) rootView.findViewById(R.id.bottom_icon);
        this.container = (FrameLayout) rootView.findViewById(R.id.file_frame_list);
        // Reset here so that after the view is recreated, updateUi switches back to Home.
        currentState = ViewState.Invalid;

		// The action helper is created before the adapter, which takes it as an argument.
		menuHelper = new CategoryActions(this);
        menuHelper.setMode(ViewMode.View);
        menuHelper.setRootPath("/");

        iconCache = new IconCache(activity);
        // The image loader is the one owned by the icon cache, so onCategorySelected resetting it
        // affects the adapter's thumbnails.
        loader = iconCache.imageLoader;
        bottomImage = (ImageView) rootView.findViewById(R.id.file_bchlder);
        adapter = new CategoryAdapter(activity, menuHelper, iconCache);
        Logger.verbose("before mMyView");
        myView = (MyView) rootView.findViewById(R.id.content);
        // The digit display is initialised before setDigitalView may call setNum on it.
        myView.init(context);
        myView.setOnClickListener(new MyViewClickListener(this));

        Logger.verbose("after mMyView");
        gridView = (GridView) rootView.findViewById(R.id.category_cate);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.color.grid_selector);
        gridView.setOnScrollListener(scrollListener);
        // Long clicks on grid items are handled by ItemLongClickListener.
        gridView.setLongClickable(true);
        gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
        return rootView;
    }

    public final void showActionMenu() {
        // Enters edit mode, then builds a panel menu whose ids are handled in
        // onOptionsItemSelected.
        setEditMode(true);
        MenuItem item;
        Menu menu = new belvodor.app.ActionMenu(getActivity());
        item = menu.add(101, 1111, 0, R.string.refresh);
        item.setEnabled(true);

        // Item 1112 selects all; 1111 clears the selection and redraws the grid.
        item = menu.add(101, 1112, 0, R.string.select);

        item = menu.add(101, 1113, 0, R.string.action_settings);
        item.setIcon(R.drawable.ic_belvodor_setting);

        // Item 1114 starts selection mode with a SelectionCallback rather than sending files
        // directly.
        item = menu.add(101, 1114, 0, R.string.share);
        item.setIcon(R.drawable.ic_belvodor_share);

        // Item 1115 opens a second menu of file operations with ids 2000 to 2004.
        item = menu.add(101, 1115, 0, R.string.more);
        item.setIcon(R.drawable.ic_belvodor_more);
        // Passed to the base class's panel update, then the panel is redrawn.
        super.updatePanelMenu(menu);
        refreshPanel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The More menu's commands (2000-2004) act on what is checked now.
        if (menuItem.getItemId() >= 2000) {
            menuHelper.collectSelection();
        }
        // Ids 1111 to 1115 and 2004 fall through to the base class; 2000 to 2003 return true
        // directly.
        if (menuItem.getItemId() == 1111) {
            menuHelper.clearSelection();
            adapter.notifyDataSetChanged();
            refreshView();
        } else if (menuItem.getItemId() == 1112) {
            menuHelper.selectAll();
        } else if (menuItem.getItemId() == 1114) {
            menuHelper.startSelection(new SelectionCallback(this));
        }  else if(menuItem.getItemId() == 1113) {
        	menuHelper.onOperationSetting();
        }  else if (menuItem.getItemId() == 1115) {
        	Menu menu = new belvodor.app.ActionMenu(getActivity());
        	menu.add(101, 2000, 0, context.getResources().getString(R.string.paste));
        	menu.add(101, 2001, 0, context.getResources().getString(R.string.delete));
        	menu.add(101, 2002, 0, context.getResources().getString(R.string.move));
        	menu.add(101, 2003, 0, context.getResources().getString(R.string.properties));
        	menu.add(101, 2004, 0, context.getResources().getString(R.string.Share));
         	showPopupMenu(menu);
        } else if (menuItem.getItemId() == 2000) {
        	// Stores 0 under the "previousFrag" key before the copy is handed to the file-view
        	// fragment.
        	prefs = context.getSharedPreferences("previousFrag", 1);
        	prefsEditor = prefs.edit();
        	prefsEditor.putInt("previousFrag", 0).commit();
            // The item labelled paste copies the current selection and switches to the file-view
            // tab.
            copySelected(menuHelper.getSelectedFileList());
            menuHelper.exitActionMode();
            fileViewFragment.onOperationStarted();
            return true;
        } else if (menuItem.getItemId() == 2001) {
            // Delete runs on the collected selection, then selection and action mode are cleared
            // before redrawing.
            menuHelper.onOperationDelete();
            menuHelper.clearSelection();
            menuHelper.exitActionMode();
            refreshView();
            return true;
        } else if (menuItem.getItemId() == 2002) {
        	prefs = context.getSharedPreferences("previousFrag", 1);
        	prefsEditor = prefs.edit();
        	prefsEditor.putInt("previousFrag", 0).commit();
        	moveSelected(menuHelper.getSelectedFileList());
            menuHelper.exitActionMode();
            refreshView();
            fileViewFragment.onOperationStarted();
            return true;
        } else if (menuItem.getItemId() == 2003) {
        	// Shows properties for the selection collected above.
        	menuHelper.onOperationInfo();
        	menuHelper.exitActionMode();
            refreshView();
            return true;
        } else if (menuItem.getItemId() == 2004) {
        	menuHelper.onOperationSend();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final synchronized void scheduleRefresh() {
    	// Cancelling the previous timer makes repeated calls collapse into one: three calls 300 ms
    	// apart give one RefreshTask about 1000 ms after the last.
    	if(timer != null) {
    		timer.cancel();
    	}
        // A fresh timer is needed because a cancelled Timer cannot schedule new tasks.
        timer = new Timer();
        // The task runs on the timer's own thread, not the UI thread.
        timer.schedule(new RefreshTask(this), 1000L);
    }

    @Override
    public final boolean loadQueryResults(String url, FileQuery query) {
        FileCategory cat = dataManager.getCurrentCategory();
        // Favorites and the All view are not backed by a category query; returning false leaves
        // them to the caller.
        if (cat == FileCategory.Favorite || cat == FileCategory.All)
            return false;
        Cursor c = dataManager.query(cat, query.getOrder());
        // The empty-state icon is shown when the query fails or returns no rows.
        updateCategoryIcon(c == null || c.getCount() == 0, null);
        adapter.changeCursor(c);
        // The list refresh is posted so it runs after the grid has handled the cursor change.
        gridView.post(new ListRefreshRunnable(this));
        return true;
    }

}

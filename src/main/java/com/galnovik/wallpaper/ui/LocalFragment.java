/*
 * Tab for wallpapers stored on the device, shown in a two-column HeaderGridView whose header holds
 * buttons for the system and live wallpaper choosers. onCreateView builds the grid and asks
 * LocalWallpaperStore to reload the wallpaper directory, and onLocalWallpapersLoaded then moves
 * the store's list into WallpaperSelectAdapter. Edit mode puts the adapter into selection and
 * swaps the panel menu to cancel, select all and delete, which onOptionsItemSelected acts on. A
 * handler registered in onCreate and removed in onDestroy receives messages 107003 and 107004 from
 * AppContext.
 */
package com.galnovik.wallpaper.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belvodor.core.Logger;
import com.belvodor.io.ActivityUtils;
import com.belvodor.message.AppContext;
import com.belvodor.message.MessageHandler;
import com.belvodor.widget.HeaderGridView;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.wallpaper.Dimens;
import com.galnovik.wallpaper.Drawables;
import com.galnovik.wallpaper.ExternalWallpaper;
import com.galnovik.wallpaper.Layouts;
import com.galnovik.wallpaper.Strings;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.WallpaperPaths;
import com.galnovik.wallpaper.data.LocalWallpaperStore;
import com.galnovik.wallpaper.model.LaunchTarget;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.List;

public class LocalFragment extends ResourceFragment {
    @Override
    protected final void setEditMode(boolean on) {
        // Keeps the adapter's select mode in step with the fragment's edit mode.
        super.setEditMode(on);
        this.adapter.setSelectMode(on);
    }

    /**
     * Built in a field initializer from the static messageIds, which are set before any instance
     * exists.
     */
    private MessageHandler dataObserver = new LocalMediaHandler(this, messageIds);
    /**
     * Clears the selection, leaves edit mode and rebuilds the menu, in that order.
     * buildOptionsMenu reads isEditMode, so setEditMode(false) must come before it.
     */
    private void resetAndReload() {
        this.adapter.clearSelection();
        this.setEditMode(false);
        this.buildOptionsMenu();
    }

    final void buildOptionsMenu() {
        belvodor.app.ActionMenu menu = null;
        if (this.isEditMode()) {
            menu = new belvodor.app.ActionMenu(this.getActivity());
            // Each item uses its string resource id as both item id and title, which is why
            // onOptionsItemSelected compares item ids against Strings constants. All items share
            // group 101.
            menu.add(101, Strings.menu_cancel, 0, Strings.menu_cancel);
            menu.add(101, Strings.menu_select_all, 0, Strings.menu_select_all);
            MenuItem item = menu.add(101, Strings.menu_delete, 0, Strings.menu_delete);
            item.setIcon(Drawables.ic_menu_delete);
        } else {
            // Outside edit mode the panel gets an empty menu.
            menu = new belvodor.app.ActionMenu(this.getActivity());
        }
        this.setPanelMenu(PANEL_MENU, menu);
        this.setPanelVisibility(PANEL_MENU, 0);
    }

    /**
     * Returns a new intent on each call, because openWallpaperChooser uses one to query and
     * another to launch.
     */
    static Intent createSetWallpaperIntent() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SET_WALLPAPER").addCategory("android.intent.category.DEFAULT");
        return intent;
    }

    static void openImage(LocalFragment fragment, WallpaperItem item) {
        Intent intent = new Intent(fragment.activity, ViewImageActivity.class);
        // The item goes as a Parcelable extra under "item", so only the fields WallpaperItem
        // writes reach ViewImageActivity; fileName does not.
        intent.putExtra("item", item);
        fragment.startActivity(intent);
    }

    // Starts the given component, or lets the gallery pick an image when no package is set
    static void launchTarget(LocalFragment fragment, LaunchTarget target) {
        if (target.packageName != null) {
            Intent intent = new Intent();
            // A non-null packageName needs a matching className here, and the explicit component
            // is started without asking for a result.
            intent.setComponent(new ComponentName(target.packageName, target.className));
            fragment.startActivity(intent);
        } else {
            try {
                // Request code 1 is the case that onActivityResult turns into a ViewImageActivity
                // launch. An ActivityNotFoundException, for example when that gallery class is
                // absent, ends in a toast.
                Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
                intent.setType("image/*");
                intent.setClassName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
                fragment.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                Logger.error(e.getMessage());
                ActivityUtils.showToast(Strings.gallery_not_found);
            }
        }
    }

    static void onLocalWallpapersLoaded(LocalFragment fragment) {
        fragment.adapter.setItems(fragment.localStore.getWallpapers());
        fragment.adapter.notifyDataSetChanged();
        // showContent is skipped when the list is empty.
        if (fragment.localStore.getWallpapers().size() > 0) {
            fragment.showContent();
        }
        fragment.gridView.post(new LocalRefreshRunnable(fragment));
    }

    // Opens the wallpaper chooser, preferring an activity whose name contains "gallery"
    static void openWallpaperChooser(LocalFragment fragment) {
        List<ResolveInfo> list = fragment.activity.getPackageManager().queryIntentActivities(createSetWallpaperIntent(), 0);
        ComponentName component = null;
        if (list != null && list.size() > 0) {
            for (ResolveInfo info : list) {
                String packageName = info.activityInfo.applicationInfo.packageName;
                String className = info.activityInfo.name;
                // The match is case-sensitive on the activity class name. With handlers
                // com.a.Launcher and com.b.gallery.SetWallpaper, the second is chosen. If none
                // match, the intent stays implicit and the system resolves it.
                if (className.contains("gallery")) {
                    component = new ComponentName(packageName, className);
                    break;
                }
            }
        }
        Intent intent = createSetWallpaperIntent();
        if (component != null) {
            intent.setComponent(component);
        }
        ActivityUtils.startActivitySafely(fragment.activity, intent);
    }

    static void openLiveWallpaperChooser(LocalFragment fragment) {
        Intent intent = new Intent();
        intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        ActivityUtils.startActivitySafely(fragment.activity, intent);
    }

    protected HeaderGridView gridView;

    ImageLoader thumbnailLoader;

    ResourceItemAdapter selectedLauncher;
    private static final int[] messageIds = { 107003, 107004 };
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private FragmentHost dataCallback;
    private View.OnLongClickListener viewLongClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private final DialogInterface.OnClickListener dialogClickListener;
    protected WallpaperSelectAdapter adapter;
    LocalWallpaperStore localStore;
    @Override
    public final void notifySelected(final Context anActivity) {
        super.notifySelected(anActivity);
    }

    public LocalFragment() {
        this.itemLongClickListener = new LocalItemLongClickListener(this);
        this.itemClickListener = new LocalItemClickListener(this);
        this.dataCallback = new LocalFragmentHost(this);
        this.viewLongClickListener = new LocalLongClickListener(this);
        this.scrollListener = new LocalScrollListener(this);
        // Each listener is built once here with a reference to this fragment.
        this.dialogClickListener = new LocalDialogClickListener(this);
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        // -1 is Activity.RESULT_OK, so cancelled or failed picks are ignored.
        if (arg1 == -1) {
            switch (arg0) {
                case 1:
                    if (arg2 != null && arg2.getData() != null) {
                        Intent intent = new Intent(this.activity,
                                ViewImageActivity.class);
                        Uri uri = arg2.getData();
                        // The picked content URI serves as both uri and thumbnail, under the fixed
                        // id "111".
                        WallpaperItem wallpaper = new WallpaperItem();
                        wallpaper.id = "111";
                        wallpaper.uri = uri.toString();
                        wallpaper.thumbnail = wallpaper.uri;
                        intent.putExtra("item", wallpaper);
                        startActivity(intent);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and removed in onDestroy, so the handler spans the whole fragment
        // lifetime, across view recreation.
        AppContext.getInstance().addHandler(dataObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                Layouts.local_fragment, container, false);
        this.gridView = (HeaderGridView) contentView.findViewById(ViewIds.grid);

        // Two columns with equal horizontal and vertical grid_spacing and stretch mode 2,
        // STRETCH_COLUMN_WIDTH, matching the category tab.
        this.gridView.setNumColumns(2);

        Resources resources = this.activity.getResources();
        int i = resources.getDimensionPixelSize(Dimens.grid_spacing);
        resources = this.activity.getResources();
        int j = resources.getDimensionPixelSize(Dimens.grid_spacing);

        this.gridView.setHorizontalSpacing(i);
        this.gridView.setVerticalSpacing(j);

        this.gridView.setStretchMode(2);

        View header = ActivityUtils.inflate(this.activity,
                Layouts.local_header, this.gridView);
        View loadingMore = header.findViewById(ViewIds.system_wallpaper_button);
        loadingMore.setOnClickListener(new LocalActionClickListener(this));
        View cancelBtn = header.findViewById(ViewIds.live_wallpaper_button);

        cancelBtn.setOnClickListener(new LocalSecondClickListener(this));
        gridView.addHeaderView(header);
        adapter = new WallpaperSelectAdapter(this.activity);
        this.gridView.setAdapter(this.adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        this.gridView.setOnScrollListener(this.scrollListener);
        thumbnailLoader = new ImageLoader(this.activity);
        adapter.setImageLoader(thumbnailLoader);
        localStore = WallpaperApp.getLocalStore();
        // Clearing the shared store first means it holds no old entries while loadLocalWallpapers
        // reads the wallpaper directory, with LocalRefreshRunnable2 as its callback.
        localStore.clearWallpapers();
        localStore.loadLocalWallpapers(WallpaperPaths.getWallpaperDirPath(),
                new LocalRefreshRunnable2(this));
        return contentView;
    }

    @Override
    public void onDestroy() {
        AppContext.getInstance().removeHandler(dataObserver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = false;
        int id = menuItem.getItemId();
        if (id == Strings.menu_select_all) {
            this.adapter.selectAll();
            result = true;
        } else if (id == Strings.menu_cancel) {
            this.resetAndReload();
            result = true;
        } else if (id == Strings.menu_delete) {
            // Deletion happens only with a non-empty selection, but the fragment leaves edit mode
            // either way.
            String[] selected = this.adapter.getSelectedIds();
            if (selected.length > 0) {
                ExternalWallpaper.deleteExternalWallpapers(selected);
            }
            this.resetAndReload();
            result = true;
        } else if (id == android.R.string.cancel) {
            if (this.isEditMode()) {
                this.resetAndReload();
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View arg0, Bundle arg1) {
        super.onViewCreated(arg0, arg1);

    }
}

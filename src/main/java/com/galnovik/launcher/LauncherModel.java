/*
 * Keeps the home screen's items in step with the favorites table and the installed launcher
 * activities. startLoader runs a LoaderTask thread that reads the table and queries activities,
 * then posts bind to the main thread. bind replaces itemsById and feeds LauncherCallbacks page by
 * page. stopLoader only flags the task, so a stale load may go on reading but binds nothing. Edits
 * write the table directly and update itemsById. Package broadcasts reach onReceive, which updates
 * AppListModel and passes its recorded added, removed and updated lists to the callbacks.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;

import com.galnovik.launcher.util.ActivityQuery;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The home screen's data: the favorites table of LauncherDatabaseHelper and the installed launcher
 * activities (AppListModel). A loader thread reads both and binds them through LauncherCallbacks on
 * the main thread; package broadcasts update the activity list and tell the callbacks.
 */
public class LauncherModel extends BroadcastReceiver {
    private static final String TAG = "LauncherModel";
    /**
     * Items per bindItems call; bindChunks splits each list into ranges of this size.
     */
    private static final int ITEMS_CHUNK = 6;
    /**
     * Static grid size shared by every instance; the news widget spans return these same values.
     */
    private static int cellCountX = 4;
    private static int cellCountY = 5;
    /**
     * Helper of the most recently constructed model, kept so the static isExcluded can reach it;
     * null until a model exists.
     */
    private static LauncherDatabaseHelper databaseHelper;

    /** Every item of the favorites table by id, folder contents too. Main thread only. */
    final HashMap itemsById = new HashMap();

    private final Context context;
    private final LauncherDatabaseHelper helper;
    private final AppListModel appList = new AppListModel();
    /**
     * Bound to the main looper, so bind always runs on the main thread whatever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LauncherCallbacks callbacks;
    private LoaderTask loaderTask;
    /**
     * Set in startLoader and cleared by stopLoader or at the end of bind; isLoading and
     * acceptsDrag read it.
     */
    private volatile boolean loading;

    public LauncherModel(Context context) {
        this.context = context;
        // ActivityQuery is cleared before anything is loaded, as startLoader and onReceive also do
        // before they query.
        ActivityQuery.clearQueries(context);
        helper = new LauncherDatabaseHelper(context);
        // Each construction overwrites the static copy, so isExcluded follows the newest model.
        databaseHelper = helper;
    }

    public static int getCellCountX() {
        return cellCountX;
    }

    public static int getCellCountY() {
        return cellCountY;
    }

    /** The news feed widget fills a whole page. */
    public static int getNewsWidgetSpanX() {
        return cellCountX;
    }

    public static int getNewsWidgetSpanY() {
        return cellCountY;
    }

    public static long newItemId() {
        // Ids come from LauncherDatabaseHelper rather than from the insert, so item.id is known
        // before the row is written.
        return LauncherDatabaseHelper.nextItemId();
    }

    /** The components the default layout leaves out are not added for the user either. */
    public static boolean isExcluded(ComponentName componentName) {
        // False while no model has been constructed.
        return databaseHelper != null && databaseHelper.isExcludedComponent(componentName);
    }

    /**
     * Every app already has its icon, so a shortcut that only starts an app's launcher activity is
     * refused.
     */
    public static boolean isBlockedShortcut(Intent intent) {
        // Example: an intent with action MAIN and category LAUNCHER is refused whatever its
        // component; a VIEW intent passes.
        return Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static ShortcutInfo createShortcutItem(Context context, Intent data) {
        return infoFromShortcutIntent(context, data);
    }

    /**
     * A shortcut (type 1) from the extras of a shortcut result or an INSTALL_SHORTCUT broadcast;
     * null without a target intent.
     */
    public static ShortcutInfo infoFromShortcutIntent(Context context, Intent data) {
        // Only the target intent is required; without a name or icon extra, title or icon stays
        // null.
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // A bitmap icon wins over an icon resource when both extras are present.
        if (bitmap instanceof Bitmap) {
            info.icon = new BitmapDrawable(context.getResources(), (Bitmap) bitmap);
        } else if (extra instanceof Intent.ShortcutIconResource) {
            Intent.ShortcutIconResource resource = (Intent.ShortcutIconResource) extra;
            try {
                android.content.res.Resources resources = context.getPackageManager()
                        .getResourcesForApplication(resource.packageName);
                // The resource name is looked up as a fully qualified name, so no type or package
                // is passed; any failure only logs and leaves icon null.
                info.icon = resources.getDrawable(resources.getIdentifier(resource.resourceName, null, null));
            } catch (Exception e) {
                Log.w(TAG, "Could not load shortcut icon: " + extra);
            }
        }
        return info;
    }

    public final void setCallbacks(LauncherCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final boolean isLoading() {
        return loading;
    }

    /** Drags wait until the load has bound the items. */
    public final boolean acceptsDrag(Object dragInfo) {
        return !loading;
    }

    /**
     * Reads the favorites and the installed activities on a new thread and binds them. The page
     * syncPage (or, with -1, the current page) and the dock are bound first.
     */
    public final void startLoader(boolean isLaunching, int syncPage) {
        // A running load is flagged to stop before the new one starts, so only the newest task can
        // bind.
        stopLoader();
        loading = true;
        ActivityQuery.clearQueries(context);
        loaderTask = new LoaderTask(syncPage);
        Thread thread = new Thread(loaderTask, "launcher-loader");
        // A load at launch runs at normal priority; later reloads, such as the one from a locale
        // change, run at minimum priority.
        thread.setPriority(isLaunching ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
        thread.start();
    }

    public final void stopLoader() {
        if (loaderTask != null) {
            // The thread is not interrupted; it checks stopped before each row, before posting
            // bind and again inside bind.
            loaderTask.stopped = true;
            loaderTask = null;
        }
        loading = false;
    }

    public final void release() {
        stopLoader();
        // Every item is reset before the map is emptied, and the helper is closed last.
        for (Iterator it = itemsById.values().iterator(); it.hasNext(); ) {
            ((ItemInfo) it.next()).reset();
        }
        itemsById.clear();
        helper.close();
    }

    public final boolean hasComponent(ComponentName componentName) {
        // Linear scan over every item, folder contents included; only ComponentItemInfo items,
        // which the loader builds for itemType 4 rows, can match.
        for (Iterator it = itemsById.values().iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (item instanceof ComponentItemInfo
                    && ((ComponentItemInfo) item).getComponentName().equals(componentName)) {
                return true;
            }
        }
        return false;
    }

    public final void addItemToModel(ItemInfo item) {
        // Keyed by the boxed id, so an item with the same id replaces the earlier entry.
        itemsById.put(Long.valueOf(item.id), item);
    }

    /** Gives the item a new id and its place, and writes it. */
    public final void addItemToDatabase(ItemInfo item, long container, int screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        // Any earlier id is replaced by a new one before the row is written.
        item.id = newItemId();
        ContentValues values = new ContentValues();
        item.toContentValues(values);
        // The id is put explicitly so the row's _id matches item.id.
        values.put("_id", Long.valueOf(item.id));
        helper.getWritableDatabase().insert("favorites", null, values);
        addItemToModel(item);
    }

    public final void updateItemInDatabase(ItemInfo item) {
        ContentValues values = new ContentValues();
        item.toContentValues(values);
        // Writes the toContentValues columns onto the row whose _id is item.id; if no such row
        // exists, nothing changes.
        helper.getWritableDatabase().update("favorites", values, "_id=?",
                new String[] { String.valueOf(item.id) });
    }

    public final void moveItemInDatabase(ItemInfo item, long container, int screen, int cellX, int cellY,
            int spanX, int spanY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        item.spanX = spanX;
        item.spanY = spanY;
        updateItemInDatabase(item);
    }

    /** Moves an item that has a row, or adds one that has none yet. */
    public final void addOrMoveItemInModel(ItemInfo item, long container, int screen, int cellX, int cellY,
            int spanX, int spanY) {
        // An id of -1 marks an item with no row yet; the spans are set here because
        // addItemToDatabase does not take them.
        if (item.id == -1) {
            item.spanX = spanX;
            item.spanY = spanY;
            addItemToDatabase(item, container, screen, cellX, cellY);
        } else {
            moveItemInDatabase(item, container, screen, cellX, cellY, spanX, spanY);
        }
    }

    public final void deleteItemFromDatabase(ItemInfo item) {
        helper.getWritableDatabase().delete("favorites", "_id=?", new String[] { String.valueOf(item.id) });
        itemsById.remove(Long.valueOf(item.id));
    }

    public final void deleteItem(ItemInfo item) {
        deleteItemFromDatabase(item);
    }

    /** Deletes the folder and the items still inside it. */
    public final void removeFolderFromModel(FolderInfo folder) {
        // One statement deletes every row inside the folder. The loop then drops only contents
        // whose container is still this folder from itemsById, so an item already moved out keeps
        // its entry.
        helper.getWritableDatabase().delete("favorites", "container=?", new String[] { String.valueOf(folder.id) });
        for (int i = 0; i < folder.contents.size(); i++) {
            ItemInfo item = (ItemInfo) folder.contents.get(i);
            if (item.container == folder.id) {
                itemsById.remove(Long.valueOf(item.id));
            }
        }
        // The folder's own row and map entry go last.
        deleteItemFromDatabase(folder);
    }

    /** Writes the items marked dirty. */
    public final void update() {
        // Only items in itemsById are written, and dirty is cleared after each update.
        for (Iterator it = itemsById.values().iterator(); it.hasNext(); ) {
            ItemInfo item = (ItemInfo) it.next();
            if (item.dirty) {
                updateItemInDatabase(item);
                item.dirty = false;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ActivityQuery.clearQueries(context);
        // EXTRA_REPLACING tells an app update apart from a plain install or uninstall.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        ArrayList packages = new ArrayList();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            // For package broadcasts the package name is the scheme-specific part of the data URI.
            String packageName = intent.getData().getSchemeSpecificPart();
            packages.add(packageName);
            // A replacing ADDED is treated like CHANGED, so the package's apps are updated rather
            // than added a second time.
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                    || (Intent.ACTION_PACKAGE_ADDED.equals(action) && replacing)) {
                appList.updatePackage(context, packageName);
                bindAppListChanges(packages, false);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                appList.addPackage(context, packageName);
                bindAppListChanges(packages, false);
            } else if (!replacing) {
                // An update sends REMOVED and then ADDED with EXTRA_REPLACING; only ADDED counts.
                appList.removePackage(packageName);
                // permanent is true only here, for a real uninstall.
                bindAppListChanges(packages, true);
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            // Apps on external storage arrive or leave in batches; all packages are reported in
            // one bind with permanent false.
            String[] list = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            packages.addAll(Arrays.asList(list));
            boolean available = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action);
            for (int i = 0; i < list.length; i++) {
                if (available) {
                    appList.addPackage(context, list[i]);
                } else {
                    appList.removePackage(list[i]);
                }
            }
            bindAppListChanges(packages, false);
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)
                || Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            // Titles follow the locale: reload now, or on resume while the screen is paused.
            if (callbacks != null && !callbacks.consumeResumeFlag()) {
                startLoader(false, -1);
            }
        }
    }

    /** Hands the app list's recorded changes to the callbacks and clears them. */
    private void bindAppListChanges(ArrayList packages, boolean permanent) {
        // Copies are taken and the model's lists cleared before any callback runs. Changes are
        // dropped when no callbacks are set, and a callback that changes the app list does not
        // disturb this pass.
        ArrayList added = new ArrayList(appList.addedApps);
        ArrayList removed = new ArrayList(appList.removedApps);
        ArrayList updated = new ArrayList(appList.updatedApps);
        appList.addedApps.clear();
        appList.removedApps.clear();
        appList.updatedApps.clear();
        LauncherCallbacks cb = callbacks;
        if (cb == null) {
            return;
        }
        // Order is removals, availability, additions, updates. onPackagesAvailable also runs for
        // an uninstall that removed no listed app, because permanent is true.
        if (!removed.isEmpty()) {
            cb.onPackagesRemoved(removed);
        }
        if (!removed.isEmpty() || permanent) {
            cb.onPackagesAvailable(packages, permanent);
        }
        if (!added.isEmpty()) {
            cb.onAppsAdded(added);
        }
        if (!updated.isEmpty()) {
            cb.onAppsUpdated(updated);
        }
    }

    /**
     * A folder row and the items naming it as container can come in any _id order. Whichever is
     * read first creates the FolderInfo and the other reuses it, and a folder row read later only
     * gets its title set on that same object.
     */
    private static ItemInfo findOrMakeFolder(HashMap folders, long id) {
        FolderInfo folder = (FolderInfo) folders.get(Long.valueOf(id));
        if (folder == null) {
            folder = new FolderInfo();
            folder.id = id;
            folders.put(Long.valueOf(id), folder);
        }
        return folder;
    }

    /** One load: reads on the loader thread, binds on the main thread unless stopped. */
    private final class LoaderTask implements Runnable {
        /**
         * Page to bind first; -1 means the callbacks' current page.
         */
        final int syncPage;
        /**
         * Volatile because stopLoader sets it on the main thread while the loader thread reads it.
         */
        volatile boolean stopped;

        LoaderTask(int syncPage) {
            this.syncPage = syncPage;
        }

        public void run() {
            // These collections are local to this run and reach the main thread only through the
            // posted Runnable, so the loader thread never touches itemsById.
            final HashMap items = new HashMap();
            final HashMap folders = new HashMap();
            final ArrayList workspaceItems = new ArrayList();
            final ArrayList widgets = new ArrayList();
            loadWorkspace(items, folders, workspaceItems, widgets);
            final ArrayList apps = new ArrayList();
            PackageManager pm = context.getPackageManager();
            // Every activity ActivityQuery returns becomes a PendingAddInfo here, so labels are
            // loaded on this thread rather than during bind.
            List infos = ActivityQuery.queryActivities(context, null);
            for (int i = 0; i < infos.size(); i++) {
                apps.add(new PendingAddInfo(pm, (ResolveInfo) infos.get(i)));
            }
            // A stop while reading drops the results; bind checks stopped again for a stop between
            // the post and its run.
            if (stopped) {
                return;
            }
            handler.post(new Runnable() {
                public void run() {
                    bind(items, folders, workspaceItems, widgets, apps);
                }
            });
        }

        private void loadWorkspace(HashMap items, HashMap folders, ArrayList workspaceItems,
                ArrayList widgets) {
            PackageManager pm = context.getPackageManager();
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            // Rows come in _id order, and the column indexes below follow this projection, for
            // example 8 is intent and 10 is appWidgetId.
            Cursor c = db.query("favorites", new String[] { "_id", "itemType", "container", "screen",
                    "cellX", "cellY", "spanX", "spanY", "intent", "title", "appWidgetId" },
                    null, null, null, null, "_id");
            try {
                // stopped is checked before every row, so a stop ends the read early and the
                // finally still closes the cursor.
                while (!stopped && c.moveToNext()) {
                    long id = c.getLong(0);
                    int itemType = c.getInt(1);
                    String uri = c.getString(8);
                    ItemInfo item;
                    // Types as read here: 3 folder, 2 widget, 4 component item, 0 application, and
                    // any other value a shortcut with its stored title.
                    if (itemType == 3) {
                        item = findOrMakeFolder(folders, id);
                        item.title = c.getString(9);
                    } else if (itemType == 2) {
                        int appWidgetId = c.getInt(10);
                        // A widget id the system no longer knows gives a null provider, and the
                        // item is still loaded with a null component.
                        AppWidgetProviderInfo provider = widgetManager.getAppWidgetInfo(appWidgetId);
                        item = new LauncherWidgetInfo(appWidgetId, provider == null ? null : provider.provider);
                    } else {
                        Intent intent;
                        try {
                            intent = Intent.parseUri(uri, 0);
                        } catch (URISyntaxException e) {
                            Log.w(TAG, "Skipping item " + id + " with a bad intent: " + uri);
                            // A row whose intent fails to parse is left out of the load but stays
                            // in the table.
                            continue;
                        }
                        if (itemType == 4) {
                            item = new ComponentItemInfo(intent.getComponent());
                        } else {
                            ShortcutInfo shortcut = new ShortcutInfo();
                            shortcut.intent = intent;
                            shortcut.title = c.getString(9);
                            // An application shows its current label.
                            ResolveInfo info = itemType == 0 ? pm.resolveActivity(intent, 0) : null;
                            if (info != null) {
                                shortcut.title = info.loadLabel(pm).toString();
                            }
                            item = shortcut;
                        }
                    }
                    // Placement columns are copied the same way for every type.
                    item.id = id;
                    item.itemType = itemType;
                    item.container = c.getLong(2);
                    item.screen = c.getInt(3);
                    item.cellX = c.getInt(4);
                    item.cellY = c.getInt(5);
                    item.spanX = c.getInt(6);
                    item.spanY = c.getInt(7);
                    items.put(Long.valueOf(id), item);
                    // Widgets and component items go to widgets whatever their container. Other
                    // items in container -100 or -101 are workspace items. Anything else joins the
                    // folder whose id is its container, creating it if that folder's row is not
                    // read yet. Folders themselves live only in folders.
                    if (itemType == 2 || itemType == 4) {
                        widgets.add(item);
                    } else if (item.container == -100 || item.container == -101) {
                        workspaceItems.add(item);
                    } else if (itemType != 3) {
                        ((FolderInfo) findOrMakeFolder(folders, item.container)).contents.add(item);
                    }
                }
            } finally {
                c.close();
            }
        }

        private void bind(HashMap items, HashMap folders, final ArrayList workspaceItems,
                ArrayList widgets, ArrayList apps) {
            // Callbacks are read at bind time; with none, or with a stopped task, nothing is
            // replaced.
            final LauncherCallbacks cb = callbacks;
            if (stopped || cb == null) {
                return;
            }
            // The freshly loaded map replaces the old one entirely, folder contents included.
            itemsById.clear();
            itemsById.putAll(items);
            cb.removeAllWorkspaceViews();
            cb.bindFolders(folders);
            // The dock and the first page go first, then the other pages.
            int page = syncPage >= 0 ? syncPage : cb.getCurrentPage();
            ArrayList first = new ArrayList();
            ArrayList rest = new ArrayList();
            for (int i = 0; i < workspaceItems.size(); i++) {
                ItemInfo item = (ItemInfo) workspaceItems.get(i);
                (item.container == -101 || item.screen == page ? first : rest).add(item);
            }
            bindChunks(cb, first);
            if (syncPage >= 0) {
                // Only an explicit syncPage is reported, after its items are bound and before the
                // other pages.
                cb.onPendingPageAdded(syncPage);
            }
            bindChunks(cb, rest);
            // Widgets and component items are bound after every workspace page.
            for (int i = 0; i < widgets.size(); i++) {
                cb.bindAppWidget((ItemInfo) widgets.get(i));
            }
            cb.bindWorkspaceComplete();
            // loading is cleared only after bindWorkspaceComplete, so drags stay refused until the
            // workspace is whole; app list changes come after that.
            loading = false;
            // Apps installed while the launcher was away are added; the callbacks skip the ones
            // that have an item.
            appList.contextList.clear();
            // The app list is refilled from this load's query before its recorded changes are
            // handed over.
            for (int i = 0; i < apps.size(); i++) {
                appList.addApp((PendingAddInfo) apps.get(i));
            }
            // No package list and permanent false, so onPackagesAvailable runs only if the app
            // list recorded removals.
            bindAppListChanges(new ArrayList(), false);
        }

        private void bindChunks(LauncherCallbacks cb, ArrayList list) {
            // Example: 14 items give the ranges 0 to 6, 6 to 12 and 12 to 14.
            for (int i = 0; i < list.size(); i += ITEMS_CHUNK) {
                cb.bindItems(list, i, Math.min(i + ITEMS_CHUNK, list.size()));
            }
        }
    }
}

/*
 * Defines what the model calls on the home screen, on the main thread, in two groups: loading
 * calls, which clear the pages and the dock and then bind shortcuts, folders and widgets, and
 * package calls, which add, rename or remove launcher activities as their packages are installed,
 * changed or removed. A screen that is paused can report so through consumeResumeFlag and reload
 * on resume instead.
 */
package com.galnovik.launcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What LauncherModel tells the home screen. Calls come on the main thread.
 */
public interface LauncherCallbacks {
    /** Clears the pages and the dock before a load binds them again. */
    void removeAllWorkspaceViews();

    /** True when the screen is paused and reloads on resume instead. */
    boolean consumeResumeFlag();

    /** The page that was bound first, before the rest. */
    void onPendingPageAdded(int page);

    int getCurrentPage();

    /** Launcher activities (PendingAddInfo) that left with their package. */
    void onPackagesRemoved(ArrayList apps);

    /**
     * The packages (String) changed or went away: items of theirs that no longer resolve go;
     * permanent when the packages were removed.
     */
    void onPackagesAvailable(ArrayList packageNames, boolean permanent);

    /** Launcher activities (PendingAddInfo) that are installed. */
    void onAppsAdded(ArrayList apps);

    /** Launcher activities (PendingAddInfo) whose title changed. */
    void onAppsUpdated(ArrayList apps);

    void bindWorkspaceComplete();

    /** A LauncherWidgetInfo or ComponentItemInfo. */
    void bindAppWidget(ItemInfo item);

    /** Every folder by id, the hidden-apps folder (container -102) too. */
    void bindFolders(HashMap folders);

    /** Shortcuts and folders of the pages (container -100) and the dock (-101), start to end. */
    void bindItems(ArrayList items, int start, int end);
}

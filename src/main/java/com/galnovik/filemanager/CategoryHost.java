/*
 * Declares what a category screen must supply to CategoryActions: handling of menu commands,
 * access to its items by position or all at once, lookup of views, posting work to the UI thread,
 * its icon cache, and navigation home and back.
 */
package com.galnovik.filemanager;

import android.content.Context;
import android.view.View;

import com.galnovik.filemanager.model.ListItem;

import java.util.Collection;

/** The screen CategoryActions works for: its items, views, menu commands and thread. */
public interface CategoryHost {
    boolean onMenuCommand(int id);

    boolean isFileAction(int id);

    Context resolveContext();

    ListItem getItemAt(int position);

    View findView(int id);

    Collection getAllItems();

    void onQueryChanged(FileQuery query);

    void runOnUi(Runnable r);

    void scheduleUiUpdate();

    IconCache getIconCache();

    int getItemTotal();

    boolean goHome();

    String defaultTitle(String arg);

    String withAppPrefix(String str);

    boolean handleBack();
}

/*
 * ActionMode callback for a folder whose methods all return false or do nothing. Because
 * onCreateActionMode returns false, the platform does not start the action mode, so the other
 * callbacks have no effect.
 */
package com.galnovik.launcher;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class SelectionCallback
        implements ActionMode.Callback
{


    final Folder folder;

    SelectionCallback(Folder folder)
    {
        this.folder = folder;
    }

    public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        return false;
    }

    public final boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        return false;
    }

    public final void onDestroyActionMode(ActionMode mode)
    {
    }

    public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        return false;
    }

}

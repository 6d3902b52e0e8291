/*
 * Long-click listener that returns true, which consumes the long click, and does nothing else.
 */
package com.galnovik.launcher;

import android.view.View;

final class EditModeLongClickListener implements View.OnLongClickListener
{
    final EditModeLayer layer;

    EditModeLongClickListener(EditModeLayer editmodelayer)
    {
        layer = editmodelayer;

    }
    
    @Override
    public final boolean onLongClick(View view)
    {
        return true;
    }
}

/*
 * Click handler that adds its item to the current workspace page. When the page is occupied or
 * full, it shows a no-space toast instead. When the stored title equals the item's own title, it
 * opens the widget picker instead.
 */
package com.galnovik.launcher;

import android.view.View;
import android.widget.Toast;

final class EditModeClickListener
    implements android.view.View.OnClickListener
{

    final EditModeLayer layer;
    final String title;
    final Object item;

    EditModeClickListener(EditModeLayer editmodelayer, String s, Object obj)
    {
        layer = editmodelayer;
        title = s;
        item = obj;
    }

    public final void onClick(View view)
    {
        // Stores the current cell layout on the layer before checking it, so the layer sees the
        // page that the click applied to.
        layer.currentLayout = layer.workspace.getCurrentCellLayout();
        if (layer.currentLayout.occupied || layer.currentLayout.isFull())
        {
            Toast.makeText(layer.getContext(), StringIds.noSpace, Toast.LENGTH_SHORT).show();
        } else
        if (title.equals(((ItemInfo)item).title))
        {
            layer.launcher.startWidgetPicker();
        } else
        {
            layer.launcher.addItemFromDrop(item);
        }
    }
}

package com.galnovik.launcher;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps in the transition-effect grid. A tap within 600 ms of the previous one is ignored.
 * Tapping an item that is not selected applies its effect and moves the selection mark. Every
 * accepted tap then previews the effect by snapping to a neighbouring page and, 600 ms later, back
 * through PageScrollRunnable.
 */
final class EffectClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final EditModeLayer layer;
    final EffectAdapter  adapter;

    EffectClickListener(EditModeLayer editmodelayer, EffectAdapter effectadapter)
    {
        layer = editmodelayer;
        adapter = effectadapter;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
        // Debounce: a tap 400 ms after the last accepted one returns early; one at 700 ms is
        // accepted and becomes the new reference time.
        if (System.currentTimeMillis() - layer.lastActionTime < 600L)
        {
            return;
        }
        layer.lastActionTime = System.currentTimeMillis();
        EffectItem effectitem = (EffectItem) layer.widgetGrid.getItemAtPosition(position);
        boolean res = effectitem.hidden;

        if (!res)
        {
            layer.workspace.setTransitionEffect(effectitem.label);
            adapter.selectItem(layer.widgetGrid, position);
        }
        int i = layer.workspace.getCurrentPage();
        int j;
        // Picks the next page unless i+1 reaches childCount-1, in which case it picks the previous
        // page. With 5 pages, page 3 goes to 2 and page 1 goes to 2.
        if (i + 1 >= layer.workspace.getChildCount() - 1)
        {
            j = i - 1;
        } else
        {
            j = i + 1;
        }
        // j is -1 only on page 0 when the workspace has 2 or fewer children; then no preview
        // scroll happens.
        if (j >= 0)
        {
            layer.workspace.snapToPage(j, 600);
            layer.handler.postDelayed(new PageScrollRunnable(this, i), 600L);
        }
    }
}

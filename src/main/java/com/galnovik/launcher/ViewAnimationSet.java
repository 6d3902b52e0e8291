/*
 * Groups views to animate on a cell layout, mapping each view to an end cell state and a start
 * cell state. applyEndStates copies each end state onto the matching start state, and
 * applyStartStates copies the other way. The span fields give the area of the group.
 */
package com.galnovik.launcher;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class ViewAnimationSet {
    final CellLayout layout;
    HashMap endStates;
    private HashMap startStates;
    ArrayList views;
    boolean running;
    int startX;
    int startY;
    int spanX;
    int spanY;

    private ViewAnimationSet(CellLayout layout) {
        super();
        this.layout = layout;
        endStates = new HashMap();
        startStates = new HashMap();
        views = new ArrayList();
        running = false;
    }

    ViewAnimationSet(CellLayout layout, byte flags) {
        this(layout);
    }

    final void applyEndStates() {
        Iterator iter = endStates.keySet().iterator();
        while (iter.hasNext()) {
            View view = (View) iter.next();
            ((CellInfo) endStates.get(view)).copyTo((CellInfo) startStates.get(view));
        }
    }

    final void addView(View view, CellInfo cellInfo) {
        endStates.put(view, cellInfo);
        // Each start state begins as a new CellInfo for this layout and is only filled when states
        // are copied.
        startStates.put(view, new CellInfo(layout));
        views.add(view);
    }

    final void applyStartStates() {
        for (View view : (Set<View>)startStates.keySet()) {
            ((CellInfo) startStates.get(view)).copyTo((CellInfo) endStates.get(view));
        }
    }

    /**
     * Example: spanX 2 and spanY 3 give an area of 6.
     */
    final int getArea() {
        return spanX * spanY;
    }
}

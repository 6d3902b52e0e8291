/*
 * Creates and destroys the views of widgets whose classes live in the app, keeping at most one
 * live widget per component in a map. createView loads the class by name and has it build a view
 * for the launcher, removeView destroys the widget of one component, and release destroys them
 * all.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.util.Log;
import android.view.View;

import com.galnovik.os.widget.ILauncherWidget;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Makes the views of the in-process widgets the workspace names by class, such as the news feed
 * and the weather widget, and destroys them when they leave.
 */
final class ItemViewFactory {
    private static final String TAG = "ItemViewFactory";
    private final Launcher launcher;
    /** The live widgets by component. */
    private final HashMap widgets = new HashMap();

    ItemViewFactory(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * The widget's view, or null when its class is not in the app. A widget of the same
     * component made before is destroyed first.
     */
    final View createView(ComponentItemInfo info) {
        ComponentName component = info.getComponentName();
        // An earlier widget of the same component is destroyed before a new one is made, so two
        // creates in a row leave one live widget.
        removeView(component);
        ILauncherWidget widget;
        try {
            // The class needs a public no-argument constructor; any reflective failure is logged
            // and gives null instead of a view.
            widget = (ILauncherWidget) Class.forName(component.getClassName()).newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no widget " + component, e);
            return null;
        }
        View view = widget.createView(launcher);
        // The widget is recorded only after its view is made, so if createView throws, nothing is
        // left in the map.
        widgets.put(component, widget);
        return view;
    }

    final void removeView(ComponentName component) {
        ILauncherWidget widget = (ILauncherWidget) widgets.remove(component);
        if (widget != null) {
            widget.onDestory();
        }
    }

    final void release() {
        for (Iterator it = widgets.values().iterator(); it.hasNext(); ) {
            ((ILauncherWidget) it.next()).onDestory();
        }
        // Every widget is destroyed before the map is emptied.
        widgets.clear();
    }
}

/*
 * Stores items in one list sorted by order and serves them through the Menu interface. A fragment
 * fills one, then render turns each visible item into a TextView in a bar, or popup copies the
 * visible items into a platform PopupMenu. Both routes offer a click first to an ActionMenuItem's
 * own listener and, if that does not take it, pass it to a target listener. Item state is read
 * when render or popup runs, so a later change needs another render to show. Sub menus and intent
 * options throw UnsupportedOperationException.
 */
package belvodor.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A Menu of plain items, kept in order. The maker's screens build one and hand it to a bar
 * (render) or a popup (popup), which pass the chosen item on.
 */
public class ActionMenu implements Menu {
    private final Context context;
    /**
     * Kept sorted by ascending order by add; getItem and size index straight into it.
     */
    private final ArrayList<ActionMenuItem> items = new ArrayList<ActionMenuItem>();

    public ActionMenu(Context context) {
        this.context = context;
    }

    public MenuItem add(CharSequence title) {
        // Title-only adds use group 0, id 0 and order 0, so all such items share id 0 and findItem
        // returns the first of them.
        return add(0, 0, 0, title);
    }

    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return add(groupId, itemId, order, context.getText(titleRes));
    }

    /** Items of equal order keep the order they were added in. */
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        ActionMenuItem item = new ActionMenuItem(context, groupId, itemId, order, title);
        // Walks back past every item with a greater order. Example: orders [0, 0, 2] and a new
        // order 1: index starts at 3, moves to 2 past the 2, stops at the 0, giving [0, 0, 1, 2];
        // an equal order stops the walk, so the new item lands after its equals.
        int index = items.size();
        while (index > 0 && items.get(index - 1).getOrder() > order) {
            index--;
        }
        items.add(index, item);
        return item;
    }

    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("sub menus");
    }

    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("sub menus");
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("sub menus");
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("sub menus");
    }

    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        throw new UnsupportedOperationException("intent options");
    }

    public void removeItem(int id) {
        // Scans from the end, so when ids repeat only the last-added match is removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getItemId() == id) {
                items.remove(i);
                return;
            }
        }
    }

    public void removeGroup(int groupId) {
        // Walks backwards so that removing an item does not shift the next one under the loop
        // index.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroupId() == groupId) {
                items.remove(i);
            }
        }
    }

    public void clear() {
        items.clear();
    }

    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (ActionMenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    public void setGroupVisible(int group, boolean visible) {
        for (ActionMenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    public void setGroupEnabled(int group, boolean enabled) {
        for (ActionMenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    public boolean hasVisibleItems() {
        for (ActionMenuItem item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first item with the id in list order, or null when none has it.
     */
    public MenuItem findItem(int id) {
        for (ActionMenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    public int size() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
     */
    public MenuItem getItem(int index) {
        return items.get(index);
    }

    public void close() {
    }

    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean performIdentifierAction(int id, int flags) {
        // The cast holds because add only ever stores ActionMenuItem objects.
        ActionMenuItem item = (ActionMenuItem) findItem(id);
        // False when no item has the id, it is disabled, or its own listener does not take it;
        // there is no fallback target here.
        return item != null && item.isEnabled() && item.invoke();
    }

    public void setQwertyMode(boolean isQwerty) {
    }

    /**
     * Puts one view per visible item of menu into bar (an icon above the title) and shows the bar
     * only when it has items. A click on an enabled item goes to the item's own listener, else
     * to target. A null menu empties the bar.
     */
    static void render(ViewGroup bar, Menu menu, Context context,
            MenuItem.OnMenuItemClickListener target) {
        // A null bar is left untouched, not even cleared.
        if (bar == null) {
            return;
        }
        // Clears the views of an earlier render so repeated calls do not pile items up.
        bar.removeAllViews();
        // A null menu counts as zero items, which leaves the bar empty and hidden below.
        int count = menu != null ? menu.size() : 0;
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView view = new TextView(context);
            view.setText(item.getTitle());
            view.setGravity(android.view.Gravity.CENTER);
            // Eight dp on each side: at density 2.0 that is 16 px.
            view.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
            // Puts the icon above the text; a null icon leaves a text-only view.
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            view.setEnabled(item.isEnabled());
            view.setOnClickListener(new ItemClick(item, target));
            // Each view is as wide as its content and as tall as the bar.
            bar.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // When every item is hidden or the menu is null, the bar is GONE rather than left empty.
        bar.setVisibility(bar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Pops up the visible items of menu at anchor; the chosen one goes to target. */
    static void popup(Context context, View anchor, Menu menu,
            MenuItem.OnMenuItemClickListener target) {
        PopupMenu popup = new PopupMenu(context, anchor);
        // Unlike render, menu must not be null here.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                // Both id and order are the item's index in the source menu, and hidden items skip
                // their index, so the id stays a valid index. Example: items 0 and 2 visible, 1
                // hidden: the popup holds ids 0 and 2.
                popup.getMenu().add(item.getGroupId(), i, i, item.getTitle())
                        .setEnabled(item.isEnabled());
            }
        }
        popup.setOnMenuItemClickListener(new PopupClick(menu, target));
        popup.show();
    }

    private static final class ItemClick implements View.OnClickListener {
        private final MenuItem item;
        private final MenuItem.OnMenuItemClickListener target;

        ItemClick(MenuItem item, MenuItem.OnMenuItemClickListener target) {
            this.item = item;
            this.target = target;
        }

        public void onClick(View v) {
            // Reads the item's state at click time, so an item disabled after render no longer
            // acts.
            if (!item.isEnabled()) {
                return;
            }
            // Only an ActionMenuItem has an own listener to try; any other MenuItem goes straight
            // to target.
            if (item instanceof ActionMenuItem && ((ActionMenuItem) item).invoke()) {
                return;
            }
            target.onMenuItemClick(item);
        }
    }

    /** The popup's items carry the index of the item they copy. */
    private static final class PopupClick implements PopupMenu.OnMenuItemClickListener {
        private final Menu menu;
        private final MenuItem.OnMenuItemClickListener target;

        PopupClick(Menu menu, MenuItem.OnMenuItemClickListener target) {
            this.menu = menu;
            this.target = target;
        }

        public boolean onMenuItemClick(MenuItem copy) {
            // Maps the copy back by its index, so the source menu must keep the same items while
            // the popup is open.
            MenuItem item = menu.getItem(copy.getItemId());
            if (item instanceof ActionMenuItem && ((ActionMenuItem) item).invoke()) {
                return true;
            }
            // The target's result is returned to PopupMenu as whether the click was handled.
            return target.onMenuItemClick(item);
        }
    }
}

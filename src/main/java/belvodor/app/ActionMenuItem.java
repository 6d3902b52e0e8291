/*
 * Holds one menu item's state in plain fields for ActionMenu; setters return this so calls chain,
 * and changes show the next time render or popup reads the item. groupId, itemId and order are
 * fixed at construction, and order is what ActionMenu sorts items by. Clicks reach the item's own
 * listener through invoke, which ActionMenu tries before its fallback target.
 */
package belvodor.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/** An item of ActionMenu: plain state, no sub menus or action views. */
final class ActionMenuItem implements MenuItem {
    private final Context context;
    private final int groupId;
    private final int itemId;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    /**
     * A resource id turned into a Drawable only when getIcon is first called; 0 means none, and
     * only one of icon and iconRes is set at a time.
     */
    private int iconRes;
    private Intent intent;
    private char numericShortcut;
    private char alphabeticShortcut;
    private boolean checkable;
    private boolean checked;
    /**
     * New items are shown and clickable until set otherwise.
     */
    private boolean visible = true;
    private boolean enabled = true;
    /**
     * The item's own listener; invoke offers it each click before ActionMenu's fallback target.
     */
    private OnMenuItemClickListener clickListener;

    ActionMenuItem(Context context, int groupId, int itemId, int order, CharSequence title) {
        this.context = context;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    /** True if the item's own click listener took the click. */
    boolean invoke() {
        // False when no listener is set or the listener returns false, which is how ActionMenu
        // knows to pass the item on.
        return clickListener != null && clickListener.onMenuItemClick(this);
    }

    public int getItemId() {
        return itemId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getOrder() {
        return order;
    }

    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MenuItem setTitle(int title) {
        // The resource is resolved to text right away with the item's Context.
        this.title = context.getText(title);
        return this;
    }

    public CharSequence getTitle() {
        return title;
    }

    public MenuItem setTitleCondensed(CharSequence title) {
        titleCondensed = title;
        return this;
    }

    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed one was set.
        return titleCondensed != null ? titleCondensed : title;
    }

    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        // Clearing iconRes means setIcon(null) leaves no icon at all, instead of getIcon reloading
        // an older resource.
        this.iconRes = 0;
        return this;
    }

    public MenuItem setIcon(int iconRes) {
        this.iconRes = iconRes;
        // Dropping the cached Drawable makes getIcon load the new resource.
        this.icon = null;
        return this;
    }

    public Drawable getIcon() {
        if (icon == null && iconRes != 0) {
            // Loads once and caches, so later calls return the same Drawable object.
            icon = context.getResources().getDrawable(iconRes);
        }
        return icon;
    }

    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    public MenuItem setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        // Letters are stored lower-cased, e.g. 'S' becomes 's'; the numeric shortcut is stored as
        // given.
        alphabeticShortcut = Character.toLowerCase(alphaChar);
        return this;
    }

    public MenuItem setNumericShortcut(char numericChar) {
        numericShortcut = numericChar;
        return this;
    }

    public char getNumericShortcut() {
        return numericShortcut;
    }

    public MenuItem setAlphabeticShortcut(char alphaChar) {
        alphabeticShortcut = Character.toLowerCase(alphaChar);
        return this;
    }

    public char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public MenuItem setChecked(boolean checked) {
        // Checked state is stored whether or not the item is checkable.
        this.checked = checked;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public MenuItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSubMenu() {
        return false;
    }

    public SubMenu getSubMenu() {
        return null;
    }

    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    public void setShowAsAction(int actionEnum) {
    }

    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    public MenuItem setActionView(View view) {
        throw new UnsupportedOperationException("action views");
    }

    public MenuItem setActionView(int resId) {
        throw new UnsupportedOperationException("action views");
    }

    public View getActionView() {
        return null;
    }

    public MenuItem setActionProvider(ActionProvider actionProvider) {
        throw new UnsupportedOperationException("action providers");
    }

    public ActionProvider getActionProvider() {
        return null;
    }

    public boolean expandActionView() {
        return false;
    }

    public boolean collapseActionView() {
        return false;
    }

    public boolean isActionViewExpanded() {
        return false;
    }

    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }
}

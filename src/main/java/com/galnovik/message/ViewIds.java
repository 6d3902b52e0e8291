/*
 * Exposes the four bar button ids and plugin_install under R's own names.
 */
package com.galnovik.message;

/** The message screens' id resources under the names the code uses. */
public final class ViewIds {
    /**
     * These are the same ids that IdRes gives role names to, so a bar button can be found or
     * compared through either class.
     */
    public static final int bar_button_first = R.id.bar_button_first;
    public static final int bar_button_second = R.id.bar_button_second;
    public static final int bar_button_third = R.id.bar_button_third;
    public static final int bar_button_fourth = R.id.bar_button_fourth;
    public static final int plugin_install = R.id.plugin_install;
}

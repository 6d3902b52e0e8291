/*
 * Receives the index that PagerTabBar reports on a tap or on a new current tab.
 */
package com.galnovik.dialer.widget;

/** Hears a tab of a PagerTabBar being tapped. */
public interface TabSelectListener {
    void selectTab(int index);
}

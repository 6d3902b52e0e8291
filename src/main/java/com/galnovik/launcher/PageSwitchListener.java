/*
 * A single callback that receives the index of the settled page.
 */
package com.galnovik.launcher;

/**
 * Told by the workspace each time a page change has settled.
 */
public interface PageSwitchListener {
    void onPageChanged(int page);
}

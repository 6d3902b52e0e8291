package com.galnovik.launcher;

/**
 * The pager that an edge drag scrolls: the workspace or an open folder's pages.
 */
public interface ScrollTarget extends EdgeScrollListener {
}

package com.galnovik.launcher;

/**
 * A view that takes the touch stream while no drag runs: the workspace, the hotseat or an open
 * folder's pages. The drag controller keeps the current one.
 */
public interface TouchTarget {
}

/*
 * Single-method callback, run once a drag timer's deadline passes.
 */
package com.galnovik.launcher;

/**
 * Runs when a DelayTimer deadline passes during a drag: a pending folder relayout, folder
 * creation or reorder.
 */
public interface DelayTimerListener {
    void onTimeout();
}

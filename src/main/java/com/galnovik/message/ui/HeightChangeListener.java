package com.galnovik.message.ui;

/**
 * The size listener of HeightChangedLinearLayout: its new edges.
 */
public interface HeightChangeListener {
    void onLayoutChanged(int left, int top, int right, int bottom);
}

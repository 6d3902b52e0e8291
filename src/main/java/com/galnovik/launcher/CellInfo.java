/*
 * Position record for one item during a CellLayout reorder: its cell and its span. The layout
 * field ties it to its page, and copyTo transfers only the position.
 */
package com.galnovik.launcher;

/**
 * The cell and span of one view in a reorder of a CellLayout.
 */
final class CellInfo {
    final CellLayout layout;
    /**
     * -1 marks a position that has not been set yet; the spans default to a single cell.
     */
    int cellX = -1;
    int cellY = -1;
    int spanX = 1;
    int spanY = 1;

    CellInfo(CellLayout layout) {
        this.layout = layout;
    }

    /**
     * Copies the four position values only; the target keeps its own layout.
     */
    final void copyTo(CellInfo other) {
        other.cellX = cellX;
        other.cellY = cellY;
        other.spanX = spanX;
        other.spanY = spanY;
    }
}

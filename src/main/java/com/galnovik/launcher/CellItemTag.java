/*
 * Mutable record of a view's cell position, span and screen; the cell coordinates stay -1 until
 * set.
 */
package com.galnovik.launcher;

import android.view.View;

public final class CellItemTag {
	int cellX = -1;
	int cellY = -1;
	int screenIndex = 0;
	int spanX, spanY;
	View view = null;

	public final String toString() {
		return "Cell[view=" + (view == null ? "null" : view.getClass())
				+ ", x=" + cellX + ", y=" + cellY + "]";
	}
}

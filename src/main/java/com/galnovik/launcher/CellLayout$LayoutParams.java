package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams {
	boolean available;
	public int tmpCellX;
	public int tmpCellY;
	@ViewDebug.ExportedProperty
	public int cellX;
	@ViewDebug.ExportedProperty
	public int cellY;
	@ViewDebug.ExportedProperty
	public int cellHSpan;
	@ViewDebug.ExportedProperty
	public int cellVSpan;
	public boolean useTmpCoords;
	public boolean isLockedToGrid = true;
	public boolean canReorder = true;
	@ViewDebug.ExportedProperty
	int x;
	@ViewDebug.ExportedProperty
	int y;

	public CellLayout$LayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
		cellHSpan = 1;
		cellVSpan = 1;
	}

	public CellLayout$LayoutParams(ViewGroup.LayoutParams source) {
		super(source);
		cellHSpan = 1;
		cellVSpan = 1;
	}

	/**
	 * -1 is MATCH_PARENT. setup() replaces width and height while isLockedToGrid is true.
	 */
	public CellLayout$LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
		super(-1, -1);
		this.cellX = cellX;
		this.cellY = cellY;
		this.cellHSpan = cellHSpan;
		this.cellVSpan = cellVSpan;
	}

	/**
	 * Sizes span the cells plus the gaps between them, minus margins. For example, span 2,
	 * cellWidth 100, widthGap 10 and no margins give width 210. cellX 3 gives x = 3 * 110 = 330.
	 * When not locked to grid, nothing is changed.
	 */
	public final void setup(int cellWidth, int cellHeight, int widthGap,
			int heightGap) {
		if (isLockedToGrid) {
			final int myCellHSpan = cellHSpan;
			final int myCellVSpan = cellVSpan;
			int myCellX = useTmpCoords ? tmpCellX : cellX;
			int myCellY = useTmpCoords ? tmpCellY : cellY;
			width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap)
					- leftMargin - rightMargin;
			height = myCellVSpan * cellHeight
					+ ((myCellVSpan - 1) * heightGap) - topMargin - bottomMargin;
			x = myCellX * (cellWidth + widthGap) + leftMargin;
			y = myCellY * (cellHeight + heightGap) + topMargin;
		}
	}

	@Override
	public String toString() {
		return "(" + cellX + ", " + cellY + ")";
	}
}

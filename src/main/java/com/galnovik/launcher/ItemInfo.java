package com.galnovik.launcher;

import android.content.ContentValues;

/**
 * Represents an item in the launcher.
 */
public class ItemInfo {
	/**
	 * The database id of this item.
	 */
	public long id = -1;
	
	/**
	 * The type of this item.
	 */
	public int itemType;
	
	/**
	 * The id of the container that holds this item. 
	 */
	public long container = -1;
	
	/**
	 * The screen of the item in its container.
	 */
	public int screen = -1;
	
	/**
     * Layout coordinates for the item. 
     */
    public int cellX = -1;
    public int cellY = -1;
    
    /**
     * Horizontal span of the item.
     */
    public int spanX = 1;

    /**
     * Vertical span of the item.
     */
    public int spanY = 1;
    
    /**
     * Indicates the minimum X span of the item.
     */
    public int minSpanX = 1;

    /**
     * Indicates the minimum Y span of the item.
     */
    public int minSpanY = 1;
    
    boolean dirty = false;
    
    public CharSequence title;

    public int rank;

	ItemInfo() {
	}
	
	/**
	 * Copies id, type, container, screen, cell and span only; title, rank, minimum spans and dirty
	 * keep their defaults.
	 */
	ItemInfo(final ItemInfo info) {
		id = info.id;
		cellX = info.cellX;
		cellY = info.cellY;
		spanX = info.spanX;
		spanY = info.spanY;
		screen = info.screen;
		itemType = info.itemType;
		container = info.container;
	}

	/**
	 * Writes type and placement only; id, title and rank are not added.
	 */
	void toContentValues(final ContentValues values) {
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
	}
	
	/**
	 * Does nothing in this class.
	 */
	void reset() {
		
	}
	
	@Override
    public String toString() {
        // Lists id, title, type, container, screen, cell and span; rank and minimum spans are left
        // out.
        return "ItemInfo " +
        		"( id = " + id
        		+ " , title = " + title
        		+ " , type = " + itemType
                + " , container = " + container
                + " , screen = " + screen
                + " , cellX = " + cellX
                + " , cellY = " + cellY
                + " , spanX = " + spanX
                + " , spanY = " + spanY
                + ")";
    }
}

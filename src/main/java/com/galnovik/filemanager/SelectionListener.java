/*
 * A pair of callbacks, each carrying the ListItem whose chosen state changed.
 */
package com.galnovik.filemanager;

import com.galnovik.filemanager.model.ListItem;

/** Hears of items chosen and let go while files are being selected. */
public interface SelectionListener {
    void onItemChosen(ListItem item);

    void onItemDeselected(ListItem item);
}

/*
 * Modes of the category page, with Invalid used before any mode has been chosen.
 */
package com.galnovik.filemanager.ui;

/** What the category page shows: nothing yet, no SD card, the home page, a category or favorites. */
enum ViewState {
    Invalid, NoSD, Home, Category, Favorite
}

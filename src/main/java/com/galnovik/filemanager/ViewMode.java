/*
 * A single-constant enum, so any ViewMode value is View or null.
 */
package com.galnovik.filemanager;

/** How a file list is used: View browses and acts on the files. */
public enum ViewMode {
    View
}

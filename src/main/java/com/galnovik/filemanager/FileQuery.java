/*
 * Holds one mutable sort clause; setOrder replaces it outright and passes any value through
 * unchecked.
 */
package com.galnovik.filemanager;

/** How a file list is sorted: a media store sort order, newest first unless changed. */
public final class FileQuery {
    private String order = "date_modified DESC";

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}

/*
 * Common fields for downloadable items, with equality by id and a check for whether the uri points
 * into the local file system.
 */
package com.galnovik.wallpaper.model;

public class ItemBase {
    public String id;
    public String fileName;
    public String name;
    public String uri;
    public long size;
    
    public final boolean isLocal() {
        return uri != null && uri.startsWith("file://");
    }
    
    @Override
    public boolean equals(Object o) {
        // A null id makes the item unequal to everything, itself included.
        if (o == null || id == null) {
            return false;
        }
        
        if (o instanceof ItemBase) {
            return id.equals(((ItemBase)o).id);
        }
        return false;
    }
}

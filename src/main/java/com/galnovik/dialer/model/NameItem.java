/*
 * A value that does not change, built by ContactDataLoader from one Groups row and handed out
 * through ContactData.getNameItems. The id is the group row id that membership rows (DateItem)
 * refer to.
 */
package com.galnovik.dialer.model;

/**
 * A group of contacts as the contacts provider keeps it: its _id, title, and whether it is an
 * account's default group (new contacts join it) or its favorites group.
 */
public class NameItem {
    private final long id;
    private final String title;
    /**
     * Set from Groups.AUTO_ADD.
     */
    private final boolean isDefault;
    private final boolean favorites;

    NameItem(long id, String title, boolean isDefault, boolean favorites) {
        this.id = id;
        this.title = title;
        this.isDefault = isDefault;
        this.favorites = favorites;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isFavorites() {
        return favorites;
    }
}

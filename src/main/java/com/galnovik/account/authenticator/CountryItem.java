/*
 * Holds a country's display name and its sort key. The key's first character groups rows into
 * letter sections, and NameOrderComparator sorts by the key.
 */
package com.galnovik.account.authenticator;

public final class CountryItem {
    private String name;

    private String sortKey;

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(final String sortKey) {
        this.sortKey = sortKey;
    }
}

/*
 * Gives the app store's layout resource ids short names; each field equals one R.layout id.
 */
package com.galnovik.appstore;

import com.os10.os10ilaucnher.R;

/** The app store's layouts. */
public final class LayoutRes {
    public static final int mainTab = R.layout.appstore_main_tab;
    public static final int appListHeader = R.layout.appstore_list_header;
    public static final int appListItem = R.layout.appstore_list_item;
}

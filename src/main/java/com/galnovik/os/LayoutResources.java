/*
 * Names the view-pager layout and the layout of one share item.
 */
package com.galnovik.os;

import com.os10.os10ilaucnher.R;

public final class LayoutResources {
    public static final int viewPager = R.layout.os_view_pager;
    public static final int shareItem = R.layout.os_share_item;
}

/*
 * Gives the view ids of the pager and of a share item's icon and label.
 */
package com.galnovik.os;

import com.os10.os10ilaucnher.R;

public final class IdResources {
    public static final int pager = R.id.os_pager;
    public static final int shareIcon = R.id.os_share_icon;
    public static final int shareLabel = R.id.os_share_label;
}

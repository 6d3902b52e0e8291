/*
 * Maps the share grid's icons to resource ids: five general slots, Cn variants of the fourth and
 * fifth, and a last icon.
 */
package com.galnovik.os;

import com.os10.os10ilaucnher.R;

public final class DrawableResources {
    public static final int shareIconFirst = R.drawable.os_share_icon_1;
    public static final int shareIconSecond = R.drawable.os_share_icon_2;
    public static final int shareIconThird = R.drawable.os_share_icon_3;
    public static final int shareIconFourth = R.drawable.os_share_icon_4;
    public static final int shareIconFifth = R.drawable.os_share_icon_5;
    public static final int shareIconFourthCn = R.drawable.os_share_icon_4_cn;
    public static final int shareIconFifthCn = R.drawable.os_share_icon_5_cn;
    public static final int shareIconLast = R.drawable.os_share_icon_6;
}

/*
 * Groups fixed attribute resource ids into public static int arrays. The ids in each array are
 * listed in ascending order.
 */
package com.galnovik.weather;

public final class WeatherStyleableIds {
    public static final int[] attrGroupA = new int[]{
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
            0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
    };
    public static final int[] attrGroupB = new int[]{
            0x7f01002a,
    };
    public static final int[] attrGroupC = new int[]{
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
    };
    public static final int[] attrGroupD = new int[]{
            0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
    };
    public static final int[] attrGroupE = new int[]{
            0x7f010028, 0x7f010029,
    };
    public static final int[] attrGroupF = new int[]{
            0x7f010009, 0x7f01000a, 0x7f01000b,
    };
    public static final int[] attrGroupG = new int[]{
            0x7f010038,
    };
    public static final int[] attrGroupH = new int[]{
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
    };
    public static final int[] attrGroupI = new int[]{
            0x7f010037,
    };
    /**
     * attrGroupJ and pageIndicatorAttrs below name the same array object, so indexes 0 to 5 mean
     * the same in both, and a write through one name shows through the other.
     */
    public static final int[] attrGroupJ = new int[]{
            0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
            0x7f010041, 0x7f010042,
    };
    /** The PageIndicator's attributes: count, current, drawable, spacing, gravity, orientation. */
    public static final int[] pageIndicatorAttrs = attrGroupJ;
    public static final int[] attrGroupK = new int[]{
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027,
    };
}

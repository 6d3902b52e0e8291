/*
 * Thirteen named int arrays, one for each view style from attachment to toolbar, each listing
 * attribute ids as constants; an index into an array selects one attribute in that group.
 */
package com.galnovik.message;

public final class StyleableIds {
	/**
	 * Twelve ids, so valid indexes run 0 through 11.
	 */
	public static final int[] ATTRS_ATTACHMENT = { 0x7f01002b, 0x7f01002c,
			0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
			0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036 };

	public static final int[] ATTRS_BADGE = { 0x7f01002a };

	/**
	 * Seventeen ids, the longest array here; valid indexes run 0 through 16.
	 */
	public static final int[] ATTRS_BUBBLE = { 0x7f01000c, 0x7f01000d,
			0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c };

	public static final int[] ATTRS_CHIP = { 0x7f010028, 0x7f010029 };

	public static final int[] ATTRS_DIVIDER = { 0x7f010009, 0x7f01000a,
			0x7f01000b };

	/**
	 * Nine ids; unlike every other array here, its first two entries do not begin with 0x7f.
	 */
	public static final int[] ATTRS_FRAME = { 0x010100c4,
			0x010100d4, 0x7f010086, 0x7f010088, 0x7f01008a,
			0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e };

	public static final int[] ATTRS_GRID = { 0x7f010038 };

	public static final int[] ATTRS_HEADER = { 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008 };

	public static final int[] ATTRS_ICON = { 0x7f010037 };

	public static final int[] ATTRS_LABEL = { 0x7f010073, 0x7f010074,
			0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079,
			0x7f01007a };

	public static final int[] ATTRS_MENU = { 0x7f01001f, 0x7f010020,
			0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
			0x7f010026, 0x7f010027 };

	public static final int[] ATTRS_PANEL = { 0x7f010080, 0x7f010081,
			0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085 };

	public static final int[] ATTRS_TOOLBAR = { 0x7f01007b, 0x7f01007c,
			0x7f01007d, 0x7f01007e, 0x7f01007f };
}

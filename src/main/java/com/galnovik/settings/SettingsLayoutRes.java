/*
 * Holds three layout resource ids as integers fixed in a static block.
 */
package com.galnovik.settings;

public final class SettingsLayoutRes {
	public static final int LAYOUT_ITEM;
	public static final int LAYOUT_HEADER;
	public static final int LAYOUT_FOOTER;

	static {
		LAYOUT_ITEM = 2130903246;
		LAYOUT_HEADER = 2130903247;
		LAYOUT_FOOTER = 2130903261;
	}
}

/*
 * Collects view ids from the generated R class as constants. RES_ID is instead a fixed integer
 * assigned in a static block rather than taken from R.
 */
package com.galnovik.settings;

import com.os10.os10ilaucnher.R;

//Declare Id here
public final class SettingsIdRes {
	public static final int ID_SERVICE_LINK = R.id.service_link;
	public static final int ID_PRIVACY_LINK = R.id.privacy_link;
	public static final int TARGET_SIZE_TEXT = R.id.target_size;
	public static final int SIZE_TEXT = R.id.settings_size;
	public static final int ARROW_IMAGE = R.id.settings_arrow;
	public static final int RES_ID;
	static {
		RES_ID = 2131362060;
	}
}

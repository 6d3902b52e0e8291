/*
 * Gives fixed names to the settings app's string resource ids; each value is an id that Resources
 * must resolve, not the text itself.
 */
package com.galnovik.settings;

import com.os10.os10ilaucnher.R;

public final class SettingsStringRes {
	public static final int STORAGE_UNAVAILABLE = R.string.settings_storage_unavailable;
	public static final int UPGRADE_CHECKING = R.string.settings_upgrade_checking;
	public static final int UPGRADE_LATEST = R.string.settings_upgrade_latest;
	public static final int UPGRADE_NO_WIFI = R.string.settings_upgrade_no_wifi;
	public static final int UPGRADE_TIMEOUT = R.string.settings_upgrade_timeout;
}

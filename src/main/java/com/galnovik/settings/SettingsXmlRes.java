/*
 * Names the preference XML resource ids of the settings screens; XML_MAIN is the list that
 * SettingsFragment inflates.
 */
package com.galnovik.settings;

import com.os10.os10ilaucnher.R;

public final class SettingsXmlRes {
	public static final int XML_MAIN = R.xml.settings_main;
	public static final int XML_DEVICE_INFO = R.xml.settings_device_info;
	public static final int XML_APPLICATIONS = R.xml.settings_applications;
	public static final int UPGRADE_HOME = R.xml.settings_upgrade_home;
}

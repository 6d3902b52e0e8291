/*
 * Holds the ids of the preference screen XML resources, each pointing at a dialer_-prefixed
 * resource under R.xml.
 */
package com.galnovik.dialer;

/** Preference screens of the dialer and contacts. */
public final class PreferenceXml {
    public static final int contact_arrange = R.xml.dialer_contact_arrange;
    public static final int contact_display_setting = R.xml.dialer_contact_display_setting;
    public static final int recognition_setting = R.xml.dialer_recognition_setting;
    public static final int settings = R.xml.dialer_settings;
}

/*
 * Names the preference screen XML of the about page.
 */
package com.galnovik.os;

import com.os10.os10ilaucnher.R;

public final class XmlResources {
    public static final int aboutPreferences = R.xml.os_about_preferences;
}

package com.galnovik.dialer;

/** Preference screens of the dialer and contacts. */
public final class PreferenceXml {
}

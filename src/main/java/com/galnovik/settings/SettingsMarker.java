/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnovik.settings;

public final class SettingsMarker {
}

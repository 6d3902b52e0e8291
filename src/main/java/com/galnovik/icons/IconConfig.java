/*
 * Theme icon options read from description.xml, with built-in defaults.
 */
package com.galnovik.icons;

public final class IconConfig {
    public int scaleSize;
    public boolean judgeRect;
    public boolean compose;

    public IconConfig() {
        scaleSize = 63;
        judgeRect = true;
        compose = true;
    }
}

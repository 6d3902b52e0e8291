/*
 * Wraps a page transition name: the string passed in comes back unchanged from toString, with
 * Classic as the default name.
 */
package com.galnovik.launcher;

/**
 * The page transition chosen in edit mode; its string form is the effect value.
 */
public class EffectSetting {
    public static final String DEFAULT = "Classic";

    private final String value;

    public EffectSetting(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

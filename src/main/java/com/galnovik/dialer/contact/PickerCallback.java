/*
 * Receives an int position through onPositionChanged, and a reset call.
 */
package com.galnovik.dialer.contact;

interface PickerCallback {
    public abstract void onPositionChanged(int i);

    public abstract void reset();
}

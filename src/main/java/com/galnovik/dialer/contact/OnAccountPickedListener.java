package com.galnovik.dialer.contact;

/**
 * Declares no methods; AccountPickerClickListener only checks whether one is set.
 */
public interface OnAccountPickedListener {
}

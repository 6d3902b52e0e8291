/*
 * Callback run on the main thread when a reload changes the account sets.
 */
package com.galnovik.dialer.contact.model;

public interface AccountsChangeListener {
    public abstract void onChanged();
}

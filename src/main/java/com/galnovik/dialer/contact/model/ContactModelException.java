/*
 * Checked exception for the contact model that carries a message and, optionally, a cause.
 */
package com.galnovik.dialer.contact.model;

public final class ContactModelException extends Exception {
    public ContactModelException(String s) {
        super(s);
    }

    public ContactModelException(String s, Exception exception) {
        super(s, exception);
    }
}

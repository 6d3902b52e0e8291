/*
 * Account display that reports itself editable; subclasses may override isEditable.
 */
package com.galnovik.dialer.contact.model;

public class BaseAccountType extends AccountDisplay {
    @Override
    public boolean isEditable() {
        return true;
    }
}

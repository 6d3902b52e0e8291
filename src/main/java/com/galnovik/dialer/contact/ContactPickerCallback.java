/*
 * Empty interface with no methods to implement.
 */
package com.galnovik.dialer.contact;

public interface ContactPickerCallback {}

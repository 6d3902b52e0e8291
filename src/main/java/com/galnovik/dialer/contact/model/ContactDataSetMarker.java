/*
 * Empty marker interface that declares no methods.
 */
package com.galnovik.dialer.contact.model;

public interface ContactDataSetMarker {
}

/*
 * An empty interface that declares no methods.
 */
package com.galnovik.dialer.contact;

public interface SelectionListener {
}

/*
 * Empty marker interface; implementing it adds no methods.
 */
package com.galnovik.message.ui;

public interface MessageListMarker {
}

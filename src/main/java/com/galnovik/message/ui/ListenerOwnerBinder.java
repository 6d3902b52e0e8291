/*
 * Implements MessageListMarker and only holds a reference to a MessageAdapter; it has no behavior
 * of its own.
 */
package com.galnovik.message.ui;

final class ListenerOwnerBinder implements MessageListMarker {
    final MessageAdapter owner;

    ListenerOwnerBinder(MessageAdapter owner) {
        this.owner = owner;
    }
}

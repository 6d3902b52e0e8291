/*
 * Exposes the single plurals id, delete_messages_confirm, as a constant copied from R.
 */
package com.galnovik.message;

/** The message screens' plurals resources under the names the code uses. */
public final class PluralsRes {
    public static final int delete_messages_confirm = R.plurals.delete_messages_confirm;
}

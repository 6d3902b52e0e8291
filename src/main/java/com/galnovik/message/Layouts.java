/*
 * Exposes two more layout ids; contact_list_item reads R.layout.message_contact_list_item, not a
 * layout of the same name.
 */
package com.galnovik.message;

/** The message screens' layout resources under the names the emoji panel and recipient list use. */
public final class Layouts {
    public static final int contact_list_item = R.layout.message_contact_list_item;
    public static final int emoji_plugin_prompt = R.layout.emoji_plugin_prompt;
}

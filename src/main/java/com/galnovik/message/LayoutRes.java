/*
 * Exposes the message screens' layout ids as static constants copied from R, mostly under R's own
 * names.
 */
package com.galnovik.message;

/** The message screens' layout resources under the names the code uses. */
public final class LayoutRes {
    public static final int conversation_list_item = R.layout.conversation_list_item;
    public static final int emoji_grid_item = R.layout.emoji_grid_item;
    /**
     * iconTextItem, wordEditFragment and wordInputDialog are camel-case aliases of the layouts
     * icon_text_item, word_edit_fragment and word_input_dialog.
     */
    public static final int iconTextItem = R.layout.icon_text_item;
    public static final int fragment_message_list = R.layout.fragment_message_list;
    public static final int list_header_load_more = R.layout.list_header_load_more;
    /**
     * Incoming and outgoing each have three layouts (plain, mms and notification), so choosing a
     * message row layout means choosing among these six ids.
     */
    public static final int message_item_incoming = R.layout.message_item_incoming;
    public static final int message_item_incoming_mms = R.layout.message_item_incoming_mms;
    public static final int message_item_incoming_notification = R.layout.message_item_incoming_notification;
    public static final int message_item_outgoing = R.layout.message_item_outgoing;
    public static final int message_item_outgoing_mms = R.layout.message_item_outgoing_mms;
    public static final int message_item_outgoing_notification = R.layout.message_item_outgoing_notification;
    public static final int wordEditFragment = R.layout.word_edit_fragment;
    public static final int wordInputDialog = R.layout.word_input_dialog;
}

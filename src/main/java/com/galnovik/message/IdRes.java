/*
 * Maps the message screens' code names to view ids, giving the composer's shared bar buttons role
 * names and the message row's prefixed ids short names.
 */
package com.galnovik.message;

/**
 * The message screens' id resources under the names the code uses. The composer's four buttons
 * are the bar buttons ButtonClickHandler tells apart.
 */
public final class IdRes {
    /**
     * The role names point at the shared bar button ids: toggle is first, emoji second, send third
     * and add-recipient fourth. These are the same ids ViewIds exposes under their plain names, so
     * a click on bar_button_third is a click on the send button.
     */
    public static final int add_recipient_button = R.id.bar_button_fourth;
    public static final int bottom_container_stub = R.id.bottom_container_stub;
    public static final int compose_panel = R.id.compose_panel;
    public static final int emoji_button = R.id.bar_button_second;
    public static final int emoji_text = R.id.emoji_text;
    public static final int emoji_view = R.id.emoji_view;
    public static final int icon = R.id.message_icon;
    public static final int input_edit = R.id.input_edit;
    public static final int label = R.id.message_label;
    public static final int load_more_button = R.id.load_more_button;
    /**
     * messageTag and tag_message both hold R.id.tag_message, so a view tag set under one name is
     * read back under the other.
     */
    public static final int messageTag = R.id.tag_message;
    public static final int message_list = R.id.message_list;
    public static final int recipients_anchor = R.id.recipients_anchor;
    public static final int recipients_editor = R.id.recipients_editor;
    public static final int recipients_stub = R.id.recipients_stub;
    public static final int send_button = R.id.bar_button_third;
    public static final int tag_message = R.id.tag_message;
    public static final int toggle_button = R.id.bar_button_first;
    public static final int wordList = R.id.wordList;
    public static final int workspace = R.id.message_workspace;
}

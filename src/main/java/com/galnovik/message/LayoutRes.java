package com.galnovik.message;

/** The message screens' layout resources under the names the code uses. */
public final class LayoutRes {
    public static final int conversation_list_item = R.layout.conversation_list_item;
    public static final int wordEditFragment = R.layout.word_edit_fragment;
    public static final int wordInputDialog = R.layout.word_input_dialog;
}

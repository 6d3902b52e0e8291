package com.galnovik.message;

/** The message screens' layout resources under the names the code uses. */
public final class LayoutRes {
    public static final int conversation_list_item = R.layout.conversation_list_item;
}

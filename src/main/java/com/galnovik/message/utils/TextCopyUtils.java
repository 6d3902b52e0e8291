/*
 * Replaces the clipboard's content with the given text through the system clipboard service.
 */
package com.galnovik.message.utils;

import android.content.ClipboardManager;
import android.content.Context;

/** Puts a text on the clipboard, as copying a message does. */
public final class TextCopyUtils {
	private TextCopyUtils() {
	}

	public static void copyText(Context context, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
	}
}

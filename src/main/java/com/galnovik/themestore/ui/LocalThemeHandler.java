/*
 * Message handler for LocalThemeFragment. Messages 107006 and 107007 both make the fragment reload
 * its theme list, and every other message is ignored; the id array is passed unchanged to the
 * ListenerHandler constructor.
 */
package com.galnovik.themestore.ui;

import android.os.Message;
import com.belvodor.core.ListenerHandler;

final class LocalThemeHandler extends ListenerHandler {
	final LocalThemeFragment fragment;

	LocalThemeHandler(LocalThemeFragment fragment, final int[] aMsgIds) {
		super(aMsgIds);
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		if(msg.what == 107006){
			fragment.loadThemes();
		}else if(msg.what == 107007){
			fragment.loadThemes();
		}
	}
}

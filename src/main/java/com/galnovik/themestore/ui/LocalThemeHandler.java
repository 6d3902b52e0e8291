package com.galnovik.themestore.ui;

import android.os.Message;

final class LocalThemeHandler extends com.belvodor.f.b {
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

package com.galnovik.wallpaper.ui;

import android.os.Message;

import com.belvodor.msg.MessageHandler;
import com.belvodor.io.ActivityUtils;
import com.galnovik.wallpaper.R;

/**
 * Receives only the message codes passed to the constructor.
 */
final class LocalMediaHandler extends MessageHandler {
	final LocalFragment fragment;

	LocalMediaHandler(LocalFragment localFragment, int[] what) {
		super(what);
		this.fragment = localFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 107003 carries one URI; the list is reloaded only if the add returns true.
		if (msg.what == 107003) {
			if (fragment.localStore.addWallpaper((String) msg.obj)) {
				LocalFragment.onLocalWallpapersLoaded(fragment);
			}
		} else if (msg.what == 107004) {
			// 107004 carries an array of ids; the list is reloaded and the toast shown without
			// checking the result.
			String[] uris = (String[]) msg.obj;
			fragment.localStore.deleteWallpapers(uris);
			LocalFragment.onLocalWallpapersLoaded(fragment);
			ActivityUtils.showToast(R.string.delete_success);
		}
	}
}

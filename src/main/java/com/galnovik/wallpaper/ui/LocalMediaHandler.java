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
		// 107003 carries one URI; the list is reloaded only if the delete returns true.
		if (msg.what == 107003) {
			if (fragment.localStore.deleteWallpaper((String) msg.obj)) {
				fragment.reloadList();
			}
		} else if (msg.what == 107004) {
			// 107004 carries an array of URIs; the list is reloaded and the toast shown without
			// checking the result.
			String[] uris = (String[]) msg.obj;
			fragment.localStore.deleteWallpapers(uris);
			fragment.reloadList();
			ActivityUtils.showToast(R.string.delete_success);
		}
	}
}

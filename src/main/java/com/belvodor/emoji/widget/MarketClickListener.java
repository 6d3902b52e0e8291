/*
 * Opens a store page for the emoji plugin when the plugin install prompt is clicked.
 */
package com.belvodor.emoji.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.PackageUtils;

final class MarketClickListener implements View.OnClickListener {
	MarketClickListener(MutilEmojiView emojiView) {
		this.view = emojiView;
	}
	final MutilEmojiView view;
	public final void onClick(View v) {
		// When the store app named here is installed, the intent is pinned to that package;
		// otherwise a different URI scheme is used and any app that handles it may open it.
		if (PackageUtils.isPackageInstalled(view.getContext(), "com.android.vending")) {
			Uri uri = Uri.parse("market://details?id=com.galnovik.message.plugin.emoji");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setPackage("com.android.vending");
			// NEW_TASK lets the activity start even when the view's context is not an Activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityUtils.startActivity(view.getContext(), it);
		} else {
			Uri uri = Uri.parse("gkmarket://details?id=ff80808149d08e05014a2e1037dd00e7");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityUtils.startActivity(view.getContext(), it);
		}
	}
}

package com.belvodor.util;

import android.content.Context;

import com.belvodor.io.StreamOpener;

import java.io.InputStream;

public final class AssetUtils {
	/** Opens a resource named "package/type/name"; null when it does not exist. */
	public static InputStream openStream(Context context, String resource) {
		return StreamOpener.openStream(context, "android.resource://" + resource);
	}
}

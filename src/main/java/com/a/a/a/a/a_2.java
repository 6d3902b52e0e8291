package com.a.a.a.a;

import com.belvodor.util.StreamUtils;

import java.io.Closeable;

public final class a_2 {
	/** Closes, ignoring a null and any error. */
	public static void a(Closeable closeable) {
		StreamUtils.closeQuietly(closeable);
	}
}

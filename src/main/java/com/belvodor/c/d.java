package com.belvodor.c;

import com.belvodor.util.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;

public final class d {
	/** Copies in to out, then closes both. */
	public static boolean a(InputStream in, OutputStream out) {
		boolean ok = StreamUtils.copy(in, out);
		StreamUtils.closeQuietly(in);
		StreamUtils.closeQuietly(out);
		return ok;
	}

	/** The part of a path or URL after its last '/'. */
	public static String c(String path) {
		return StreamUtils.getFileName(path);
	}
}

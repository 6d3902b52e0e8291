package com.belvodor.c;

import com.belvodor.util.HttpPoster;

/** HttpPoster under its short name: a(data) posts data and gives the reply. */
public final class f extends HttpPoster {
	public f(String url) {
		super(url);
	}

	public final byte[] a(byte[] data) {
		return post(data);
	}
}

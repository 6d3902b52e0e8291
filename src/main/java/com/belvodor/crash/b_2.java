package com.belvodor.crash;

import android.content.Context;

/** CrashReporter under its obfuscated names: a(Context) = getInstance, d() = getCid. */
public final class b_2 {
	private final CrashReporter reporter;

	private b_2(CrashReporter reporter) {
		this.reporter = reporter;
	}

	public static b_2 a(Context context) {
		return new b_2(CrashReporter.getInstance(context));
	}

	public final String d() {
		return reporter.getCid();
	}
}

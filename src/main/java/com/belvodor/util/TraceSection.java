package com.belvodor.util;

import android.os.Trace;

/** A named section of the system trace (android.os.Trace); start and stop on one thread. */
public final class TraceSection {
	private final String name;

	public TraceSection(String name) {
		this.name = name;
	}

	public void start() {
		Trace.beginSection(name);
	}

	public void stop() {
		Trace.endSection();
	}
}

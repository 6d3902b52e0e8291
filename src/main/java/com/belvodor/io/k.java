package com.belvodor.io;

/** ResultCallback under its obfuscated name: a result given to onResult reaches a. */
public interface k extends ResultCallback {
	void a(int code, String msg, Object data);

	@Override
	default void onResult(int code, String msg, Object data) {
		a(code, msg, data);
	}
}

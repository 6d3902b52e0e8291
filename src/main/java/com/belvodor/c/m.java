package com.belvodor.c;

import com.belvodor.log.Logger;

/** com.belvodor.log.Logger under its obfuscated names: a debug, b info, c verbose. */
public class m extends Logger {

	public static void a(String msg, Object... args) {
		debug(msg, args);
	}

	public static void a(Throwable e) {
		error(e);
	}

	public static void b(String msg, Object... args) {
		info(msg, args);
	}

	public static void c(String msg, Object... args) {
		verbose(msg, args);
	}
}

package com.belvodor.msg;

/** com.belvodor.app.AppContext with the names this package's callers use. */
public class AppContext extends com.belvodor.app.AppContext {

	public static void addListener(MsgHandler handler) {
		register(handler);
	}

	public static void removeListener(MsgHandler handler) {
		unregister(handler);
	}
}

/*
 * Two static aliases over app.AppContext: getMessenger returns the shared getInstance() object,
 * and registerHandler passes the handler to register.
 */
package com.belvodor.core;

/** com.belvodor.app.AppContext with the names this package's callers use. */
public class AppContext extends com.belvodor.app.AppContext {

	public static com.belvodor.app.AppContext getMessenger() {
		return getInstance();
	}

	public static void registerHandler(com.belvodor.app.MessageHandler handler) {
		register(handler);
	}
}

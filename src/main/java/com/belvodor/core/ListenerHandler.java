/*
 * Passes the whats array straight to the app.MessageHandler constructor and adds nothing else.
 */
package com.belvodor.core;

/** com.belvodor.app.MessageHandler under the name this package's callers use. */
public class ListenerHandler extends com.belvodor.app.MessageHandler {

	public ListenerHandler(int[] whats) {
		super(whats);
	}
}

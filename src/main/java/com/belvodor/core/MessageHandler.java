/*
 * Subclass of msg.MsgHandler that adds addMessage as another name for registerMessage; the
 * constructors either pass the whats array up or use the no-argument form.
 */
package com.belvodor.core;

import com.belvodor.msg.MsgHandler;

/** com.belvodor.app.MessageHandler with the names this package's callers use. */
public class MessageHandler extends MsgHandler {

	public MessageHandler() {
	}

	public MessageHandler(int[] whats) {
		super(whats);
	}

	public void addMessage(int what) {
		registerMessage(what);
	}
}

package com.belvodor.message;

/** com.belvodor.app.MessageHandler under the name this package's callers use. */
public class MessageHandler extends com.belvodor.app.MessageHandler {

	public MessageHandler(int[] whats) {
		super(whats);
	}
}

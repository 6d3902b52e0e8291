package com.belvodor.msg;

/** com.belvodor.app.MessageHandler under the name this package's callers use. */
public class MessageHandler extends com.belvodor.message.MessageHandler {

	public MessageHandler(int[] whats) {
		super(whats);
	}
}

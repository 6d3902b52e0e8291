package com.belvodor.msg;

/** com.belvodor.app.MessageHandler under the name this package's callers use. */
public class MsgHandler extends com.belvodor.app.MessageHandler {

	public MsgHandler() {
	}

	public MsgHandler(int[] whats) {
		super(whats);
	}
}

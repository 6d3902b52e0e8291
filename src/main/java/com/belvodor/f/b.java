package com.belvodor.f;

import com.belvodor.core.ListenerHandler;

/** com.belvodor.app.MessageHandler under its obfuscated name. */
public class b extends ListenerHandler {

	public b(int[] whats) {
		super(whats);
	}
}

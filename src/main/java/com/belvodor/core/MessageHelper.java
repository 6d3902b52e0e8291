package com.belvodor.core;

/** com.belvodor.app.MessageHandler under the name this package's callers use. */
public class MessageHelper extends com.belvodor.app.MessageHandler {
}

package com.belvodor.message;

/** com.belvodor.app.AppContext under the name this package's callers use. */
public class AppContext extends com.belvodor.app.AppContext {
}

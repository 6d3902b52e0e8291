/*
 * Adds getEventBus, which returns the same shared object as app.AppContext.getInstance().
 */
package com.belvodor.event;

/** com.belvodor.app.AppContext with the names this package's callers use. */
public class AppContext extends com.belvodor.app.AppContext {

	public static com.belvodor.app.AppContext getEventBus() {
		return getInstance();
	}
}

/*
 * Subclasses must implement attach and start; stop defaults to doing nothing, so a module with
 * nothing to release need not override it.
 */
package belvodor.app;

import android.content.Context;

/**
 * One app module of the single APK. The application hands each module its Context with attach,
 * runs start from its onCreate and stop from its onTerminate. ContextAppModule, BaseApp and
 * BaseApplication are this class under the field and hook names their subclasses use.
 */
public abstract class AppModule {

    public abstract void attach(Context context);

    public abstract void start();

    public void stop() {
    }
}

/*
 * start and stop are final and forward to onStart and onStop, both empty by default; attach only
 * stores the Context that subclasses read afterwards.
 */
package belvodor.app;

import android.content.Context;

/** App module whose Context is field context, started by onStart() and stopped by onStop(). */
public class ContextAppModule extends AppModule {
    protected Context context;

    @Override
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public final void start() {
        onStart();
    }

    @Override
    public final void stop() {
        onStop();
    }

    public void onStart() {
    }

    public void onStop() {
    }
}

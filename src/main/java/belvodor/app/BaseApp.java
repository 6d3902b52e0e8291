/*
 * Maps the module lifecycle onto Application-style hooks: start calls onCreate and stop calls
 * onTerminate, both final so subclasses override the hooks instead. attach fills both Context
 * fields with one object.
 */
package belvodor.app;

import android.content.Context;

/** App module whose Context is context (also mContext), with onCreate and onTerminate hooks. */
public class BaseApp extends AppModule {
    protected Context context;
    protected Context mContext;

    @Override
    public void attach(Context context) {
        this.context = context;
        this.mContext = context;
    }

    @Override
    public final void start() {
        onCreate();
    }

    @Override
    public final void stop() {
        onTerminate();
    }

    public void onCreate() {
    }

    /** Runs onDestroy, where modules release what onCreate built. */
    public void onTerminate() {
        onDestroy();
    }

    public void onDestroy() {
    }
}

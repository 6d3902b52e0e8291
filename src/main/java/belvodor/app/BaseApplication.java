/*
 * Only start is wired: it is final and calls onInit, while stop keeps AppModule's empty default.
 */
package belvodor.app;

import android.content.Context;

/** App module whose Context is context, started by onInit. */
public class BaseApplication extends AppModule {
    protected Context context;

    @Override
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public final void start() {
        onInit();
    }

    public void onInit() {
    }
}

package belvodor.app;

import android.content.Context;

/** App module whose Context is field a, started by a() and stopped by b(). */
public class t extends AppModule {
    protected Context a;

    @Override
    public void attach(Context context) {
        a = context;
    }

    @Override
    public final void start() {
        a();
    }

    @Override
    public final void stop() {
        b();
    }

    public void a() {
    }

    public void b() {
    }
}

/*
 * Resolves directories from one Context, held by a lazily made instance shared by the process.
 * Every getter builds its File fresh and calls mkdirs, so a deleted directory is made again on the
 * next call. Subdirectories follow whatever external-or-internal choice their parent getter makes
 * at that moment.
 */
package belvodor.app;

import android.content.Context;

import com.belvodor.app.AppContext;

import java.io.File;

/**
 * The app's directories: a root on external storage (internal storage when there is none) with
 * data, config and log under it, and a cache directory with image under it. Each is made when
 * asked for.
 */
public final class AppPaths {
    /**
     * The first Context given to get wins; later arguments are ignored.
     */
    private static AppPaths instance;

    private final Context context;

    private AppPaths(Context context) {
        // Keeps the application Context so no activity is held; when it is null the given Context
        // is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
    }

    /**
     * Synchronized so threads racing on the first call still share one instance.
     */
    public static synchronized AppPaths get(Context context) {
        if (instance == null) {
            instance = new AppPaths(context);
        }
        return instance;
    }

    /** The paths of the app's Context (AppContext). */
    public static AppPaths getInstance() {
        return get(AppContext.getContext());
    }

    public static AppPaths getDefault() {
        return getInstance();
    }

    private static File made(File dir) {
        dir.mkdirs();
        return dir;
    }

    public File getDir() {
        // Null when external storage is unavailable, which sends the root to internal storage.
        File external = context.getExternalFilesDir(null);
        return made(external != null ? external : context.getFilesDir());
    }

    /** The app's private files directory (internal), or the root (external). */
    public File getDir(boolean internal) {
        return internal ? made(context.getFilesDir()) : getDir();
    }

    public File getDataDir() {
        return made(new File(getDir(), "data"));
    }

    public File getConfigDir() {
        return made(new File(getDir(), "config"));
    }

    public File getLogDir() {
        return made(new File(getDir(), "log"));
    }

    public File getCacheDir() {
        File external = context.getExternalCacheDir();
        return made(external != null ? external : context.getCacheDir());
    }

    public File getImageCacheDir() {
        return made(new File(getCacheDir(), "image"));
    }
}

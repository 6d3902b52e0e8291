/*
 * asyncUpdateList cancels any running load and starts a new one on the thread pool. The background
 * thread queries the package manager and builds both sorted lists, then onPostExecute passes them
 * to deliver on the main thread. The task field is the shared state: deliver reports a result only
 * from the task still held there, so the result of a stopped or replaced load is dropped. Call
 * asyncUpdateList and stop on the main thread, where deliver also runs, because task is not
 * synchronized.
 */
package com.android.settings.applications;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the installed apps in the background and gives the callback, on the main thread,
 * onResult(1, null, {system apps, downloaded apps}), each list sorted by name. After stop() the
 * callback hears nothing more.
 */
public final class AppLoader {
    private final Context context;
    private final ResultCallback callback;
    private LoadTask task;

    public AppLoader(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void asyncUpdateList() {
        stop();
        task = new LoadTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void stop() {
        if (task != null) {
            // Interrupts the background work. A cancelled AsyncTask skips onPostExecute, and
            // deliver would drop its result anyway.
            task.cancel(true);
            task = null;
        }
    }

    List[] loadLists() {
        PackageManager pm = context.getPackageManager();
        ArrayList<AppInfo> system = new ArrayList<AppInfo>();
        ArrayList<AppInfo> downloaded = new ArrayList<AppInfo>();
        // Flags 0 asks for no extra package details, and entries without applicationInfo are
        // skipped.
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            ApplicationInfo app = packageInfo.applicationInfo;
            if (app == null) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.packageName = packageInfo.packageName;
            // Labels and icons are loaded here, on the background thread, not on the main thread.
            info.label = app.loadLabel(pm).toString();
            info.versionName = packageInfo.versionName;
            info.icon = app.loadIcon(pm);
            info.system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            (info.system ? system : downloaded).add(info);
        }
        Comparator<AppInfo> byLabel = new LabelComparator();
        Collections.sort(system, byLabel);
        Collections.sort(downloaded, byLabel);
        return new List[] { system, downloaded };
    }

    void deliver(LoadTask finished, List[] lists) {
        // An identity check: only the current task's result is delivered, and task is then cleared
        // so stop() has nothing to cancel.
        if (task == finished) {
            task = null;
            callback.onResult(1, null, lists);
        }
    }

    private static final class LabelComparator implements Comparator<AppInfo> {
        /**
         * Uses the collator for the default locale, so names sort by that language's rules rather
         * than by char code.
         */
        private final Collator collator = Collator.getInstance();

        public int compare(AppInfo a, AppInfo b) {
            return collator.compare(a.label, b.label);
        }
    }

    private static final class LoadTask extends AsyncTask<Void, Void, List[]> {
        private final AppLoader loader;

        LoadTask(AppLoader loader) {
            this.loader = loader;
        }

        @Override
        protected List[] doInBackground(Void... params) {
            return loader.loadLists();
        }

        @Override
        protected void onPostExecute(List[] lists) {
            loader.deliver(this, lists);
        }
    }
}

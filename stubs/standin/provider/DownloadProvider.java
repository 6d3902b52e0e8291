/*
 * Stand-in for the OS download manager (package com.galnovik.dm), which is not part of this
 * project: its provider content://com.galnovik.mobileos.provider.download.provider and its
 * IQueryProgress service, as the app store uses them.
 * - update .../download with url, appName and pkgnm: starts fetching the url into the download
 *   folder (the app's external files, "Download") and answers the new task's id;
 * - update .../stop and .../resume with id: pauses and resumes that task;
 * - getType .../install/<id>: the file of a finished task, else null;
 * - query .../download: every task's _id, pkgnm, state (1 running, 2 paused, 4 finished),
 *   current_bytes, total_bytes and title (the appName it was started with);
 * - while a task runs, each block fetched notifies a change on the provider's root URI; a finished
 *   task broadcasts geak.intent.action.DOWNLOAD_COMPLETE with extra_download_id;
 * - SERVICE, bound through SERVICE_INTENT, lists every task as TransferData (task id = download
 *   id, bytes fetched, total bytes).
 */
package standin.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.galnovik.aidl.QueryProgressStub;
import com.galnovik.aidl.TransferData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadProvider extends ContentProvider {
    public static final String AUTHORITY = "com.galnovik.mobileos.provider.download.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Intent SERVICE_INTENT = new Intent("com.galnovik.aidl.QueryProgress")
            .setPackage("com.galnovik.dm");
    public static final ComponentName SERVICE_COMPONENT = new ComponentName("com.galnovik.dm",
            "com.galnovik.dm.service.DownloadService");
    private static final int BLOCK = 8192;

    private static final class Task {
        int id;
        String url;
        String pkg;
        String title;
        File file;
        volatile int current;
        volatile int total;
        volatile boolean paused;
        volatile boolean done;
    }

    private static final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private static int lastId;

    /** The IQueryProgress service: every task with its progress. */
    public static final IBinder SERVICE = new QueryProgressStub() {
        @Override
        public List getTransferList() {
            List<TransferData> list = new ArrayList<>();
            synchronized (tasks) {
                for (Task t : tasks.values()) {
                    list.add(new TransferData(t.id, t.id, t.current, t.total));
                }
            }
            return list;
        }
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String op = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (op.equals("download")) {
            return start(values.getAsString("url"), values.getAsString("pkgnm"), values.getAsString("appName"));
        }
        Task task;
        synchronized (tasks) {
            task = tasks.get(values.getAsInteger("id"));
        }
        if (task == null) {
            return 0;
        }
        if (op.equals("stop")) {
            task.paused = true;
        } else if (op.equals("resume")) {
            synchronized (task) {
                task.paused = false;
                task.notifyAll();
            }
        } else {
            return 0;
        }
        return 1;
    }

    private int start(String url, String pkg, String title) {
        final Task task = new Task();
        synchronized (tasks) {
            task.id = ++lastId;
            task.pkg = pkg;
            task.title = title;
            tasks.put(task.id, task);
        }
        try {
            // the store may wrap the address (URL-encoded, after a redirect prefix)
            String decoded = URLDecoder.decode(url, "utf-8");
            task.url = decoded.substring(Math.max(0, decoded.lastIndexOf("http")));
        } catch (Exception e) {
            task.url = url;
        }
        File dir = new File(getContext().getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        task.file = new File(dir, (pkg != null ? pkg : "download" + task.id) + ".apk");
        final Context context = getContext();
        new Thread(() -> fetch(context, task), "standin-download-" + task.id).start();
        return task.id;
    }

    private static void fetch(Context context, Task task) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            task.total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(task.file)) {
                byte[] buffer = new byte[BLOCK];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    synchronized (task) {
                        while (task.paused) {
                            task.wait();
                        }
                    }
                    out.write(buffer, 0, n);
                    task.current += n;
                    if (task.current < task.total) {
                        context.getContentResolver().notifyChange(CONTENT_URI, null);
                    }
                }
            }
            task.total = task.current;
            task.done = true;
            context.getContentResolver().notifyChange(CONTENT_URI, null);
            context.sendBroadcast(new Intent("geak.intent.action.DOWNLOAD_COMPLETE")
                    .putExtra("extra_download_id", task.id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 2 && segments.get(0).equals("install")) {
            Task task;
            synchronized (tasks) {
                task = tasks.get(Integer.valueOf(segments.get(1)));
            }
            if (task != null && task.done) {
                return task.file.getAbsolutePath();
            }
        }
        return null;
    }

    /** .../download: each task's id, package, state (1 running, 2 paused, 4 finished), bytes and title. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPathSegments().equals(List.of("download"))) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "pkgnm", "state", "current_bytes", "total_bytes", "title" });
        synchronized (tasks) {
            for (Task t : tasks.values()) {
                cursor.addRow(new Object[] { t.id, t.pkg, t.done ? 4 : t.paused ? 2 : 1, t.current, t.total, t.title });
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}

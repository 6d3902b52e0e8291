/*
 * Browses the external card as a plain text list. currentDir is the only navigation state: taps,
 * open and onBack change it and then call refreshFileList. refreshFileList sorts the entries,
 * drops hidden ones into items and mirrors their names into the adapter, keeping the two
 * index-aligned. Pasting takes two steps: copyFiles or moveFiles fill pending and set moving, then
 * paste takes a snapshot and copies or moves on an AsyncTask into the folder shown at that moment.
 * Deletes recurse through folders and remove matching media store rows, and each copied file is
 * sent to the media scanner.
 */
package com.galnovik.filemanager.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.filemanager.CategoryActions;
import com.galnovik.filemanager.R;
import com.galnovik.filemanager.model.ListItem;
import com.galnovik.os.app.ViewPagerFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The file view tab: the card's folders from its root, folders first. A tap opens a folder or a
 * file, back goes up, a long press offers to delete. Files handed over by the category page
 * (copyFiles, moveFiles) wait on the paste bar until Paste puts them into the folder shown.
 */
public class FileViewFragment extends ViewPagerFragment {
    /**
     * The card root, set in onCreateView; onBack stops here.
     */
    private File rootDir;
    /**
     * Outlives the view: onCreateView resets it to the root only while it is still null.
     */
    private File currentDir;
    private ListView listView;
    private TextView pathView;
    private View pasteBar;
    private ArrayAdapter adapter;
    /**
     * Holds the ListItems parallel to the adapter's strings; taps index into this list, so the two
     * must be rebuilt together.
     */
    private final ArrayList items = new ArrayList();
    /**
     * Holds the files waiting for Paste, while moving says whether they will be moved or copied.
     * copyFiles and moveFiles replace the list rather than adding to it.
     */
    private final ArrayList pending = new ArrayList();
    private boolean moving;
    /**
     * The application context, still usable from the background task after the activity is gone.
     */
    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_view, container, false);
        appContext = getActivity().getApplicationContext();
        rootDir = Environment.getExternalStorageDirectory();
        // Coming back to a rebuilt view keeps the folder that was last shown.
        if (currentDir == null) {
            currentDir = rootDir;
        }
        pathView = (TextView) view.findViewById(R.id.file_view_path);
        listView = (ListView) view.findViewById(R.id.file_view_list);
        listView.setEmptyView(view.findViewById(R.id.file_view_empty));
        pasteBar = view.findViewById(R.id.file_view_paste_bar);
        // The adapter holds display strings only; the ListItem for a row is read from items at the
        // same position.
        adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, new ArrayList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                open((ListItem) items.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
                confirmDelete((ListItem) items.get(position));
                return true;
            }
        });
        view.findViewById(R.id.file_view_paste).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paste();
            }
        });
        view.findViewById(R.id.file_view_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel empties pending; onOperationStarted then hides the bar and lists the
                // folder again.
                pending.clear();
                onOperationStarted();
            }
        });
        // onOperationStarted also lists the folder, and it shows the bar for files handed over
        // before the view existed.
        onOperationStarted();
        refreshFileList();
        return view;
    }

    public File getCurrentDir() {
        return currentDir;
    }

    /** Lists the folder shown again; before the view exists there is nothing to list. */
    public void refreshFileList() {
        // listView is null until onCreateView, so earlier calls do nothing and the list is built
        // when the view is made.
        if (listView == null) {
            return;
        }
        items.clear();
        // listFiles returns null for an unreadable folder or on an I/O error, and the list is then
        // left empty.
        File[] files = currentDir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator() {
                public int compare(Object a, Object b) {
                    File f1 = (File) a;
                    File f2 = (File) b;
                    // Folders sort before files, and within each group names compare ignoring
                    // case; for example: b/, Docs/, a.txt, Z.png.
                    if (f1.isDirectory() != f2.isDirectory()) {
                        return f1.isDirectory() ? -1 : 1;
                    }
                    return f1.getName().compareToIgnoreCase(f2.getName());
                }
            });
            for (File file : files) {
                // Hidden entries, such as dot files, are left out before the positions are fixed.
                if (!file.isHidden()) {
                    items.add(ListItem.fromFile(file));
                }
            }
        }
        adapter.clear();
        for (Object o : items) {
            ListItem item = (ListItem) o;
            // Folders are shown with a trailing slash.
            adapter.add(item.isDir ? item.name + "/" : item.name);
        }
        pathView.setText(currentDir.getAbsolutePath());
    }

    /**
     * Records the files without touching the view; the paste bar reflects them only at the next
     * onOperationStarted.
     */
    public void copyFiles(ArrayList files) {
        pending.clear();
        pending.addAll(files);
        moving = false;
    }

    public void moveFiles(ArrayList files) {
        pending.clear();
        pending.addAll(files);
        moving = true;
    }

    /** Shows the paste bar while files wait to be pasted, and the folder they would go to. */
    public void onOperationStarted() {
        if (pasteBar != null) {
            // pasteBar is null before the view exists.
            pasteBar.setVisibility(pending.isEmpty() ? View.GONE : View.VISIBLE);
        }
        refreshFileList();
    }

    /** Up one folder; false at the card's root, where back leaves the tab. */
    public boolean onBack() {
        // Also returns false before any folder is set, leaving back to the activity.
        if (currentDir == null || currentDir.equals(rootDir)) {
            return false;
        }
        // This cannot climb above the card, because the check above stops at rootDir.
        currentDir = currentDir.getParentFile();
        refreshFileList();
        return true;
    }

    void open(ListItem item) {
        if (item.isDir) {
            // Entering a folder replaces currentDir with its path; back retraces the way through
            // getParentFile.
            currentDir = new File(item.path);
            refreshFileList();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file's MIME type lets the system choose a viewer; when none can open it, the error
        // is only logged.
        intent.setDataAndType(Uri.fromFile(new File(item.path)), CategoryActions.mimeOf(item.path));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }

    void confirmDelete(final ListItem item) {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.delete_confirm, 1))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes and then lists again, so the entry leaves items and the adapter
                        // together.
                        delete(new File(item.path));
                        refreshFileList();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Deletes a file or a folder with all it holds, and their media store rows. */
    private void delete(File file) {
        // Children go first, because a folder is deleted only once it is empty. listFiles is null
        // for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
        // The row is matched by _data, the absolute path. The row is deleted whether or not
        // file.delete succeeded, and a path with no row deletes nothing.
        appContext.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?",
                new String[]{file.getAbsolutePath()});
    }

    /** Copies or moves the waiting files into the folder shown, off the UI thread. */
    void paste() {
        // Takes copies of pending, the target folder and the mode first, so later calls to
        // copyFiles, navigation or Cancel don't change the background work.
        final ArrayList files = new ArrayList(pending);
        final File target = currentDir;
        final boolean move = moving;
        // Clearing before the work starts hides the paste bar at once.
        pending.clear();
        onOperationStarted();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                for (Object o : files) {
                    File source = new File(((ListItem) o).path);
                    // A file being moved into the folder it already sits in is skipped; a copy
                    // into that folder instead gets a numbered name from freeName.
                    if (move && target.equals(source.getParentFile())) {
                        continue;
                    }
                    // freeName picks a name not in use at this moment, so an existing file in
                    // target is not overwritten.
                    File dest = freeName(target, source.getName());
                    try {
                        if (move) {
                            moveFile(source, dest);
                        } else {
                            copyFile(source, dest);
                        }
                    } catch (IOException e) {
                        // A file that fails is logged, and the loop goes on to the next one.
                        Logger.error(e);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // The fragment may have left its activity by the time the work ends, and then
                // there is no list to refresh.
                if (getActivity() != null) {
                    refreshFileList();
                }
            }
        }.execute();
    }

    /** The name itself, or with " (2)", " (3)"... before its extension while that one is taken. */
    static File freeName(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // For example, if photo.jpg and photo (2).jpg both exist, the result is photo (3).jpg. A
        // leading dot doesn't count as an extension, so .nomedia becomes .nomedia (2), and
        // archive.tar.gz becomes archive.tar (2).gz.
        for (int i = 2; file.exists(); i++) {
            file = new File(dir, base + " (" + i + ")" + extension);
        }
        return file;
    }

    private void copyFile(File source, File dest) throws IOException {
        if (source.isDirectory()) {
            // A folder is copied by recreating it and recursing into each child under the same
            // name; only the top-level name comes from freeName.
            dest.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyFile(child, new File(dest, child.getName()));
                }
            }
            return;
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even when a read or write throws, the output before the
                // input.
                out.close();
            }
        } finally {
            in.close();
        }
        // Keeps the source's modified time, so date order is the same after the copy, then asks
        // the media scanner to index the new file.
        dest.setLastModified(source.lastModified());
        appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
    }

    /** Renames within the card; where that fails, copies and deletes. The media row follows the file. */
    private void moveFile(File source, File dest) throws IOException {
        // renameTo can fail, for example across file systems. The fallback copies and then deletes
        // the source recursively, and that delete also removes the source's media rows.
        if (!source.renameTo(dest)) {
            copyFile(source, dest);
            delete(source);
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        // After a successful rename, the existing row's _data is pointed at the new path instead
        // of scanning the file again.
        values.put("_data", dest.getAbsolutePath());
        appContext.getContentResolver().update(MediaStore.Files.getContentUri("external"), values, "_data=?",
                new String[]{source.getAbsolutePath()});
    }
}

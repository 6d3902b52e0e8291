/*
 * Holds a category list's selection state and carries out actions on it for a CategoryHost. Taps
 * go through toggleSelection or selectAll into a set of paths. collectSelection must then turn
 * those paths into the current ListItems, because delete, info and send act only on that gathered
 * list. The host supplies the context and the item list, and handles going home and UI refreshes;
 * it must also be a SelectionListener. The optional SelectionCallback hears counts and the end of
 * selection.
 */
package com.galnovik.filemanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.webkit.MimeTypeMap;

import com.belvodor.log.Logger;
import com.galnovik.filemanager.model.ListItem;
import com.galnovik.filemanager.ui.QueryCallback;
import com.galnovik.filemanager.ui.SelectionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * What a category list does for its host: the path and sort it shows, the files selected in it,
 * and the operations on them (delete, properties, send, settings). Selected files are kept by
 * path, so a selection outlives the cursor that listed them.
 */
public final class CategoryActions {
    private final CategoryHost host;
    private ViewMode mode;
    private String rootPath;
    /**
     * The path that refreshFileList queries; setRootPath and onBackPressed reset it to rootPath.
     */
    private String currentPath;
    private final FileQuery query = new FileQuery();
    private final HashSet selectedPaths = new HashSet();
    private final ArrayList selectedFiles = new ArrayList();
    private boolean inSelection;
    private SelectionCallback selectionCallback;

    public CategoryActions(CategoryHost host) {
        this.host = host;
    }

    public void setMode(ViewMode mode) {
        this.mode = mode;
    }

    public void setRootPath(String path) {
        rootPath = path;
        currentPath = path;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setCurrentPath(String path) {
        currentPath = path;
    }

    /** Lists the current files again through the host's query. */
    public void refreshFileList() {
        // Does nothing unless the host is also a QueryCallback.
        if (host instanceof QueryCallback) {
            ((QueryCallback) host).loadQueryResults(currentPath, query);
        }
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    /** A tap on an item while selecting chooses it or lets it go. */
    public void toggleSelection(ListItem item) {
        // remove reports whether the path was already chosen, so one set call decides between
        // deselecting and selecting.
        if (selectedPaths.remove(item.path)) {
            item.selected = false;
            ((SelectionListener) host).onItemDeselected(item);
        } else {
            selectedPaths.add(item.path);
            item.selected = true;
            ((SelectionListener) host).onItemChosen(item);
        }
        if (selectionCallback != null) {
            // The count is of paths, so it includes chosen files that are no longer in the shown
            // list.
            selectionCallback.onSelectionChanged(selectedPaths.size());
        }
    }

    /** Gathers the selected items of the list as it stands, in list order. */
    public void collectSelection() {
        // Rebuilt from scratch on each call, so it follows the host's current items. Fresh
        // ListItems from a new cursor also get their selected flag back here.
        selectedFiles.clear();
        for (Object o : host.getAllItems()) {
            ListItem item = (ListItem) o;
            if (selectedPaths.contains(item.path)) {
                item.selected = true;
                selectedFiles.add(item);
            }
        }
    }

    public ArrayList getSelectedFileList() {
        return selectedFiles;
    }

    public boolean isInSelection() {
        return inSelection;
    }

    public void startSelection(SelectionCallback callback) {
        selectionCallback = callback;
        // The callback is kept for later counts and is told here, once, that selection began.
        inSelection = true;
        callback.onSelectionStarted();
    }

    public void selectAll() {
        inSelection = true;
        Collection items = host.getAllItems();
        for (Object o : items) {
            ListItem item = (ListItem) o;
            // Every listed path joins the set; selectedFiles stays as it was until
            // collectSelection runs.
            item.selected = true;
            selectedPaths.add(item.path);
        }
        if (selectionCallback != null) {
            selectionCallback.onSelectionChanged(selectedPaths.size());
        }
        refreshFileList();
    }

    public void clearSelection() {
        // Ends selection without telling the SelectionCallback; exitActionMode is the call that
        // does.
        selectedPaths.clear();
        selectedFiles.clear();
        inSelection = false;
    }

    public void exitActionMode() {
        inSelection = false;
        if (selectionCallback != null) {
            SelectionCallback callback = selectionCallback;
            // Cleared before the call, so if onSelectionFinished leads back here the callback is
            // not told twice.
            selectionCallback = null;
            callback.onSelectionFinished();
        }
    }

    /** Back in a category returns to the home page. */
    public boolean onBackPressed() {
        currentPath = rootPath;
        // currentPath is reset first so that a later refresh lists the root. The host's goHome
        // result is returned as the back-press result.
        return host.goHome();
    }

    /** Asks, then deletes the selected files and their media store rows. */
    public void onOperationDelete() {
        // A copy, so a confirmed deletion acts on the files as they were listed when the dialog
        // opened, even if selectedFiles changes in the meantime.
        final ArrayList files = new ArrayList(selectedFiles);
        if (files.isEmpty()) {
            return;
        }
        Context context = host.resolveContext();
        // The message is formatted with the number of files to delete.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.delete_confirm, files.size()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFiles(files);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void deleteFiles(ArrayList files) {
        Context context = host.resolveContext();
        for (Object o : files) {
            ListItem item = (ListItem) o;
            // Removes the file, then its media store row matched by _data, so category queries on
            // the store stop listing it. Its path also leaves the selection.
            new File(item.path).delete();
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?",
                    new String[]{item.path});
            selectedPaths.remove(item.path);
        }
        // The host refreshes the UI once, after the whole batch.
        host.scheduleUiUpdate();
    }

    /** Shows the name, place, size and date of the first selected file. */
    public void onOperationInfo() {
        if (selectedFiles.isEmpty()) {
            return;
        }
        // Only the first gathered file is described, however many are selected.
        ListItem item = (ListItem) selectedFiles.get(0);
        Context context = host.resolveContext();
        String message = context.getString(R.string.properties_text, item.name, new File(item.path).getParent(),
                FileUtils.convertStorage(item.size),
                DateFormat.getDateFormat(context).format(item.modified));
        new AlertDialog.Builder(context).setTitle(R.string.properties).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shares the selected files: one with ACTION_SEND, more with ACTION_SEND_MULTIPLE. */
    public void onOperationSend() {
        if (selectedFiles.isEmpty()) {
            return;
        }
        ArrayList uris = new ArrayList();
        String type = null;
        for (Object o : selectedFiles) {
            ListItem item = (ListItem) o;
            uris.add(Uri.fromFile(new File(item.path)));
            String mime = mimeOf(item.path);
            type = type == null || type.equals(mime) ? mime : "*/*";
        }
        Intent intent;
        // A single file goes as one Uri extra; several go as a parcelable list under the same key.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, (Uri) uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type == null ? "*/*" : type);
        Context context = host.resolveContext();
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.Share)));
    }

    /** Opens the device's storage settings. */
    public void onOperationSetting() {
        try {
            // Devices without this settings screen throw ActivityNotFoundException, which is
            // logged instead of crashing.
            host.resolveContext().startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }

    /** Opens a file with the app that views its type. */
    public void openFile(ListItem item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(item.path)), mimeOf(item.path));
        try {
            host.resolveContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }

    public static String mimeOf(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String mime = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mime == null ? "*/*" : mime;
    }
}

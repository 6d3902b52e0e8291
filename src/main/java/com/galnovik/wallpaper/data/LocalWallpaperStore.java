/*
 * Keeps the list of wallpapers found on the device and deletes entries both from that list and
 * from their backing storage. The list is filled by a directory scan or by single file paths. A
 * file base name of the form id or id,encoded-name gives each item's id and display name.
 * loadLocalWallpapers scans only while the list is empty, so later calls reuse whatever earlier
 * scans or additions left.
 */
package com.galnovik.wallpaper.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;

import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.File;

public final class LocalWallpaperStore extends WallpaperListStore {

    private static final Uri CONTENT_URI = Uri
            .parse("content://com.snda.gk.wallpaper.provider.local");

    private static final String[] PROJECTION = new String[] { // Projection
            // columns
            "w_id",
            "w_name",
            "w_uri",
            "w_size",
    };

    /**
     * Holds the most recently started scan; a new load replaces the reference without affecting a
     * scan that is already running.
     */
    private LocalScanTask scanTask;

    public LocalWallpaperStore(Context context) {
        super(context);
    }

    /**
     * With a non-empty list the callback runs at once on the caller's thread, so it must not be
     * null there; otherwise it runs after the background scan finishes.
     */
    public final void loadLocalWallpapers(String path, Runnable callback) {
        if (wallpapers.size() > 0) {
            callback.run();
        } else {
            scanTask = new LocalScanTask(this, callback);
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        }
    }

    public final boolean addWallpaper(
            final String path) {
        WallpaperItem item = new WallpaperItem();
        String b = StreamUtils.getBaseName(path);
        // A comma at index 0 fails the i > 0 test, so such a name becomes both id and name. For
        // example, base name 123,My%20Pic gives id 123 and name My Pic.
        int i = b.indexOf(",");
        if (i > 0) {
            item.id = b.substring(0, i);
            item.name = Uri.decode(b.substring(i + 1));
        } else {
            item.id = b;
            item.name = b;
        }
        item.uri = path;
        item.thumbnail = item.uri;
        if (!containsWallpaper(item.id)) {
            wallpapers.add(item);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops at the first id that is missing or fails to delete and returns false. Items removed
     * before that point stay removed. The failing item has already been taken out of the list even
     * when its storage deletion fails. An empty array returns true.
     */
    public final boolean deleteWallpapers(String[] ids) {
        // delete external wallpaper
        boolean all = true;
        for (String id : ids) {
            boolean ok;
            if (all) {
                int index = -1;
                for (int i = 0, len = wallpapers.size(); i < len; i++) {
                    if (((WallpaperItem) wallpapers.get(i)).id.equals(id)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    WallpaperItem item = (WallpaperItem) wallpapers
                            .remove(index);
                    String uriPath = item.getFileName();
                    if (uriPath != null) {
                        // A non-null file name is used as the content URI authority, with the item
                        // id as the path. The item counts as deleted only if at least one row is
                        // reported removed.
                        int count = deleteUri(Uri.parse("content://" + uriPath
                                + "/" + item.id));
                        Logger.logFormat("count:%s", count);
                        ok = count > 0;
                    } else if (item.isLocal()) {
                        StreamUtils.deleteFile(item.uri.substring(7));
                        ok = true;
                    } else {
                        ok = false;
                    }
                } else {
                    ok = false;
                }
            } else {
                ok = false;
            }
            all = all && ok;
            if (!all) {
                break;
            }
        }
        return all;
    }

    /**
     * Returns the content resolver's deleted-row count, or 0 when the delete throws SQLException.
     */
    private int deleteUri(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        int ret = 0;
        try {
            ret = resolver.delete(uri, null, null);
        } catch (SQLException e) {
            Logger.logFormat(e.getMessage());
        }
        return ret;
    }

    /**
     * Appends the files whose ids are not listed yet, one scan at a time; subdirectories are
     * skipped, not descended into.
     */
    public final synchronized void scanDirectory(String path) {
        WallpaperItem item;
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        int len = files.length;
        for (int i = 0; i < len; i++) {
            File file = files[i];
            if (file.isFile()) {
                item = new WallpaperItem();

                String filename = file.getAbsolutePath();
                // b name: id or id,name
                // id,encodedname
                String b = StreamUtils.getBaseName(filename);
                int idx = b.indexOf(",");
                if (idx > 0) {
                    item.id = b.substring(0, idx);
                    item.name = Uri.decode(b.substring(idx + 1));
                } else {
                    item.id = b;
                    item.name = b;
                }
                item.uri = "file://" + file.getAbsolutePath();
                item.thumbnail = item.uri;
                // A scan that ran before this one may have listed the file already.
                if (!containsWallpaper(item.id)) {
                    wallpapers.add(item);
                }
            }
        }
    }
}

/*
 * Maps file categories to media store queries on the external volume: uriOf picks the table,
 * selectionOf narrows the general files table, and query lists a category's rows.
 * refreshCategoryInfo runs one aggregate query per category and fills the count and size maps that
 * getCount and getSize read. It derives Other from the card's used space, and the getters return 0
 * until it has run.
 */
package com.galnovik.filemanager;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * The categories' files, as the media store lists them: each category is a query on the store of
 * the external volume, and refreshCategoryInfo counts each one's files and their size.
 */
public final class CategoryDataManager {
    /** The categories of the home page and its storage chart, in their order there. */
    public static final FileCategory[] CATEGORIES = {
            FileCategory.Music, FileCategory.Video, FileCategory.Picture, FileCategory.Theme,
            FileCategory.Doc, FileCategory.Zip, FileCategory.Apk, FileCategory.Other};

    /**
     * Row id, file path, byte size and modification time of each listed file.
     */
    private static final String[] LIST_PROJECTION = {"_id", "_data", "_size", "date_modified"};
    /**
     * MIME types that count as documents; selectionOf quotes each one into an IN list.
     */
    private static final String[] DOC_TYPES = {"text/plain", "text/html", "application/pdf", "application/msword",
            "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"};

    private final Activity activity;
    /**
     * Starts as All, for which query returns null.
     */
    private FileCategory currentCategory = FileCategory.All;
    /**
     * Keyed by FileCategory with Long values; only refreshCategoryInfo writes to either map.
     */
    private final HashMap counts = new HashMap();
    private final HashMap sizes = new HashMap();

    public CategoryDataManager(Activity activity) {
        this.activity = activity;
    }

    public FileCategory getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(FileCategory category) {
        currentCategory = category;
    }

    public int getCurrentCategoryNameId() {
        switch (currentCategory) {
            case Music:
                return R.string.category_music;
            case Video:
                return R.string.category_video;
            case Picture:
                return R.string.category_picture;
            case Theme:
                return R.string.category_theme;
            case Doc:
                return R.string.category_document;
            case Zip:
                return R.string.category_zip;
            case Apk:
                return R.string.category_apk;
            case Favorite:
                return R.string.category_favorite;
            // Other, All and any unlisted category share the Other name.
            default:
                return R.string.category_other;
        }
    }

    private static Uri uriOf(FileCategory category) {
        switch (category) {
            case Music:
                return MediaStore.Audio.Media.getContentUri("external");
            case Video:
                return MediaStore.Video.Media.getContentUri("external");
            case Picture:
                return MediaStore.Images.Media.getContentUri("external");
            // Non-media categories query the general files table and rely on selectionOf to narrow
            // it.
            default:
                return MediaStore.Files.getContentUri("external");
        }
    }

    /** The selection of a category's files among all files; null for the media kinds. */
    private static String selectionOf(FileCategory category) {
        switch (category) {
            case Theme:
                // Matches paths that end in the suffix; SQLite's LIKE ignores ASCII case.
                return "_data LIKE '%.gkt'";
            case Doc:
                StringBuilder in = new StringBuilder("mime_type IN (");
                for (int i = 0; i < DOC_TYPES.length; i++) {
                    in.append(i > 0 ? "," : "").append('\'').append(DOC_TYPES[i]).append('\'');
                }
                // Gives "mime_type IN ('text/plain','text/html',...)", with the types as string
                // literals rather than selection arguments.
                return in.append(')').toString();
            case Zip:
                return "mime_type='application/zip'";
            case Apk:
                return "_data LIKE '%.apk'";
            default:
                return null;
        }
    }

    /** The files of a category in the order given; null for a category without a query. */
    public Cursor query(FileCategory category, String order) {
        // These categories have no query; callers get null and must not use it as a cursor.
        if (category == FileCategory.Other || category == FileCategory.Favorite || category == FileCategory.All) {
            return null;
        }
        return activity.getContentResolver().query(uriOf(category), LIST_PROJECTION, selectionOf(category), null,
                order);
    }

    /** Counts each category's files and their size; Other is the card's used space less the rest. */
    public void refreshCategoryInfo() {
        long known = 0;
        for (FileCategory category : CATEGORIES) {
            if (category == FileCategory.Other) {
                continue;
            }
            long count = 0;
            long size = 0;
            // COUNT(*) and SUM(_size) in the projection make the store return one aggregate row
            // over the category's files.
            Cursor c = activity.getContentResolver().query(uriOf(category),
                    new String[]{"COUNT(*)", "SUM(_size)"}, selectionOf(category), null, null);
            // A null cursor or an empty result leaves the category at 0 files and 0 bytes.
            if (c != null) {
                if (c.moveToFirst()) {
                    count = c.getLong(0);
                    size = c.getLong(1);
                }
                c.close();
            }
            counts.put(category, count);
            sizes.put(category, size);
            // The sizes of the counted categories add up to the space they account for.
            known += size;
        }
        StorageVolume volume = FileUtils.getSdCardInfo();
        long used = volume == null ? 0 : volume.total - volume.free;
        // Other is what remains: 10 GB used with 7 GB counted gives 3 GB. It never goes below 0,
        // and its count is never stored, so getCount gives 0 for it.
        sizes.put(FileCategory.Other, Math.max(0, used - known));
    }

    public long getCount(FileCategory category) {
        Long count = (Long) counts.get(category);
        // Unboxes the Long; a category that was never counted gives 0.
        return count == null ? 0 : count;
    }

    public long getSize(FileCategory category) {
        Long size = (Long) sizes.get(category);
        return size == null ? 0 : size;
    }
}

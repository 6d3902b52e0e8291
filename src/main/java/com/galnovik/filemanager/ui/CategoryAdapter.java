/*
 * Turns rows of a media store cursor into grid cells. itemOf builds a ListItem from the current
 * row and asks CategoryActions whether its path is selected. getFileItem and getAllFiles call
 * itemOf on demand, so every call returns fresh objects. bindView chooses the icon by MIME type:
 * pictures go to the shared ImageLoader, and every other file gets a fixed drawable. The adapter
 * starts with no cursor and with autoRequery off, so rows appear only once a cursor is handed to
 * it.
 */
package com.galnovik.filemanager.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.filemanager.CategoryActions;
import com.galnovik.filemanager.IconCache;
import com.galnovik.filemanager.R;
import com.galnovik.filemanager.model.ListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The category grid over a media store cursor (_id, _data, _size, date_modified): a thumbnail
 * for a picture, a kind icon for other files, the name, and a check on a selected file. A tap
 * chooses or lets go of a file while selecting, and opens it otherwise.
 */
final class CategoryAdapter extends CursorAdapter {
    private final LayoutInflater inflater;
    private final CategoryActions actions;
    private final IconCache iconCache;

    CategoryAdapter(Activity activity, CategoryActions actions, IconCache iconCache) {
        super(activity, null, false);
        this.inflater = LayoutInflater.from(activity);
        this.actions = actions;
        this.iconCache = iconCache;
    }

    private ListItem itemOf(Cursor cursor) {
        ListItem item = new ListItem();
        // Columns are read by index, so the query's projection must list _id, _data, _size and
        // date_modified in that order.
        item.dbId = cursor.getLong(0);
        item.path = cursor.getString(1);
        item.name = new File(item.path).getName();
        item.size = cursor.getLong(2);
        // The media store keeps date_modified in seconds, and multiplying by 1000 gives ListItem's
        // milliseconds; for example, 1,000 becomes 1,000,000.
        item.modified = cursor.getLong(3) * 1000;
        item.selected = actions.isSelected(item.path);
        return item;
    }

    public ListItem getFileItem(int position) {
        Cursor cursor = getCursor();
        // Returns null when there is no cursor or the position lies outside it; moveToPosition
        // also moves the shared cursor.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        return itemOf(cursor);
    }

    public Collection getAllFiles() {
        ArrayList items = new ArrayList();
        Cursor cursor = getCursor();
        // An absent or empty cursor gives an empty list, never null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                items.add(itemOf(cursor));
            } while (cursor.moveToNext());
        }
        return items;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.file_category_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ListItem item = itemOf(cursor);
        ImageView icon = (ImageView) view.findViewById(R.id.file_category_item_icon);
        String mime = CategoryActions.mimeOf(item.path);
        if (mime.startsWith("image/")) {
            // The generic picture drawable is set first, so a recycled cell shows no stale image
            // while display fetches the thumbnail.
            icon.setImageResource(R.drawable.file_category_pictures_md);
            iconCache.imageLoader.display(icon, "file://" + item.path);
        } else {
            // Clearing the tag drops the view's link to any earlier thumbnail request, since a
            // recycled cell may have shown a picture before.
            icon.setTag(null);
            icon.setImageResource(iconOf(mime, item.path));
        }
        ((TextView) view.findViewById(R.id.file_category_item_name)).setText(item.name);
        view.findViewById(R.id.file_category_item_check).setVisibility(item.selected ? View.VISIBLE : View.GONE);
        // A new listener is made on every bind and captures this row's item, so a tap acts on the
        // file shown now, not on the row the view first held.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (actions.isInSelection()) {
                    actions.toggleSelection(item);
                    // Redraws every cell so the check mark follows the toggled selection.
                    notifyDataSetChanged();
                } else {
                    actions.openFile(item);
                }
            }
        });
    }

    /**
     * The checks run in order: audio, video, the .apk ending, then the zip MIME type. The .apk
     * test is by name and case-sensitive, so FOO.APK falls through to the zip or generic icon.
     */
    private static int iconOf(String mime, String path) {
        if (mime.startsWith("audio/")) {
            return R.drawable.file_category_music_md;
        } else if (mime.startsWith("video/")) {
            return R.drawable.file_category_video_md;
        } else if (path.endsWith(".apk")) {
            return R.drawable.file_category_apks_md;
        } else if (mime.equals("application/zip")) {
            return R.drawable.file_category_zip_md;
        }
        return R.drawable.file_category_files_md;
    }
}

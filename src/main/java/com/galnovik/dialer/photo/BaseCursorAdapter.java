/*
 * Base for list adapters over contact cursors: subclasses supply bindView and call the protected
 * helpers for each row. newView inflates one row layout, and bindPhoto hands the photo to
 * AvatarLoader. The two bind methods attach click listeners that report a contact URI or a number
 * to the CursorAdapterListener given at construction.
 */
package com.galnovik.dialer.photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.avatar.AvatarLoader;
import com.galnovik.dialer.avatar.AvatarRequest;

/**
 * A CursorAdapter of ListItemView rows that binds photos (a stored photo by id, else an avatar of
 * the name) and sends a row's detail button to the CursorAdapterListener.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {
    protected final Context context;
    private final CursorAdapterListener listener;
    private final AvatarLoader photoLoader;

    public BaseCursorAdapter(Context context, CursorAdapterListener listener) {
        // Starts with no cursor and flags 0, so the adapter neither requeries nor observes a
        // cursor on its own, and it shows no rows until a cursor is set.
        super(context, null, 0);
        this.context = context;
        this.listener = listener;
        this.photoLoader = AvatarLoader.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the returned view itself.
        return LayoutInflater.from(context).inflate(LayoutRes.dialerListItem, parent, false);
    }

    /** The photo of photoId; without one, the avatar of the name and lookup key (or URI). */
    protected void bindPhoto(ImageView view, long photoId, String displayName, String lookupKey) {
        // A photoId of 0 means there is no stored photo, so the avatar is built from the name and
        // key instead.
        if (photoId != 0) {
            photoLoader.loadPhoto(view, photoId);
        } else {
            photoLoader.loadDefaultPhoto(view, null, new AvatarRequest(displayName, lookupKey));
        }
    }

    protected void bindContactUri(View button, final Uri lookupUri) {
        // Each bind replaces the previous listener, so a recycled row reports the URI of its
        // current item, not the old one.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContactDetail(lookupUri);
            }
        });
    }

    protected void bindContactNumber(View button, final String number) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNumberDetail(number);
            }
        });
    }
}

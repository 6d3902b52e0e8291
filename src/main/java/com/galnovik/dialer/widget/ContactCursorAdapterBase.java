/*
 * Shared binding for cursor-backed contact rows. Photos go through one AvatarLoader created from
 * the context, with a generated avatar when a row has no photo id. Names fall back to the row's
 * other value, and pauseLoading and resumeLoading pass straight through to the loader.
 */
package com.galnovik.dialer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.dialer.avatar.AvatarLoader;
import com.galnovik.dialer.avatar.AvatarRequest;

/**
 * Base of the contact pickers' adapters: photos through the AvatarLoader (a stored photo by id,
 * else an avatar of the name), paused while the list flings, and the shown name of a row.
 */
public abstract class ContactCursorAdapterBase extends CursorAdapter {
    private final AvatarLoader photoLoader;

    public ContactCursorAdapterBase(Context context) {
        // Starts with no cursor and flags 0, so neither auto-requery nor a content observer is set
        // up; a cursor has to be supplied later through the CursorAdapter's own methods.
        super(context, null, 0);
        photoLoader = AvatarLoader.from(context);
    }

    /** The photo of photoId; without one, the avatar of the name and lookup key. */
    protected void loadPhoto(ImageView view, long photoId, String displayName, String lookupKey) {
        // A photo id of 0 means no stored photo, so the avatar is built from the name and the
        // lookup key instead.
        if (photoId != 0) {
            photoLoader.loadPhoto(view, photoId);
        } else {
            photoLoader.loadDefaultPhoto(view, null, new AvatarRequest(displayName, lookupKey));
        }
    }

    protected void bindPhoto(ImageView view, long photoId, String displayName, String lookupKey) {
        loadPhoto(view, photoId, displayName, lookupKey);
    }

    /** The name; a contact without one shows its other value (a number or address). */
    protected void bindName(TextView view, int displayNameSource, String name, String value) {
        // TextUtils.isEmpty treats a null name the same as an empty one, so both show value.
        view.setText(TextUtils.isEmpty(name) ? value : name);
    }

    protected void bindRow(TextView view, int displayNameSource, String name, String value) {
        bindName(view, displayNameSource, name, value);
    }

    public void pauseLoading() {
        photoLoader.pause();
    }

    public void resumeLoading() {
        photoLoader.resume();
    }
}

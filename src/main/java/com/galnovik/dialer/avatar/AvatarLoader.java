/*
 * Shows a contact image in an ImageView by one of three routes: a photo id handed to the shared
 * ContactPhotoManager, a content URI decoded here on the calling thread, or a drawn AvatarDrawable
 * when the URI is null or yields no bitmap. pause, resume and refresh only forward to the photo
 * manager.
 */
package com.galnovik.dialer.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.galnovik.dialer.photo.ContactPhotoManager;

import java.io.InputStream;

/**
 * Puts contact photos into views: a stored photo through the ContactPhotoManager, a photo URI read
 * directly, and otherwise an AvatarDrawable made from the contact's name and lookup key.
 */
public final class AvatarLoader {
    /**
     * Created by the first getInstance call and kept for the life of the process; later calls
     * ignore their context argument.
     */
    private static AvatarLoader instance;

    private final Context context;
    private final ContactPhotoManager photoManager;

    private AvatarLoader(Context context) {
        // The application context is kept so the singleton holds no Activity; the passed context
        // is the fallback when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.photoManager = ContactPhotoManager.getInstance();
    }

    public static synchronized AvatarLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AvatarLoader(context);
        }
        return instance;
    }

    public static AvatarLoader from(Context context) {
        return getInstance(context);
    }

    public void loadPhoto(ImageView view, long photoId) {
        photoManager.loadPhoto(view, photoId);
    }

    /** The photo at uri; without one, the avatar of request. */
    public void loadPhoto(ImageView view, Uri uri, AvatarRequest request) {
        if (uri != null) {
            Bitmap bitmap = null;
            try {
                // Reads the whole stream on the caller's thread; any exception, whether from
                // opening or decoding, leaves bitmap null and falls through to the generated
                // avatar.
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } catch (Exception e) {
                bitmap = null;
            }
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return;
            }
        }
        loadDefaultPhoto(view, uri, request);
    }

    public void loadDefaultPhoto(ImageView view, Uri uri, AvatarRequest request) {
        // A new drawable on every call; with a null request setContact is skipped, so the avatar
        // is drawn without a name or key.
        AvatarDrawable drawable = new AvatarDrawable(context.getResources());
        if (request != null) {
            drawable.setContact(request.displayName, request.lookupKey);
        }
        view.setImageDrawable(drawable);
    }

    public void pause() {
        photoManager.pause();
    }

    public void resume() {
        photoManager.resume();
    }

    public void refresh() {
        photoManager.refresh();
    }
}

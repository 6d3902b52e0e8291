/*
 * Shows a photo item in the masked image view and records whether it changed. setPhoto and
 * setPhotoFromUri create an empty kind-7 item when none is held. setPhoto scales the bitmap to the
 * device's maximum photo dimension and stores its bytes in the item. applyPhoto decodes those
 * bytes and cross-fades to them. clearPhoto empties the item, and hasPhotoChange reads the counter
 * that setPhoto and clearPhoto update.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.model.ContactItem;
import com.galnovik.dialer.model.PhotoDataItem;
import com.galnovik.dialer.util.ContactPhotoUtils;
import com.galnovik.dialer.util.IntentUtils;
import com.galnovik.dialer.widget.MaskImageView;

import java.io.FileNotFoundException;

/**
 * Contact photo with a mask applied. It keeps the backing photo item and a count of photo sets
 * and clears.
 */
public class PhotoImageView extends MaskImageView {
    // Incremented when a photo is set or a stored one cleared; 0 when an unstored one is cleared
    private int photoCount = 0;
    /**
     * Backs the image; it stays null until a setter runs, and clearPhoto needs it set.
     */
    private PhotoDataItem photoField;

    public PhotoImageView(Context context) {
        super(context);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null field is ignored and null bytes clear the image. Otherwise the decoded bitmap is
     * masked and faded in over 300 ms. previousDrawable holds the masked new photo, and
     * newDrawable holds the starting image taken from the contacts_image resource.
     */
    private void applyPhoto(PhotoDataItem field) {
        if (field != null) {
            this.photoField = field;
            byte[] data = field.getPhoto();
            if (data != null) {
                Bitmap photo = BitmapFactory
                        .decodeByteArray(data, 0, data.length);
                Drawable newDrawable = getResources().getDrawable(IconRes.contacts_image);
                Drawable previousDrawable = applyMask(new BitmapDrawable(
                        getResources(), photo));

                // If the resource is missing, the current drawable becomes the start. With
                // neither, the photo is shown at once without animation.
                if (newDrawable == null) {
                    newDrawable = getDrawable();
                    if (newDrawable == null) {
                        setImageDrawable(previousDrawable);
                        return;
                    }
                }
                // No fade runs when both drawables are equal or wrap the same bitmap; then nothing
                // is set and the view keeps its current image.
                boolean noTransition = newDrawable.equals(previousDrawable)
                        || (newDrawable instanceof BitmapDrawable
                                && previousDrawable instanceof BitmapDrawable && ((BitmapDrawable) newDrawable)
                                .getBitmap().equals(
                                        ((BitmapDrawable) previousDrawable)
                                                .getBitmap()));
                if (!noTransition) {
                    Drawable firstDrawable;
                    // A TransitionDrawable start contributes only its top layer, so transitions
                    // are not nested inside each other.
                    if (newDrawable instanceof TransitionDrawable) {
                        firstDrawable = ((TransitionDrawable) newDrawable)
                                .getDrawable(((TransitionDrawable) newDrawable)
                                        .getNumberOfLayers() - 1);
                    } else {
                        firstDrawable = newDrawable;
                    }

                    Drawable[] arrayOfDrawable = new Drawable[2];
                    arrayOfDrawable[0] = firstDrawable;
                    arrayOfDrawable[1] = previousDrawable;
                    TransitionDrawable transitionDrawable = new TransitionDrawable(
                            arrayOfDrawable);
                    setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(300);
                    return;
                }
            } else {
                setImageDrawable(null);
            }
        }
    }

    /**
     * Requires a photo item to exist. Clearing a stored photo counts as a change; clearing one
     * never stored brings the counter back to 0.
     */
    public final void clearPhoto() {
        photoField.setPhoto(null);
        setImageDrawable(null);
        // A stored item with count 0 goes to 1; an item with id 0 resets to 0, cancelling any
        // earlier set.
        photoCount = photoField.getId() != 0L ? photoCount + 1 : 0;
    }

    public final PhotoDataItem getPhotoField() {
        return photoField;
    }

    public final boolean hasPhoto() {
        return (photoField != null) && (photoField.getPhoto() != null);
    }

    public final boolean hasPhotoChange() {
        // Any set since creation, or a clear of a stored photo, reports a change.
        return photoCount != 0;
    }

    /**
     * Scales to a square without filtering, ignoring the aspect ratio; with a maximum of 96, a
     * 400x300 bitmap becomes 96x96. If byte conversion returns null, the item and image stay as
     * they were, yet the counter still rises.
     */
    public final void setPhoto(Bitmap bitmap) {
        if (photoField == null) {
            photoField = (PhotoDataItem) ContactItem.create(7);
        }

        int photoSize = IntentUtils.getMaxPhotoDimension(getContext());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, photoSize,
                photoSize, false);
        byte[] newPhoto = ContactPhotoUtils.toByteArray(scaledBitmap);
        if (newPhoto != null) {
            photoField.setPhoto(newPhoto);
            applyPhoto(photoField);
        }

        photoCount++;
    }

    /**
     * Adopts the given item, or a new kind-7 one. With a uri, it loads and sets that bitmap.
     * Without one, it only displays the item's current bytes and leaves the counter alone. A
     * FileNotFoundException is caught and ignored, leaving the adopted item unchanged.
     */
    public final void setPhotoFromUri(PhotoDataItem field, Uri uri) {
        photoField = field;
        if (photoField == null) {
            photoField = (PhotoDataItem) ContactItem.create(7);
        }
        if (uri != null) {
            try {
                setPhoto(ContactPhotoUtils.loadBitmap(getContext(), uri));
            } catch (FileNotFoundException e) {
            }
        } else {
            applyPhoto(photoField);
        }
    }
}

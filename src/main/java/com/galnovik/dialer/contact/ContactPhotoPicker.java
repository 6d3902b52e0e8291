/*
 * Runs the photo flow for a contact. A click offers take, choose and, when the view already has a
 * photo, remove. The chosen source starts the camera (request 1001) or the gallery (1002), and
 * onActivityResult sends that result to a square crop (1003), whose output goes to the
 * PhotoCallback. captureUri and cropUri carry state between these steps: createTempUris fills them
 * before each launch, and onActivityResult deletes both when the flow ends or fails. Subclasses
 * start the intents, delete the temp files and supply the callback.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.util.ContactPhotoUtils;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class ContactPhotoPicker implements View.OnClickListener {
    static final String TAG = ContactPhotoPicker.class.getSimpleName();
    Uri captureUri;
    Uri cropUri;
    private belvodor.app.ShownDialog dialog;
    protected final Context context;
    /**
     * Side length in pixels requested from the crop, read once in the constructor; it is 0 when
     * the provider returns no rows.
     */
    private final int cropSize;

    public ContactPhotoPicker(Context context) {
        this.context = context;
        this.cropSize = queryMaxPhotoDimension();
    }

    static void createTempUris(ContactPhotoPicker picker) {
        picker.captureUri = ContactPhotoUtils.createTempPhotoUri();
        picker.cropUri = ContactPhotoUtils.createTempCropUri();
    }

    /**
     * The same intent goes to launchIntent and then to launchForResult, with output extras
     * pointing at the given URI.
     */
    static void startCamera(ContactPhotoPicker picker, Uri uri) {
        Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE, null);
        ContactPhotoUtils.addOutputExtras(captureIntent, uri);
        picker.launchIntent(captureIntent, uri);
        picker.launchForResult(captureIntent, 1001, uri);
    }

    static void startGallery(ContactPhotoPicker picker, Uri uri) {
        Intent gallaryIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        gallaryIntent.setType("image/*");
        ContactPhotoUtils.addOutputExtras(gallaryIntent, uri);
        picker.launchIntent(gallaryIntent, uri);
        picker.launchForResult(gallaryIntent, 1002, uri);
    }

    private int queryMaxPhotoDimension() {
        Cursor cursor;
        cursor = context.getContentResolver().query(
                ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI,
                new String[] { "display_max_dim" }, null, null, null);
        int result;
        if (cursor.getCount() == 0) {
            result = 0;
        } else {
            try {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public abstract PhotoCallback getCallback();

    protected abstract void launchForResult(Intent intent, int requestCode,
            Uri uri);

    protected abstract void launchIntent(Intent intent, Uri uri);

    protected abstract void deleteTempFile(Uri uri);

    public final boolean onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        PhotoCallback photoCallback = this.getCallback();

        // -1 is RESULT_OK. Any other result skips to the cleanup at the end and returns false.
        if ((resultCode == -1)) {
            switch (requestCode) {
            case 1001:
            case 1002:
                Uri sourcePhotoUri;
                boolean isSourcePhotoUriTempFile = false;
                // With no data URI, the callback's default URI is cropped in place and not copied.
                // Otherwise the picked image is first copied into captureUri, so the crop reads a
                // file this picker created. If reading the source is refused, the capture file is
                // deleted and false is returned.
                if ((intent == null) || (intent.getData() == null)) {
                    // bitmap from take photo etc.
                    sourcePhotoUri = photoCallback.getDefaultUri();
                    isSourcePhotoUriTempFile = true;
                } else {
                    sourcePhotoUri = intent.getData();
                }

                if (!isSourcePhotoUriTempFile) {
                    try {
                        ContactPhotoUtils.copyPhoto(this.context, sourcePhotoUri,
                                this.captureUri);
                        sourcePhotoUri = this.captureUri;
                    } catch (SecurityException securityexception) {
                        Log.d(ContactPhotoPicker.TAG,
                                (new StringBuilder())
                                        .append("Did not have read-access to uri : ")
                                        .append(sourcePhotoUri).toString());
                        deleteTempFile(this.captureUri);
                        return false;
                    }
                }
                try {
                    Intent cropIntent = new Intent(
                            "com.android.camera.action.CROP");
                    cropIntent.setDataAndType(sourcePhotoUri, "image/*");
                    ContactPhotoUtils.addOutputExtras(cropIntent, this.cropUri);
                    // A reported maximum of 720 asks for a 720 by 720 crop with a 1:1 aspect,
                    // scaled up when the source is smaller.
                    int cropSize = this.cropSize;
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("scale", true);
                    cropIntent.putExtra("scaleUpIfNeeded", true);
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", cropSize);
                    cropIntent.putExtra("outputY", cropSize);

                    this.launchIntent(cropIntent, this.cropUri);
                    this.launchForResult(cropIntent, 1003,
                            this.cropUri);
                } catch (Exception e) {
                    // A failure to start the crop is only logged. The method still returns true,
                    // and the temp files are not deleted on this path.
                    Log.e(ContactPhotoPicker.TAG, "Cannot crop image", e);
                }
                return true;
            case 1003:
                Uri uri;
                // The crop result's data URI takes precedence over cropUri. The capture file is
                // removed before the callback runs, and the finally block deletes both temp URIs
                // whether onPhotoSelected succeeds or throws.
                if ((intent == null) || (intent.getData() == null)) {
                    uri = this.cropUri;
                } else {
                    uri = intent.getData();
                }

                try {
                    String path = this.captureUri.getPath();
                    File localFile = new File(path);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    photoCallback.onPhotoSelected(uri);
                    return true;
                } catch (FileNotFoundException e) {
                    return false;
                } finally {
                    this.deleteTempFile(this.captureUri);
                    this.deleteTempFile(this.cropUri);
                }
            default:
            }
        }

        // Reached for non-OK results and for unknown request codes.
        this.deleteTempFile(this.captureUri);
        this.deleteTempFile(this.cropUri);

        return false;
    }

    public final void dismissDialog() {
        if ((this.dialog != null && dialog.isShowing())) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a PhotoImageView, and with no callback the click does nothing.
        // The item order sets what PhotoSourceClickListener does: 0 starts the camera, 1 the
        // gallery, and 2 is remove.
        PhotoCallback photoCallback = this.getCallback();
        if (photoCallback != null) {
            String message[] = ((PhotoImageView) view).hasPhoto()
                    ? new String[] { context.getString(StringRes.takePhoto),
                            context.getString(StringRes.choosePhoto),
                            context.getString(StringRes.removePhoto) }
                    : new String[] { context.getString(StringRes.takePhoto),
                            context.getString(StringRes.choosePhoto) };

            new belvodor.app.ChainedDialogBuilder(this.context).setItems(message,
                    new PhotoSourceClickListener(this, photoCallback)).show();
        }
    }
}

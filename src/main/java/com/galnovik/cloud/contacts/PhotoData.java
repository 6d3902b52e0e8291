/*
 * Captures a contact photo as Base64 text, either the thumbnail blob stored in the Data row or the
 * full-size photo file, and converts it to and from JSON. fromCursor decides which by the photo
 * file id in data14: zero means only the data15 thumbnail is looked at, nonzero means the file
 * behind photo_uri is read. At most one of thumbPhoto and displayPhoto is set by fromCursor. The
 * Base64 text can be handed to ContactWriter.addPhoto, which decodes it back to bytes.
 */
package com.galnovik.cloud.contacts;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.belvodor.core.Logger;
import com.belvodor.util.StreamUtils;

import java.io.FileInputStream;

import org.json.JSONObject;

final class PhotoData {
    /**
     * Zero means no full-size photo file; toJson omits it and fromJson defaults to it.
     */
    private long photoFileId;

    private String thumbPhoto;

    private String displayPhoto;

    public PhotoData() {
    }

    private PhotoData(long photoFileId, String thumbPhoto,
                      String displayPhoto) {
        this.photoFileId = photoFileId;
        this.thumbPhoto = thumbPhoto;
        this.displayPhoto = displayPhoto;
    }

    /**
     * The cursor must be positioned on a row that has the data14, data15 and photo_uri columns.
     * Returns null when there is no thumbnail, no photo_uri, or the file read fails, so callers
     * must check the result.
     */
    public static PhotoData fromCursor(Cursor cursor, ContentResolver resolver) {
        PhotoData data = null;
        long photoFileId = 0;
        int idx = cursor.getColumnIndex("data14");
        photoFileId = cursor.getLong(idx);
        Logger.log("photo_file_id:" + photoFileId);
        if (photoFileId == 0L) {
            Logger.log("not has display_photo");
            // thumbnail blob stored in data15, if any
            idx = cursor.getColumnIndex("data15");
            byte[] bitmapArray = null;
            if ((bitmapArray = cursor.getBlob(idx)) == null) {
                Logger.log("not has thum_photo");
            } else {
                Logger.log(" has thum_photo");
                // Flag 0 is Base64.DEFAULT, which wraps lines. addPhoto decodes with the same
                // flag.
                String encPhoto = Base64.encodeToString(bitmapArray, 0,
                        bitmapArray.length, 0);

                data = new PhotoData(photoFileId, encPhoto, null);
            }
        } else {
            // the full-size photo is a file, read it through photo_uri
            idx = cursor.getColumnIndex("photo_uri");
            String uri = cursor.getString(idx);
            byte[] bitmapArray = null;
            FileInputStream fis = null;
            if (uri != null) {
                Logger.log(" has display_photo");
                AssetFileDescriptor afd = null;
                try {
                    // Reads the file in one read into a buffer sized by available(). Any exception
                    // clears the buffer so no partial photo is returned, and both the stream and
                    // the descriptor are closed in finally.
                    afd = resolver.openAssetFileDescriptor(Uri.parse(uri), "r");
                    fis = afd.createInputStream();
                    bitmapArray = new byte[fis.available()];
                    fis.read(bitmapArray);
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmapArray = null;
                } finally {
                    StreamUtils.closeQuietly(fis);
                    StreamUtils.closeQuietly(afd);
                }
                if (bitmapArray != null) {
                    String displayPhoto = Base64.encodeToString(bitmapArray,
                            0, bitmapArray.length, 0);
                    data = new PhotoData(photoFileId, null, displayPhoto);
                }
            }
        }
        return data;
    }

    /**
     * Keys thumPhoto and displayPhoto must match those written by toJson; missing keys leave the
     * id at 0 and the strings null.
     */
    public static PhotoData fromJson(JSONObject json) {
        long photoFileId = 0L;
        String thumbPhoto = null;
        String displayPhoto = null;
        try {
            if (json.has("photo_file_id")) {
                photoFileId = json.getLong("photo_file_id");
            }
            if (json.has("thumPhoto")) {
                thumbPhoto = json.getString("thumPhoto");
            }
            if (json.has("displayPhoto")) {
                displayPhoto = json.getString("displayPhoto");
            }
            return new PhotoData(photoFileId, thumbPhoto, displayPhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PhotoData(photoFileId, thumbPhoto, displayPhoto);
    }

    /**
     * Returns the thumbnail Base64 text; getBase64 returns the full-size one.
     */
    public String getData() {
        return this.thumbPhoto;
    }

    public String getBase64() {
        return this.displayPhoto;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (this.photoFileId != 0L) {
                json.put("photo_file_id", this.photoFileId);
            }
            if (!TextUtils.isEmpty(this.thumbPhoto)) {
                json.put("thumPhoto", this.thumbPhoto);
            }
            if (!TextUtils.isEmpty(this.displayPhoto)) {
                json.put("displayPhoto", this.displayPhoto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.length() == 0 ? null : json;
    }
}

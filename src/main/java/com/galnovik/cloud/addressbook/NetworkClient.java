/*
 * Moves the cloud's files over HTTP. Uploads and bitmap downloads are passed to the account
 * module's NetworkClient, while the contacts zip is fetched here and saved to its fixed path.
 */
package com.galnovik.cloud.addressbook;

import android.graphics.Bitmap;

import com.belvodor.core.Logger;
import com.galnovik.cloud.contacts.ContactsPaths;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The cloud's transfers: the account NetworkClient's multipart upload and bitmap download, and the
 * download of the cloud contacts zip.
 */
public final class NetworkClient {

    public static Bitmap downloadBitmap(String url) {
        // Calls the account module's class that has the same simple name, so the fully qualified
        // name is needed.
        return com.galnovik.account.net.NetworkClient.downloadBitmap(url);
    }

    /** Uploads the file as multipart form data; status 1 with the reply, or 0 when none came. */
    public UploadResult uploadFile(String url, String path) {
        String body = com.galnovik.account.net.NetworkClient.postFile(url, path);
        // Any non-null reply counts as success, giving status 1; a null reply gives status 0 with
        // a null body.
        return new UploadResult(body != null ? 1 : 0, body);
    }

    /**
     * Saves the cloud contacts zip as ContactsPaths.getCloudContactsZipFile() and returns that
     * path; "-999" when the server refuses the token (a JSON reply with Code -999), null when the
     * download fails.
     */
    public String downloadFile(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both the connect and the read give up after 60 seconds; the resulting exception is
            // caught below and gives null.
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            // Any status other than 200 returns null before the body is read.
            if (conn.getResponseCode() != 200) {
                Logger.error("Http status code:" + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            // The whole body is buffered in memory so that, after reading, the content type can
            // decide whether it is an error reply or the zip.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String type = conn.getContentType();
            if (type != null && type.contains("json")) {
                JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
                // optInt gives 0 when Code is absent, so any JSON reply without Code -999 returns
                // null and writes no file.
                return reply.optInt("Code") == -999 ? "-999" : null;
            }
            String path = ContactsPaths.getCloudContactsZipFile();
            OutputStream out = new FileOutputStream(path);
            try {
                bytes.writeTo(out);
            } finally {
                out.close();
            }
            return path;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            if (conn != null) {
                // The connection is released on every path, including the early returns.
                conn.disconnect();
            }
        }
    }
}

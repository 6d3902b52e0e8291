/*
 * Downloads one image from the first URL in the background and hands the callback status 1 with
 * the bitmap, or 300 with null when no bitmap came back.
 */
package com.galnovik.cloud.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.belvodor.log.Logger;
import com.galnovik.cloud.addressbook.NetworkClient;

/**
 * 通过URL进行图片下载的AsyncTask
 *
 */
public final class PictureDownloadTask extends AsyncTask<String, Void, Integer> {
    private TaskCallback listener;
    private Bitmap bitmap;


    public PictureDownloadTask(TaskCallback listener) {
        super();
        this.listener = listener;

    }

    @Override
    protected Integer doInBackground(String... url) {
        String picUrl = url[0];
        Logger.log("download picture url:" + picUrl);

        new NetworkClient();
        bitmap = NetworkClient.downloadBitmap(picUrl);

        return bitmap != null ? 1 : 300;
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (listener != null) {
            // The result object here is the Bitmap itself, not a map as in the contact tasks.
            listener.onResult(status, bitmap);
        }
    }

}

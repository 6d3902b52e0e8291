/*
 * Downloads a bitmap off the UI thread and hands the callback a code of 1 with the bitmap when
 * decoding produced one, or 30 with a null bitmap otherwise.
 */
package com.galnovik.account.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.net.NetworkClient;

public final class BitmapLoadTask extends AsyncTask {
    private Bitmap bitmap = null;
    
    private ResultCallback callback = null;

    public BitmapLoadTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Expects the params array itself to be a String[] whose first entry is the image URL.
        String url = ((String[]) params)[0];
        NetworkClient client = new NetworkClient();
        this.bitmap = client.downloadBitmap(url);
        if (this.bitmap != null) {
            return 1;
        } else {
            return 30;
        }
    }

    @Override
    protected final void onPostExecute(final Object result) {
        if (this.callback != null) {
            this.callback.onResult((Integer) result, null, this.bitmap);
        }
    }
}

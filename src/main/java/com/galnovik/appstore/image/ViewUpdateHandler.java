/*
 * Receives a FetchTask's bitmap in a Message and sets it on the ImageView. It is built on the
 * thread that calls ImageLoader.runPendingTasks, so it runs on that thread's Looper.
 */
package com.galnovik.appstore.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ViewUpdateHandler extends Handler {

    final ImageLoader loader;

    private ImageRequest request;
    private ImageView view;

    public ViewUpdateHandler(ImageLoader loader, ImageRequest request, ImageView view) {
        this.loader = loader;
        this.request = request;
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        // only update the view if it still shows this request
        if (view.getTag().equals(request)) {
            if (msg.obj != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                view.setImageBitmap(bitmap);
            }
        }

    }
}

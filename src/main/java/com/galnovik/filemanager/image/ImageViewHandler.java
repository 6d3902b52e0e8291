/*
 * Delivers a finished bitmap from a LoadTask to one ImageView. It keeps the ImageTag the load
 * began with, so handleMessage can tell whether the view has since been given another request.
 * Built with the no-argument Handler constructor, it runs on the Looper of the thread that created
 * it.
 */
package com.galnovik.filemanager.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageViewHandler extends Handler {
    private ImageTag tag;
    private ImageView imageView;
    final ImageLoader loader;

    public ImageViewHandler(final ImageLoader loader, final ImageTag tag, final ImageView imageView) {
        super();
        this.loader = loader;
        this.tag = tag;
        this.imageView = imageView;
    }

    @Override
    public final void handleMessage(final Message message) {
        // Only apply the result if the view still shows the same request
        if (this.imageView.getTag().equals(this.tag) && message.obj != null) {
            this.imageView.setImageBitmap((Bitmap) message.obj);
        }
    }
}

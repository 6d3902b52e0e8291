/*
 * Serves the workspace's grid pages, those from getFirstNotFullScreenIdx on, to the thumbnail view
 * as scaled snapshots. Each position is a grid-page index, so position plus the first grid index
 * gives the workspace page, and a data change makes the thumbnail view rebuild all its cells.
 */
package com.galnovik.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One thumbnail per grid page of the workspace, a third of the page's size.
 */
final class ThumbnailAdapter extends BaseAdapter {
    final Launcher launcher;

    ThumbnailAdapter(Launcher launcher) {
        this.launcher = launcher;
    }

    public final int getCount() {
        Workspace workspace = launcher.getWorkspace();
        // Example: five pages with the first grid page at index 1 give four thumbnails; the clamp
        // keeps the count at zero if the index passes the page count.
        return Math.max(0, workspace.getChildCount() - workspace.getFirstNotFullScreenIdx());
    }

    public final Object getItem(int position) {
        Workspace workspace = launcher.getWorkspace();
        return workspace.getPageAt(position + workspace.getFirstNotFullScreenIdx());
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A frame holding the page drawn at a third of its size; a tap opens the page and a long
     * press picks it up.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        CellLayout page = (CellLayout) getItem(position);
        FrameLayout cell = new FrameLayout(launcher);
        ImageView image = new ImageView(launcher);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A page under 3 pixels wide or high would give a zero-size bitmap, which createBitmap
        // rejects, so it gets an empty image. A 1080 by 1920 page gives a 360 by 640 bitmap, and
        // the canvas scale makes the whole page fit it.
        if (page.getWidth() >= 3 && page.getHeight() >= 3) {
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() / 3, page.getHeight() / 3,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / 3, 1f / 3);
            page.draw(canvas);
            image.setImageBitmap(bitmap);
        }
        image.setOnClickListener(launcher.getThumbnailView());
        image.setOnLongClickListener(new ParentLongClickListener(this));
        cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
        return cell;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        launcher.getThumbnailView().reload();
    }
}

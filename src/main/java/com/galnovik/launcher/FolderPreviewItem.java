/*
 * Holds where and at what scale one icon is drawn inside a folder icon's preview, along with its
 * drawable and rank.
 */
package com.galnovik.launcher;

import android.graphics.drawable.Drawable;

final class FolderPreviewItem {
    Drawable icon;
    final FolderIcon folderIcon;
    float x;
    float y;
    float scale;
    int rank;


    FolderPreviewItem(FolderIcon folderIcon1, float f, float f1, float f2, int i) {
        folderIcon = folderIcon1;
        x = f;
        y = f1;
        scale = f2;
        rank = i;
    }

}

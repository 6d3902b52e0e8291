/*
 * Drives a folder icon's hover scale animation, storing the current size in pixels in scale and
 * invalidating parentLayout on each step. animateScaleUp and animateScaleDown each cancel the
 * other, then run a 100 ms animation. Redraws only happen after setParentLayout has been called.
 * Scale-up removes the icon's background when it starts. Scale-down restores the folder drawable
 * when it ends and clears this animator from the layout.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.galnovik.icons.IconLoader;

public final class FolderIconAnimator {
    public int   previewX;
    public int   previewY;
    public float scale;
    public FolderIcon icon = null;

    public FolderIconAnimator(Launcher mLauncher, FolderIcon mIcon) {
        icon = mIcon;
        Resources res = mLauncher.getResources();

        // The shared default drawable is loaded only once FolderIcon is initialized. It is taken
        // from IconLoader first, and from the built-in resource when IconLoader returns null.
        if (FolderIcon.sInitialized) {
            if (defaultDrawable == null) {
                Drawable iconDrawable = IconLoader.getIcon("icon_folder.png");
                if(iconDrawable==null){
                    defaultDrawable = res.getDrawable(DrawableIds.DEFAULT_FOLDER_ICON);
                }
                else{
                    defaultDrawable = iconDrawable;
                }
            }
            FolderIcon.initSizes();
        }
    }

    /**
     * The drawable is static, so the first load is kept for every folder icon.
     */
    public static Drawable defaultDrawable  = null;
    CellLayout parentLayout;
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator scaleDownAnimator;

    public final void animateScaleUp() {
        if (scaleDownAnimator != null)
            scaleDownAnimator.cancel();

        scaleUpAnimator = AnimatorHelper.animateFloats(new float[] {
            0.0F, 1.0F
        });
        scaleUpAnimator.setDuration(100L);

        // The cell width is read once when the animation starts, and scale runs between baseSize
        // and 1.15 times it. Example: with 100 px cells the size runs from 100 to 115.
        int baseSize = FolderIcon.sCellWidth;

        scaleUpAnimator.addUpdateListener(new ScaleUpUpdateListener(this, baseSize));
        scaleUpAnimator.addListener(new ScaleUpStartListener(this));
        scaleUpAnimator.start();
    }

    public final void animateScaleDown() {
        if (scaleUpAnimator != null)
            scaleUpAnimator.cancel();

        scaleDownAnimator = AnimatorHelper.animateFloats(new float[] {
            0.0F, 1.0F
        });
        scaleDownAnimator.setDuration(100L);

        int baseSize = FolderIcon.sCellWidth;

        scaleDownAnimator.addUpdateListener(new ScaleDownUpdateListener(this, baseSize));
        scaleDownAnimator.addListener(new ScaleDownEndListener(this));
        scaleDownAnimator.start();
    }


    public final float getScale() {
        return scale;
    }

    public final void setPosition(int i, int j) {
        previewX = i;
        previewY = j;
    }

    public final void setParentLayout(CellLayout cellLayout) {
        parentLayout = cellLayout;
    }


}

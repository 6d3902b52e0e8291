/*
 * Adds each StepHandler step to the WallpaperView drawer's offset and redraws, which animates a
 * slide.
 */
package com.galnovik.themestore.widget;

final class WallpaperScroller extends StepListener {

    final WallpaperView view;

    WallpaperScroller(WallpaperView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onStep(int amountStep) {
        view.drawer.offset += amountStep;
        view.invalidate();
    }
}

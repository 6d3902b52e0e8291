package com.galnovik.themestore.widget;

/**
 * Called by HorzontalSliderView only when the thumb moves and percent lies within -1..1.
 */
public interface SlideListener {

    /**
     * @param percent percent (from -1f to 1f) in current center of screen.
     *            0, if exactly in center; -1f if exactly in left edge; 1f if
     *            exactly in right edge.
     * @param touchUp true if touch up, false if touch move
     */
    public void onSlide(float percent, boolean touchUp);
}

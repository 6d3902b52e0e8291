/*
 * Animates the fragment's image by moving its matrix translation from a start point to an end
 * point in steps of 0.1 progress. The steps are posted on the image view every 20 ms. The scale
 * stays fixed for the whole run. Call setScale before start, and let the posted run calls finish
 * the sequence.
 */
package com.galnovik.message.ui;

import android.graphics.Matrix;
import com.belvodor.log.Logger;

final class ImageZoomAnimation implements Runnable {
    final ViewImageFragment fragment;
    
    private float startX;
    private float endX;
    
    private float startY;
    private float endY;
    
    private float scaleX;
    private float scaleY;
    
    /**
     * Runs from 0 to 1. The fixed step of 0.1 gives about ten frames, roughly 200 ms in total.
     */
    private float progress;
    private int duration;
    
    public ImageZoomAnimation(ViewImageFragment fragment, float startX, float endX,
                              float startY, float endY) {
        this.fragment = fragment;
        
        this.progress = 0f;
        
        this.startX = startX;
        this.endX = endX;
        
        this.startY = startY;
        this.endY = endY;
    }
    
    /**
     * Interpolates each axis linearly. For example, startX 0, endX 100 and interpolatedTime 0.5
     * give x = 50. An axis whose start equals its end stays put.
     */
    private void applyTransformation(float interpolatedTime) {
        Logger.debug("applyTransformation interpolatedTime:" + interpolatedTime);
        
        float x = this.startX;
        float y = this.startY;
        
        if (this.startX != endX) {
            float offsetX = endX - this.startX;
            x = this.startX + offsetX * interpolatedTime;
        }
        
        if (this.startY != endY) {
            float offsetY = this.endY - this.startY;
            y = startY + offsetY * interpolatedTime;
        }
        
        // The fragment's own Matrix is changed in place and reused every frame, so anything else
        // holding it sees each step.
        Matrix matrix = this.fragment.matrix;
        matrix.setTranslate(x, y);
        // preScale makes the scale act before the translation, so the image is scaled about its
        // origin and then moved to (x, y). The scale fields default to 0 until setScale is called.
        matrix.preScale(this.scaleX, this.scaleY);
        this.fragment.imageView.setImageMatrix(matrix);
        
        Logger.debug(matrix.toString());
    }
    
    public void setDuration() {
        this.duration = 200;
    }
    
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
    
    /**
     * Draws the first frame at progress 0 at once, then schedules run 20 ms later on the view's
     * thread.
     */
    public void start() {
        applyTransformation(this.progress);
        this.fragment.imageView.postDelayed(this, 20);
    }

    @Override
    public void run() {
        // Float sums of 0.1 may land just above or below 1.0. The else branch clamps progress to
        // exactly 1.0, so the last frame always sits at the end point.
        this.progress += 0.1f;
        
        if (this.progress < 1.0f) {
            applyTransformation(this.progress);
            this.fragment.imageView.postDelayed(this, 20);
        } else {
            this.progress = 1.0f;
            applyTransformation(this.progress);
        }
    }
}

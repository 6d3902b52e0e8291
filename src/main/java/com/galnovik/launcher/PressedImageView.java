/*
 * Darkens its image with a color filter while the view is pressed and removes the filter when it
 * is released. drawableStateChanged drives the change from the pressed state. The tinted flag
 * makes each change happen once, so the filter is not reapplied on every state change.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PressedImageView extends ImageView{
  private boolean tinted;
  private Drawable drawable;
  public PressedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
   this.drawable=getDrawable();
   
  }

  /**
   * The drawable is captured lazily if the constructor got none. 0x66000000 is ARGB black at alpha
   * 0x66, and SRC_ATOP draws it only over the image's opaque pixels.
   */
  private void setTinted(boolean tint) {
    if (tint) {
        if (this.drawable == null) {
            this.drawable = getDrawable();
        }
        if (!this.tinted && (this.drawable != null)) {
            this.drawable.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
            invalidate();
            this.tinted = true;
        }
    } else if ((!this.tinted) || (this.drawable == null)) {
    } else{
        this.drawable.clearColorFilter();
        invalidate();
        this.tinted = false;
      }
  }
  @Override
  protected void drawableStateChanged() {
    if (isPressed()) {
      setTinted(true);
    } else {
      setTinted(false);
       
    }
    super.drawableStateChanged();
  }
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The saved drawable gets this view as its callback only while the view is attached, and loses
    // it on detach.
    if (this.drawable != null) {
      this.drawable.setCallback(this);
    }
  }
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (this.drawable != null) {
       this.drawable.setCallback(null);
    }
  }


}

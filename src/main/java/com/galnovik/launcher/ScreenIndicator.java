/*
 * Shows one image per page and highlights the current one, using each image's TransitionDrawable.
 * setPages rebuilds the row. setCurrentPage and setPageOffset only move the highlight, through
 * updateTransitions. The page drawable must be a TransitionDrawable, or the casts fail.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScreenIndicator extends LinearLayout {
  private int currentPage;
  private int pageCount;
  
    public ScreenIndicator(Context context, AttributeSet attrs) {
      super(context, attrs);
      setFocusable(false);
      setWillNotDraw(false);
    }


  /**
   * The current page's image plays a 50 ms transition and all the others reset. A page index with
   * no matching child leaves every image reset.
   */
  private void updateTransitions(){
    int childCount=getChildCount();
    for(int i=0;i<childCount;++i){
     TransitionDrawable value=(TransitionDrawable)((ImageView)getChildAt(i)).getDrawable();
     if(i==currentPage){
      value.startTransition(50);
     }else{
      value.resetTransition();
     }
    }
  }

  public final void setPageOffset(float pageOffset) {
    // For example, 5 pages at offset 0.5 round 2.5 up to page 3.
    int tmp =Math.round(pageCount * pageOffset);
    if (tmp != currentPage) {
        currentPage = tmp;
        updateTransitions();
    }
  }

  public final void setCurrentPage(int currentPage) {
    if (currentPage != this.currentPage) {
      this.currentPage=currentPage;
      updateTransitions();
      }
  }

  public final void setPages(int pageCount, int currentPage) {
    // The row is rebuilt only when the count or the current page changes. With one page or none it
    // stays empty.
    if ((this.pageCount != pageCount) || (this.currentPage != currentPage)){
      this.pageCount = pageCount;
      this.currentPage = currentPage;
      int i;
      removeAllViews();
      if (this.pageCount > 1) {
        int paddingLeft = 8;
        int paddingTop = 0;
        int paddingRight = 8;
        int paddingBottom = 0;
        int image;
        // Weight 1 shares the width equally, and each image has 8 px padding on the left and
        // right.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.FILL_PARENT,1.0F);
          i = 0;
          image = DrawableIds.screenIndicator;
          while (i < this.pageCount) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(image);
            imageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            addView(imageView, layoutParams);
            if (i == this.currentPage) {
              ((TransitionDrawable)imageView.getDrawable()).startTransition(50);
            }
            i++;
          }
        }

      }
  }
}

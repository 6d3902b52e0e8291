/*
 * Shows a folder's pages as a preview strip that never takes touch events, so only code changes
 * its page. resetToFirstPage and showLastPage scroll over 650 ms and report the new page to the
 * folder. setCurrentPage jumps without animation and refreshes the page.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FolderPreviewLayout extends ScreenView {

  private Folder folder;

  public FolderPreviewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final FolderPage getPage(int screen) {
    return (FolderPage)getChildAt(screen / FolderPage.pageSize);
  }

  public final void resetToFirstPage() {
    int currentX;
    // If an animation is running, its current X is used as the start point; otherwise its final X
    // is. A delta of -currentX then always ends at x 0.
    if (!scroller.isFinished()) {
      currentX = scroller.getCurrX();
      scroller.abortAnimation();
    } else {
      currentX = scroller.getFinalX();
    }

    int screen = 0;
    int pageNum = getChildCount() - 1;
    int duration = 650;
    int delta;

    if (pageNum >= 0) {
      delta = -currentX;

      // Scroll to page
      super.scrollToPage(screen, delta, duration);

      // Update current page
      folder.setPage(0);
      // After the move to page 0, the folder is asked to remove an empty page.
      folder.removeEmptyPage();
    }
  }

  public final void setFolder(Folder folder) {
    this.folder = folder;
  }

  public final void showLastPage() {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }

    int screen = getChildCount() - 1;
    int duration = 650;
    int delta;

    if (screen >= 0) {
      // Does nothing when already on the last page. The delta is the page width times the page
      // gap: width 600 from page 0 to page 2 gives 1200.
      if (screen != currentPage) {
        delta = getChildAt(0).getMeasuredWidth() * (screen - currentPage);
        super.scrollToPage(screen, delta, duration);
        // Update current page
        folder.setPage(screen);
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return false;
  }

  @Override
  void setCurrentPage(int currentPage) {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }

    if (getChildCount() == 0) {
      return;
    }

    // Clamps the request to the existing pages, then refreshes without scrolling.
    this.currentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
    refreshPage();
    invalidate();
  }
}

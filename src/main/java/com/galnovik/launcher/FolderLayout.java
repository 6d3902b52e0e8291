/*
 * Shows an open folder's items as pages of icons and is both the source and the target for
 * dragging them. A long click stores the dragged ShortcutInfo and its parent view, hides the add
 * button and starts a drag. onDragEnter caches the cell size. onDrop(DragObject) turns the drop
 * point into an item index: it either reorders views across FolderPage children with slide
 * animations, or it records targetIndex for an item dragged in from elsewhere, which onDragExit
 * then inserts into the folder contents. onDrop(View, …) is the source-side end of a drag. It
 * shows the source view again, updates folder contents, saves positions and restores the add
 * button. Both drop handlers act only while sourceView is set.
 */
package com.galnovik.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class FolderLayout extends ScreenView implements View.OnLongClickListener, ScrollTarget, DropCallback, DropTarget {

  private Launcher launcher;

  private Folder folder;
  private ShortcutInfo draggedItem;
  private View sourceView;

  private int cellWidth;
  private int cellHeight;

  private int targetIndex;

  private DelayTimer delayTimer = new DelayTimer();

  public FolderLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The view must be inflated with a Launcher as its context, or this cast throws
    // ClassCastException.
    launcher = (Launcher)context;
  }

  /**
   * Visibility is set first, then alpha is animated over 200 ms, from 0 to 1 when showing and from
   * 1 to 0 when hiding.
   */
  private void setAddButtonShown(boolean shown) {
    View addButton = folder.getAddButton();
    addButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    ObjectAnimator anim = ObjectAnimator.ofFloat(addButton, View.ALPHA,
        shown ? 0 : 1, shown ? 1 : 0);
    anim.setDuration(200).start();
  }

  public final Folder getFolder() {
    return folder;
  }

  /**
   * Takes an item index, not a page number. With a pageSize of 16, index 20 maps to child 1, the
   * second page.
   */
  public final FolderPage getPage(int screen) {
    return (FolderPage)getChildAt(screen / FolderPage.pageSize);
  }

  @Override
  public final void onDrop(final View dropTarget, DragObject dragObject,
      boolean success) {
    // Runs only for a drag that this layout started or entered, since sourceView is set in
    // onLongClick or onDragEnter.
    if (sourceView != null) {
      DragView dragView = dragObject.dragView;
      // If drag cancel, remove drag views from window manually
      if (dropTarget == null && dragView != null) {
        ViewGroup parent = (ViewGroup)dragView.getParent();
        if (parent != null) {
          parent.removeView(dragView);
        }
      }

      // The source view is made visible again whatever the outcome, before any branch below.
      sourceView.setVisibility(View.VISIBLE);

      if (success) {
        // Drop to target
        if (dropTarget != this) {
          if (dropTarget instanceof Hotseat) {
            if (folder.getFolderInfo().contents.size() > 2) {
              folder.autoClose = false;
            }
          }
          
          // An item dropped on another target leaves this folder's contents, except when that
          // target is a DeleteZone.
          if (!(dropTarget instanceof DeleteZone)) {
            folder.getFolderInfo().removeItem(draggedItem);
          }
        }
      } else {
        // A failed drop back onto this layout reloads the folder icon preview.
        if (dropTarget == this) {
          folder.getFolderIcon().reloadPreview();
        }

        if (delayTimer.isActive()) {
        }
      }

      // Ending over any other target cancels a pending delay timer, so its listener does not fire
      // after the drag.
      if (dropTarget != this) {
        if (delayTimer.isActive()) {
          delayTimer.reset();
        }
      }

      // These steps run after every recorded drag. autoClose is reset to true, icon positions are
      // saved, the preview is reloaded, draggedItem is cleared and the add button is shown.
      folder.autoClose = true;
      folder.saveIconPositions();
      folder.getFolderIcon().reloadPreview();
      draggedItem = null;
      setAddButtonShown(true);
    }
  }

  public final void setFolder(Folder folder) {
    this.folder = folder;
  }

  @Override
  public final void getLocationInDragLayer(int[] loc) {
    launcher.getDragLayer().getViewLocation(this, loc);
  }

  @Override
  public final boolean startScroll(int direction, int touchX, int touchY) {
    return true;
  }

  @Override
  public final boolean acceptDrop(DragObject dragObject) {
    ItemInfo itemInfo = (ItemInfo)dragObject.dragInfo;
    // Only items whose itemType is 0 or 1 are accepted. Any other type is refused before a drop is
    // delivered.
    return itemInfo.itemType == 0
        || itemInfo.itemType == 1;
  }

  /**
   * Scratch storage reused by every reorder drop: the list holds the views being shifted, and the
   * two arrays receive screen coordinates.
   */
  private ArrayList pendingViews = new ArrayList();
  private int[] firstLocation = new int[2];
  private int[] secondLocation = new int[2];

  /**
   * Splits a flat index into a page (index / pageSize) and a child offset (index % pageSize).
   * Returns null when that page does not exist.
   */
  public final View getItemView(final int index) {
    FolderPage fp = getPage(index);
    return fp != null ? fp.getChildAt(index % FolderPage.pageSize) : null;
  }

  @Override
  public final void onDragEnter(DragObject dragObject) {
    // Cell size is computed once, on the first entry of a drag, from the folder size divided by
    // the column and row counts.
    if (sourceView == null) {
      sourceView = dragObject.dragView;
      cellWidth = folder.computeWidth() / FolderPage.columnCount;
      cellHeight = folder.computeHeight() / FolderPage.rowCount;
    }

    // Each entry clears any pending insert. onDragExit inserts only when onDrop has set a new
    // index since then.
    targetIndex = -1;
  }

  DelayTimerListener listener = new FolderLayoutCallback(this);

  @Override
  public final void onDragOver(DragObject dragObject) {
    // Internal drags outside the isAppArea band reschedule the delay timer for 300 ms on every
    // drag-over event, with the listener built from this layout.
    int comp1 = dragObject.y;
    
    boolean isAppArea = comp1 < folder.originX && 
      comp1 < folder.originX + folder.getBottomY();
    
    if (!dragObject.external && !isAppArea) {
      delayTimer.setListener(listener);
      delayTimer.schedule(300);
    }
  }

  @Override
  public final void onDragExit(DragObject dragObject) {
    Object dragInfo = dragObject.dragInfo;
    // Inserts the item brought in from another source at the index recorded by onDrop. Each
    // listener gets onItemAdded, then the folder is told its items changed, then each listener
    // gets onClosed. targetIndex is not cleared here; the next onDragEnter does that.
    if (targetIndex != -1 && dragInfo instanceof ShortcutInfo) {
      ShortcutInfo info = (ShortcutInfo)dragInfo;
      FolderInfo item = folder.folderInfo;
      item.contents.add(targetIndex, info);
      
      for (int i = 0; i < item.listeners.size(); i++) {
        ((FolderContentListener)item.listeners.get(i)).onItemAdded(info);
      }

      item.notifyItemsChanged();
      
      for (int i = 0; i < item.listeners.size(); i++) {
        ((FolderContentListener)item.listeners.get(i)).onClosed();
      }
    }
  }

  @Override
  public final boolean isDragEnabled() {
    return true;
  }

  public final void closeFolder() {
    launcher.closeFolderIfOpen();
  }

  @Override
  public final void onDrop(DragObject dragObject) {
    if (sourceView != null) {
      // An item from another source only records an insert index; an item from this layout is
      // moved at once.
      if (!(dragObject.dragSource instanceof FolderLayout)) {
        // Recomputes the cell size if onDragEnter left it at zero or less, which guards the
        // divisions below.
        if (cellWidth <= 0 || cellHeight <= 0) {
          int count1 = folder.computeWidth() / FolderPage.columnCount;
          int count2 = folder.computeHeight() / FolderPage.rowCount;
          cellWidth = count1;
          cellHeight = count2;
        }

        // Flat index = column + row × rowCount + page × pageSize. With cellWidth 100, cellHeight
        // 120, x 250, y 130, rowCount 4, page 1 and pageSize 16, this gives 2 + 4 + 16 = 22.
        int targetPos = dragObject.x / cellWidth + dragObject.y / cellHeight
            * FolderPage.rowCount + getCurrentPage() * FolderPage.pageSize;
        int folderSize = folder.getFolderInfo().contents.size();
        // Past the last item the position is the end of the folder
        if (targetPos > folderSize - 1) {
          targetPos = folderSize;
        }

        if (targetPos >= 0) {
          // The drop counts only inside the row range, and not when both x and y fall within half
          // a cell of the top-left corner.
          if (dragObject.y / cellHeight < FolderPage.rowCount) {
            if (dragObject.x > cellWidth / 2 || dragObject.y > cellHeight / 2) {
              targetIndex = targetPos;
            }
          }
        }
      } else {
        int dragViewWidth = sourceView.getWidth();
        int dragViewHeight = sourceView.getHeight();
        // The source view must carry its flat index as an Integer under ViewIds.itemIndex, or this
        // unboxing fails.
        int sourceIndex = (Integer)sourceView.getTag(ViewIds.itemIndex);
        int targetPos = dragObject.x / dragViewWidth + dragObject.y / dragViewHeight
            * FolderPage.rowCount + getCurrentPage() * FolderPage.pageSize;
        // The item is already in the folder, so the index is clamped to the last item rather than
        // to one past it.
        int folderSize = folder.getFolderInfo().contents.size() - 1;
        if (targetPos > folderSize) {
          targetPos = folderSize;
        }

        if (targetPos >= 0) {
          if (sourceIndex != targetPos) {
            if (dragObject.y / dragViewHeight < FolderPage.rowCount) {
              if (dragObject.x > dragViewWidth / 2 || dragObject.y > dragViewHeight / 2) {
                View currentPageView;

                // Drop position different from source location
                int d = Math.abs(targetPos - sourceIndex) + 1;
                pendingViews.clear();

                // Collect the views between target and source
                int p = targetPos;
                int n = d;
                while (n > 0) {
                  currentPageView = getItemView(p);
                  pendingViews.add(currentPageView);

                  if (targetPos > sourceIndex) {
                    p--;
                  } else {
                    p++;
                  }

                  n--;
                }

                int sourcePage = sourceIndex / FolderPage.pageSize;
                int sourceOffset = sourceIndex % FolderPage.pageSize;
                int targetPage = targetPos / FolderPage.pageSize;
                int targetOffset = targetPos % FolderPage.pageSize;

                // The views are moved only when both pages exist. The animations below run either
                // way.
                FolderPage sourcePageRef = getPage(sourceIndex);
                FolderPage targetPageRef = getPage(targetPos);
                if (sourcePageRef != null && targetPageRef != null) {
                  // Reposition views
                  View reOrderView = sourcePageRef.getChildAt(sourceOffset);

                  sourcePageRef.removeView(reOrderView);

                  // When the item changes page, one view crosses the page boundary in the other
                  // direction, so each page keeps its child count. Moving back takes the target
                  // page's last view; moving forward takes its first.
                  if (sourcePage != targetPage) {
                    if (sourcePage > targetPage) {
                      // Move the last view of the target page to the start of the source page
                      View v = targetPageRef.getChildAt(targetPageRef.getChildCount() - 1);

                      targetPageRef.removeView(v);
                      sourcePageRef.addView(v, 0);
                    } else {
                      // Move the first view of the target page to the end of the source page
                      View v = targetPageRef.getChildAt(0);

                      targetPageRef.removeView(v);
                      sourcePageRef.addView(v, -1);
                    }
                  }

                  targetPageRef.addView(reOrderView, targetOffset);
                }

                // Animate icons
                int i = d - 2;
                while (i >= 0) {
                  View v = (View)pendingViews.get(i);
                  View v2 = (View)pendingViews.get(i + 1);

                  if (v != null && v2 != null) {
                    // Calculate view position on screen
                    v.getLocationOnScreen(firstLocation);
                    v2.getLocationOnScreen(secondLocation);
                    int startX = -(secondLocation[0] - firstLocation[0]);
                    int endX = 0;
                    int startY = -(secondLocation[1] - firstLocation[1]);
                    int endY = 0;

                    TranslateAnimation anim = new TranslateAnimation(startX, endX,
                        startY, endY);
                    anim.setDuration(400);
                    v.startAnimation(anim);
                  }

                  i--;
                }

                folder.getFolderIcon().reloadPreview();
              }
            }
          }
        }
      }
    }
  }

  @Override
  public boolean isDropEnabled() {
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Touches are intercepted only while the folder is open. A closed folder lets every event pass
    // through.
    return folder.isOpen() ? super.onInterceptTouchEvent(ev) : false;
  }

  @Override
  public boolean onLongClick(final View v) {
    // Returns false in non-touch mode or for a temporary folder, so the long click is not
    // consumed. It returns true otherwise, even when the model is not ready and no drag starts.
    if (launcher.isModelReady()) {
      Object itemInfo = v.getTag();
      if (itemInfo instanceof ShortcutInfo) {
        if (!v.isInTouchMode()) {
          return false;
        }

        if (Launcher.isTemporaryFolder(folder.folderInfo)) {
          return false;
        }

        draggedItem = (ShortcutInfo)itemInfo;
        // The drag carries the parent view and that parent's tag, not the long-clicked child
        // itself.
        sourceView = (View)v.getParent();
        launcher.getDragController().startDrag(sourceView, this, sourceView.getTag(),
            DragController.HIDE_ON_DRAG);
        setAddButtonShown(false);
      }
    }
    return true;
  }

  @Override
  protected final void onPageChanged() {
    super.onPageChanged();
    // A page change while the folder state is 1 finishes the close and shows the folder icon
    // again.
    if (folder.getState() == 1) {
      folder.finishClose();
      folder.getFolderIcon().setVisibility(View.VISIBLE);
    }

    // The folder icon's page indicator and the icon positions follow every page change.
    folder.getFolderIcon().setCurrentPage(getCurrentPage());
    folder.computeIconPositions();
    folder.invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return folder.isOpen() ? super.onTouchEvent(ev) : false;
  }

  @Override
  public void scrollTo(int x, int y) {
    // With one page or none, horizontal scrolling is pinned to x 0.
    if (getChildCount() <= 1) {
      x = 0;
    }
    
    super.scrollTo(x, y);
  }

  @Override
  void setCurrentPage(int currentPage) {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }

    if (getChildCount() == 0) {
      return;
    }

    // currentPage is clamped to the existing pages: a request for 5 with 3 children stores 2.
    this.currentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
    int newX = folder.computeWidth() * currentPage;
    scrollTo(newX, 0);
    // Setting the final X and forcing the scroller to finish leaves no fling running after the
    // jump.
    scroller.setFinalX(newX);
    scroller.forceFinished(true);
    invalidate();
  }
}

/*
 * Runs a five-slot shortcut bar whose child views stay in place and are only shown, hidden or
 * reordered while dragging. A long click starts a drag and marks the pressed slot as the
 * placeholder. onDrop(DragObject) moves that placeholder to the column under the pointer, or turns
 * a hidden slot into a placeholder for an item dragged in from outside. onDragExit puts an outside
 * item into the slot under the pointer and sends the item it replaces back to the drag source. The
 * DropCallback onDrop records the result in static flags, and onDragEnd then uses them to keep or
 * hide the placeholder, saves each shown slot's position and resets the drag state.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class Hotseat extends LinearLayout implements View.OnLongClickListener, DragListener, DropCallback, DropTarget, TouchTarget {
    /**
     * These four flags are static, so every Hotseat instance shares them; they are set during a
     * single drag and cleared again in onDragEnd.
     */
    private static boolean deleteZoneActive = false;
    private static boolean dragHandled = false;
    private static boolean dropAllowed = true;
    private static boolean movingToWorkspace = false;
    /**
     * Pixel width of one visible column. onDragExit and onDrop divide the pointer x by it, so it
     * must be recomputed whenever the measured width or the visible count changes.
     */
    private int cellWidth;
    /**
     * Item that onDragExit found in the slot under the pointer; while it is set, onDragEnd keeps
     * the placeholder.
     */
    private ItemInfo hoverItem;
    private Launcher launcher;
    /**
     * Column (index among visible children) the placeholder occupies, or -1 when no drag started
     * here is running.
     */
    private int originalIndex = -1;
    private View placeholderView;
    /**
     * Reused buffers for getLocationOnScreen in onDrop, so that no array is allocated on each
     * move.
     */
    private final int[] sourceLocation = new int[2];
    private final int[] targetLocation = new int[2];

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Launcher activity, or this cast throws.
        this.launcher = (Launcher) context;
    }

    // Maps an index among the visible children to the child slot that holds it.
    private int getSlotForIndex(int index) {
        // j counts children that are shown, or null, until it equals index. For example, with slot
        // 0 GONE and slots 1 and 2 shown, index 1 returns slot 2.
        int j = 0;
        int i = 0;
        int slot = 0;
        for (i = 0; i < 5; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() != View.GONE) {
                if (j == index) {
                    break;
                }
                j++;
            }
        }
        // If the loop runs past the end, this returns 0 when nothing was counted and 5 otherwise,
        // which is beyond the last slot.
        return ((i > 4) && (j == 0)) ? slot : i;
    }

    @Override
    public final void onDragEnd() {
        if (this.placeholderView != null) {
            // The placeholder is dropped only when no item was replaced, onDragExit did not handle
            // the drag, the target accepted the drop and the delete zone was not hit.
            if ((this.hoverItem == null) && (!dragHandled) && (dropAllowed) && (!deleteZoneActive)) {
                this.placeholderView.setVisibility(View.GONE);
                this.placeholderView.setTag(null);
            }
            dropAllowed = true;
            dragHandled = false;
            // Saves the final order. Hidden slots lose their item. Each shown slot's item gets
            // cellX equal to its slot and is written to container -101 at (slot, 0), span 1×1, the
            // same values that onDragExit writes.
            for (int i = 0; i < 5; i++) {
              View child = getChildAt(i);
              if (child != null && child.getTag() != null) {
                if (child.getVisibility() == View.GONE) {
                  child.setTag(null);
                } else {
                  ItemInfo itemInfo = (ItemInfo) child.getTag();
                  itemInfo.cellX = i;
                  this.launcher.getModel().moveItemInDatabase(itemInfo, -101L, -1, i, 0, 1, 1);
                }
              }
          }
            // Clearing the flags here means the next drag starts with placeholder, column and
            // hover item unset.
            movingToWorkspace = false;
            deleteZoneActive = false;
            this.originalIndex = -1;
            this.hoverItem = null;
            this.placeholderView = null;
        }
    }

    public static boolean isMovingToWorkspace() {
        return movingToWorkspace;
    }

    private int getVisibleCount() {
      int i = 0;
       for (int j = 0; j < 5; j++) {
         View childAt = getChildAt(j);
         // 8 is View.GONE. INVISIBLE children still count, because they keep their column.
         if ((childAt != null) && (childAt.getVisibility() != 8)) {
             i++;
         }
     }
        return i;
    }

    private void updateCellWidth() {
        int visibleCount=getVisibleCount();
      if (visibleCount != 0) {
        // For example, measured width 500, padding 10 on each side and 4 visible children give 120
        // px per column.
        cellWidth = ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()) / visibleCount;
      } else {
        // With no visible child, the whole content width is one column, which avoids a division by
        // zero.
        cellWidth = ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight());
      }
  }

    public final void bindItem(ItemInfo info) {
      // The child at info.cellX must be a ShortcutIcon. Its title view gets the launcher as click
      // handler and this bar as long-click handler, which starts a reorder drag.
      ShortcutIcon child = (ShortcutIcon) getChildAt(info.cellX);
      child.bindInfo((ShortcutInfo) info);
      child.setVisibility(View.VISIBLE);
      child.titleView.setOnClickListener(this.launcher);
      child.titleView.setOnLongClickListener(this);
      child.setTag(info);
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject) {
       boolean z=false;
        ItemInfo itemInfo = (ItemInfo) dragObject.dragInfo;
        // Only item types 0 and 1 are accepted; any other type marks the drag cancelled and
        // returns false.
        if ((itemInfo.itemType != 0) && (itemInfo.itemType != 1)) {
            dragObject.cancelled = true;
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public final void getLocationInDragLayer(int[] loc) {
        this.launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        ItemInfo itemInfo = (ItemInfo) dragObject.dragInfo;
        // An item that is null or already in container -101, this bar's own value, needs no
        // placement, so it is only marked as handled.
        if ((itemInfo == null) || (itemInfo.container == -101L)) {
            dragHandled = true;
        } else {
            // For example, x 250 with cellWidth 120 gives column 2, which is clamped to 1 when
            // only two columns are shown.
            int i = dragObject.x / Hotseat.this.cellWidth;
            if (i < 0) {
                i = 0;
            } else if (i > Hotseat.this.getVisibleCount() - 1) {
                i = Hotseat.this.getVisibleCount() - 1;
            }
            // The item already in the chosen slot becomes hoverItem and is moved out so the
            // dragged item can take its place.
            int a = Hotseat.this.getSlotForIndex(i);
            View child = Hotseat.this.getChildAt(a);
            ItemInfo value = (ItemInfo) child.getTag();
            this.hoverItem = value;
            dragHandled = true;
            if (value != null) {
                Workspace workspace = this.launcher.getWorkspace();
                // When the drag came from the workspace, the replaced item gets a new view at the
                // dragged item's screen, cell and span, with container set to -100 first, and the
                // model saves it there, so the two items trade places.
                if ((dragObject.dragSource instanceof Workspace)) {
                    movingToWorkspace = true;
                    View shortcutView = launcher.createShortcutView((ShortcutInfo) value);
                    itemInfo.container = -100L;
                    workspace.addViewToScreen(shortcutView, itemInfo.container, itemInfo.screen, itemInfo.cellX, itemInfo.cellY,
                        itemInfo.spanX, itemInfo.spanY);
                    launcher.getModel().moveItemInDatabase(value, itemInfo.container, itemInfo.screen, itemInfo.cellX, itemInfo.cellY,
                        itemInfo.spanX, itemInfo.spanY);
                } else {
                    // When the drag came from a folder, the replaced item is added to that
                    // folder's info instead.
                    if ((dragObject.dragSource instanceof FolderLayout)) {
                        ((FolderLayout) dragObject.dragSource).getFolder().getFolderInfo().add((ShortcutInfo) value);
                    }
                }
                // After a swap the placeholder state is cleared, so that onDragEnd only saves the
                // slots.
                dragHandled = false;
                placeholderView = null;
                originalIndex = -1;
            }
            // The dragged item is saved into slot a with the same container and span that
            // onDragEnd writes, and is then bound to the view at its cellX.
            launcher.getModel().moveItemInDatabase(itemInfo, -101L, -1, a, 0, 1, 1);
            bindItem(itemInfo);
        }
    }

    @Override
    public final void onDragOver(DragObject dragObject) {
    }

    @Override
    public final void onDragStart(Object itemInfo) {
    }

    @Override
    public final void onDrop(DragObject dragObject) {
        // Called as the drag moves over the bar. It finds the pointer's column and slot, then the
        // first GONE slot, where i is -1 if every slot is shown.
        int dragX = dragObject.x / cellWidth;
        int slot = getSlotForIndex(dragX);
        View child = getChildAt(slot);
        int i = 0;
        View targetView;
        targetView=null;
        // Find the first hidden slot, or -1 if every slot is shown.
        while (true) {
            if (i >= 5) {
                i = -1;
                break;
            }
            targetView = getChildAt(i);
            if ((targetView != null) && (targetView.getVisibility() == View.GONE)) {
                break;
            }
            i++;
        }
        // When there is no placeholder and all five slots are shown, the bar is full and nothing
        // moves.
        if ((placeholderView != null) || (i != -1)) {
            if ((placeholderView != null) || (i == -1)) {
                // The placeholder moves only when the pointer changed column and the target slot
                // exists. It is taken out of its old slot and inserted at the new one, and the
                // shifted child slides in.
                if ((originalIndex != dragX) && (slot <= 4)) {
                    View go_view = placeholderView;
                    int v_index = getSlotForIndex(originalIndex);
                    if (v_index <= getChildCount() - 1) {
                        removeViewAt(v_index);
                        if (go_view.getParent() != null) {
                            removeView(go_view);
                        }
                        addView(go_view, slot);
                        originalIndex = dragX;
                        child.getLocationOnScreen(targetLocation);
                        go_view.getLocationOnScreen(sourceLocation);
                        // The child starts offset by the gap between its screen position and the
                        // placeholder's, read right after the reorder, and returns to zero offset
                        // over 400 ms.
                        TranslateAnimation translateAnimation = new TranslateAnimation(targetLocation[0]
                            - sourceLocation[0], 0.0F, targetLocation[1] - sourceLocation[1], 0.0F);
                        translateAnimation.setDuration(400L);
                        child.startAnimation(translateAnimation);
                    }
                }
            } else {
                // For an outside item, a hidden slot becomes INVISIBLE so it takes a column, and
                // the width is recomputed before the column is read. For example, 3 visible
                // children at 160 px become 4 at 120 px, and x 250 then gives column 2.
                targetView.setVisibility(View.INVISIBLE);
                updateCellWidth();
                originalIndex = (dragObject.x / cellWidth);
                int position = getSlotForIndex(originalIndex);
                // The new placeholder is moved to the slot for that column unless it is already
                // there.
                if ((i != position) && (position < getChildCount())) {
                    removeView(targetView);
                    addView(targetView, position);
                }
                placeholderView = targetView;
            }
        }

    }

    @Override
    public final void onDrop(View dragView, DragObject dragObject, boolean drop) {
        // DropCallback result for a drag that started here. onDragEnd reads these flags and then
        // resets them, so they must be set before it runs.
        dropAllowed = drop;
        if (((dragView instanceof DeleteZone)) && (((ItemInfo) dragObject.dragInfo).itemType == 0)) {
            deleteZoneActive = true;
        }
        if (placeholderView != null) {
            // The placeholder shows again when onDragExit handled the item, the drop failed or the
            // delete zone took it. Otherwise it is hidden, because the item left the bar.
            if ((dragHandled) || (!drop) || (deleteZoneActive)) {
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                placeholderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Gestures with more than one finger are kept from the children.
        if (ev.getPointerCount() > 1) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onLongClick(View v) {
        // The parent of the long-pressed title is the slot view, and its tag holds the item.
        if (!this.launcher.isWorkspaceLocked()) {
            int visibleCount =0;
            View container = (View) v.getParent();
            ShortcutInfo itemInfo = (ShortcutInfo) container.getTag();
            this.placeholderView = container;
            this.placeholderView.setPressed(false);
            int i = itemInfo.cellX;
            int j = 0;

            // Counts the shown slots before the item's cellX, which gives its column. For example,
            // cellX 3 with slot 1 GONE gives column 2.
            while ((j < 5) && (j != i)) {
                View child = getChildAt(j);
                if ((child != null) && (child.getVisibility() != View.GONE)) {
                    visibleCount++;
                }
                j++;
            }
            this.originalIndex = visibleCount;
            this.launcher.getWorkspace();
            Workspace.prepareDrag();
            this.launcher.getWorkspace().startDrag(container, (DropCallback) this);
            // INVISIBLE keeps the column empty while the item is being dragged.
            container.setVisibility(View.INVISIBLE);

        }
        // Returns true even when the workspace is locked, so the long click is consumed either
        // way.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cell width depends on the measured width, so it is recomputed after every measure.
        updateCellWidth();
    }

    final void removeAllItems() {
        // The views are kept and only hidden and untagged; bindItem reuses them by cellX.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.setVisibility(View.GONE);
            child.setTag(null);
        }
    }

}

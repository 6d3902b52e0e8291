/*
 * Holds the home screen's CellLayout pages as children of a ScreenView; each item view sits in a
 * page's children layout and is tagged with an ItemInfo whose screen and cell are kept in step
 * with it, marked dirty and written by a posted WorkspaceUpdater. Pages before
 * firstNotFullScreenIdx hold a full-screen item and take no drops. A drag from a page frees the
 * item's cells and is remembered in the static dragCell; the per-move handler sets dragMode and
 * arms two delay timers, and the drop handler reads dragMode and targetLayout to make a folder,
 * fill one, or move the item. Scrolling also applies the chosen page transition to every page.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.launcher.settings.SettingsStore;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The home screen pages. Each page is a CellLayout; items are dragged between cells and pages,
 * into folders, and onto a shortcut to make a folder. A page whose one item fills the grid (the
 * news feed) is a full-screen page before the first grid page.
 */
public class Workspace extends ScreenView implements DropTarget, ScrollTarget, DropCallback,
        DragListener {
    /**
     * dragMode holds one of these; setDragMode undoes the feedback of the mode being left before
     * taking the new one.
     */
    static final int DRAG_MODE_NONE = 0;
    static final int DRAG_MODE_CREATE_FOLDER = 1;
    static final int DRAG_MODE_ADD_TO_FOLDER = 2;
    static final int DRAG_MODE_REORDER = 3;
    /**
     * Passed to reorderTimer.schedule, so a reorder waits this long once the drag rests on a taken
     * cell; the folder timer is scheduled with 0.
     */
    private static final int REORDER_DELAY = 250;
    /**
     * Scale of a page's children layout for pages made while in edit mode; getOrCreatePage is the
     * only place it is applied.
     */
    private static final float EDIT_SCALE = 0.88f;

    Launcher launcher;
    DragController dragController;
    /** The dragged view drawn once; the pages show it faded where the drop would land. */
    Bitmap dragOutline;
    /** The ring shown on a shortcut while a drop would make a folder. */
    FolderIconAnimator folderIconAnimator;
    boolean isResetting;
    /**
     * Run once at the next page change; onPageChanged clears it before running it, so the action
     * may set a new one.
     */
    Runnable pendingIdleAction;
    /**
     * Reused output of computeTargetCell and findReorderCell; a negative first entry means no cell
     * was found.
     */
    int[] targetCell = new int[2];
    /** The cell of the last reorder, so one cell is reordered once. */
    int targetCellX = -1;
    int targetCellY = -1;
    /**
     * The page the drag is over; onDragOver keeps it through a drop so acceptDrop and the drop
     * handler use the same page.
     */
    CellLayout targetLayout;
    /** Centre of the drag view in the target page. */
    float[] touchPoint = new float[2];

    /** The cell a running drag started from; null while a drag from elsewhere runs. */
    private static CellItemTag dragCell;
    /**
     * Static, so one layout at a time across all workspaces holds a saved transform: rotation,
     * rotationY, alpha, scaleX and scaleY in that order.
     */
    private static CellLayout transformLayout;
    private static final float[] savedTransform = new float[5];

    private int dragMode;
    /**
     * The folder icon under the drag, set only while dragMode is DRAG_MODE_ADD_TO_FOLDER.
     */
    private FolderIcon dragOverFolder;
    /**
     * Set when the drop went into a folder; the source callback then removes the page view even
     * though this workspace was the target.
     */
    private boolean droppedIntoFolder;
    private final DelayTimer reorderTimer = new DelayTimer();
    private final DelayTimer folderTimer = new DelayTimer();
    /**
     * Count of leading full-screen pages; the thumbnails, the home key and ThumbnailView's page
     * index math start here.
     */
    private int firstNotFullScreenIdx;
    private PageSwitchListener pageSwitchListener;
    private OnLongClickListener longClickListener;
    private boolean editMode;
    /**
     * One-shot: onShortcutRemoved clears it before arranging, so each request arranges one page
     * once.
     */
    private boolean needArrange;
    private boolean folderOpened;
    private String transitionEffect;
    private View overlay;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        setHapticFeedbackEnabled(false);
        transitionEffect = SettingsStore.getTransitionEffect(context).toString();
    }

    public final void setup(DragController dragController) {
        // Must run before any item is added or dragged, since addInScreen and the drag methods
        // call dragController.
        this.dragController = dragController;
        dragController.addDragListener(this);
    }

    /**
     * The overlay covers the pages while a folder is open.
     */
    public final void setupViews(ViewGroup contentContainer, View overlay) {
        this.overlay = overlay;
    }

    /**
     * The pages take the long press, so a press on an empty cell or an item reaches the
     * launcher with the page's cell tag.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Kept for the pages and items added later; super is not called, so the workspace view
        // itself gets no listener.
        longClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(listener);
        }
    }

    public final void setPageSwitchListener(PageSwitchListener listener) {
        pageSwitchListener = listener;
    }

    public final int getFirstNotFullScreenIdx() {
        return firstNotFullScreenIdx;
    }

    public final void setFirstNotFullScreenIdx(int index) {
        firstNotFullScreenIdx = index;
    }

    public final void setNeedArrange(boolean needArrange) {
        this.needArrange = needArrange;
    }

    /**
     * While a folder is open the overlay covers the pages.
     */
    public final void setFolderOpened(boolean opened) {
        folderOpened = opened;
        if (overlay != null) {
            overlay.setVisibility(opened ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Edit mode keeps one empty page at the end to drop on; leaving it drops the empty pages.
     */
    public final void setEditMode(boolean editMode) {
        // Repeated calls with the same value do nothing, so the spare page is added once.
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        if (editMode) {
            // Index getChildCount() is one past the last page, so exactly one empty page is
            // appended.
            getOrCreatePage(getChildCount());
        } else {
            refreshPages();
        }
    }

    // Pages.

    public final CellLayout getPageAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    public final CellLayout getCellLayoutAt(int index) {
        return getPageAt(index);
    }

    public final CellLayout getCellLayout(int index) {
        return getPageAt(index);
    }

    public final CellLayout getCurrentCellLayout() {
        return getPageAt(getCurrentPage());
    }

    public final ArrayList getAllCellLayouts() {
        ArrayList layouts = new ArrayList();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add(getPageAt(i));
        }
        return layouts;
    }

    /**
     * Adds empty pages up to the index.
     */
    public final CellLayout getOrCreatePage(int index) {
        if (index >= getChildCount()) {
            // Example: with 2 pages, index 4 appends pages 2, 3 and 4; the indicator is told only
            // when pages were added.
            while (getChildCount() <= index) {
                CellLayout page = new CellLayout(getContext());
                page.setOnLongClickListener(longClickListener);
                if (editMode) {
                    page.getChildrenLayout().setScaleX(EDIT_SCALE);
                    page.getChildrenLayout().setScaleY(EDIT_SCALE);
                }
                addView(page);
            }
            if (getIndicator() != null) {
                getIndicator().setPages(getChildCount(), getCurrentPage());
            }
        }
        // getChildAt gives null for an index out of range, so a negative index returns null.
        return getPageAt(index);
    }

    /**
     * Removes the page; the items of the pages after it move one screen down, and with
     * updateModel the model writes them.
     */
    public final void removePage(int index, boolean updateModel) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        removeViewAt(index);
        // Example: removing page 1 of 4 puts old page 2 at index 1, so its items get screen 1, and
        // old page 3's items get screen 2.
        for (int i = index; i < getChildCount(); i++) {
            ViewGroup items = getPageAt(i).getChildrenLayout();
            for (int j = 0; j < items.getChildCount(); j++) {
                Object tag = items.getChildAt(j).getTag();
                if (tag instanceof ItemInfo) {
                    ((ItemInfo) tag).screen = i;
                    ((ItemInfo) tag).dirty = updateModel;
                }
            }
        }
        if (updateModel) {
            post(new WorkspaceUpdater(this));
        }
        // A page removed before the current one shifts it down one, so the same page stays in
        // view; removing the current page keeps its index, which now holds the page after it.
        setCurrentPage(index < getCurrentPage() ? getCurrentPage() - 1 : getCurrentPage());
    }

    /**
     * Puts the page at another index; the items of the pages in between get their new screen
     * and the model writes them.
     */
    final void movePage(int from, int to) {
        View page = getChildAt(from);
        // to is an index in the list after the removal: with 5 pages, moving 1 to 3 leaves the
        // page at index 3 while pages 2 and 3 slide down to 1 and 2.
        removeViewAt(from);
        addView(page, to);
        // Every page is rescanned, but only items whose screen changed are marked dirty.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup items = getPageAt(i).getChildrenLayout();
            for (int j = 0; j < items.getChildCount(); j++) {
                Object tag = items.getChildAt(j).getTag();
                if (tag instanceof ItemInfo && ((ItemInfo) tag).screen != i) {
                    ((ItemInfo) tag).screen = i;
                    ((ItemInfo) tag).dirty = true;
                }
            }
        }
        post(new WorkspaceUpdater(this));
        setCurrentPage(to);
    }

    /**
     * Drops empty grid pages, keeping one page and, in edit mode, the empty last page.
     */
    public final void refreshPages() {
        // Walks from the end so removals do not shift pages still to be checked, and stops with
        // one page left. spare is read against the current count, so in edit mode the last page is
        // kept even when empty.
        for (int i = getChildCount() - 1; i >= 0 && getChildCount() > 1; i--) {
            CellLayout page = getPageAt(i);
            boolean spare = editMode && i == getChildCount() - 1;
            if (page.getChildrenLayout().getChildCount() == 0 && !page.isFullScreen() && !spare) {
                removePage(i, true);
            }
        }
        // Creates page 0 if the workspace had no pages at all.
        getOrCreatePage(0);
        setCurrentPage(getCurrentPage());
    }

    @Override
    protected void onPageChanged() {
        super.onPageChanged();
        if (pageSwitchListener != null) {
            pageSwitchListener.onPageChanged(getCurrentPage());
        }
        if (pendingIdleAction != null) {
            Runnable action = pendingIdleAction;
            pendingIdleAction = null;
            action.run();
        }
    }

    public final void snapToCurrentPage() {
        snapToPage(getCurrentPage());
    }

    public final boolean allowLongPress() {
        return touchState == 0 && scroller.isFinished();
    }

    public final boolean isTouchActive() {
        return touchState != 0;
    }

    /**
     * Brings the first grid page back, as the home key does.
     */
    public final void clearSearchFilter() {
        snapToPage(firstNotFullScreenIdx);
    }

    public final void resetScroll() {
        isResetting = true;
        snapToCurrentPage();
        post(new RunWhenPageIdle(this, new ResetScrollRunnable(this, null)));
    }

    public final void resetState() {
        // Both timers are reset before the mode is left; then any reorder on the target page is
        // undone and every page's outlines are cleared.
        reorderTimer.reset();
        folderTimer.reset();
        setDragMode(DRAG_MODE_NONE);
        if (targetLayout != null) {
            targetLayout.revertReorder();
        }
        hideOutlinesAndReflect();
    }

    public final void hideOutlinesAndReflect() {
        for (int i = 0; i < getChildCount(); i++) {
            getPageAt(i).clearDragOutlines();
        }
    }

    public final Folder getOpenFolder() {
        DragLayer dragLayer = launcher.getDragLayer();
        // Searches from the top child down, so the topmost open folder wins; null when none is
        // open.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof Folder) {
                return (Folder) child;
            }
        }
        return null;
    }

    public final int getPageForFolder(Folder folder) {
        FolderIcon icon = folder.getFolderIcon();
        for (int i = 0; i < getChildCount(); i++) {
            // Only an icon in a page's children layout counts; an icon elsewhere, or no icon,
            // gives -1.
            if (icon != null && icon.getParent() == getPageAt(i).getChildrenLayout()) {
                return i;
            }
        }
        return -1;
    }

    // Items.

    public final void addInScreen(View child, long container, int screen, int cellX, int cellY,
            int spanX, int spanY) {
        // The three short forms are the same call, appending the view after the page's other
        // items.
        addInScreen(child, container, screen, cellX, cellY, spanX, spanY, false);
    }

    public final void addItemInScreen(View child, long container, int screen, int cellX, int cellY,
            int spanX, int spanY) {
        addInScreen(child, container, screen, cellX, cellY, spanX, spanY, false);
    }

    public final void addViewToScreen(View child, long container, int screen, int cellX, int cellY,
            int spanX, int spanY) {
        addInScreen(child, container, screen, cellX, cellY, spanX, spanY, false);
    }

    /**
     * Places the view at its cell of the page, making the page if needed; insert puts it first
     * among the page's items. An item that fills the grid makes its page full-screen.
     */
    public final void addInScreen(View child, long container, int screen, int cellX, int cellY,
            int spanX, int spanY, boolean insert) {
        CellLayout layout = getOrCreatePage(screen);
        CellLayout.LayoutParams lp;
        // An existing CellLayout.LayoutParams is updated in place, so the view keeps its params
        // object; other params are replaced.
        if (child.getLayoutParams() instanceof CellLayout.LayoutParams) {
            lp = (CellLayout.LayoutParams) child.getLayoutParams();
            lp.cellX = cellX;
            lp.cellY = cellY;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        } else {
            lp = new CellLayout.LayoutParams(cellX, cellY, spanX, spanY);
        }
        // Folders get neither the long-press listener nor the haptic setting.
        if (!(child instanceof Folder)) {
            child.setHapticFeedbackEnabled(false);
            child.setOnLongClickListener(longClickListener);
        }
        // Index -1 appends the view; 0 puts it before the page's other items.
        layout.addViewToCellLayout(child, insert ? 0 : -1, child.getId(), lp, true);
        if (child instanceof DropTarget) {
            // Every drop-target item is registered here; clearItems, removeItemView and the source
            // callback unregister it.
            dragController.addDropTarget((DropTarget) child);
        }
        // Example: a feed on screen 0 with firstNotFullScreenIdx 0 raises it to 1, and if page 0
        // was in view, page 1 is made and shown so a grid page is in front.
        if (spanX >= CellLayout.getCountX() && spanY >= CellLayout.getCountY()) {
            layout.setFullScreen(true);
            if (firstNotFullScreenIdx <= screen) {
                firstNotFullScreenIdx = screen + 1;
                if (getCurrentPage() == screen) {
                    getOrCreatePage(screen + 1);
                    setCurrentPage(screen + 1);
                }
            }
        }
        // Adding to the last page in edit mode appends a new empty page, so a spare page always
        // stays at the end.
        if (editMode && screen == getChildCount() - 1) {
            getOrCreatePage(screen + 1);
        }
    }

    /**
     * Removes every item; the pages themselves stay.
     */
    public final void clearItems() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = getPageAt(i);
            ViewGroup items = page.getChildrenLayout();
            for (int j = 0; j < items.getChildCount(); j++) {
                // Drop targets are unregistered before their views are removed, so none stays
                // registered after its view is gone.
                if (items.getChildAt(j) instanceof DropTarget) {
                    dragController.removeDropTarget((DropTarget) items.getChildAt(j));
                }
            }
            page.removeAllViews();
            page.setFullScreen(false);
        }
        // With every item gone, no page is full-screen any more.
        firstNotFullScreenIdx = 0;
    }

    private View findItemView(ItemInfo info) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup items = getPageAt(i).getChildrenLayout();
            for (int j = 0; j < items.getChildCount(); j++) {
                // Tags are compared by identity, so the exact ItemInfo instance must be passed; a
                // copy made with the ShortcutInfo copy constructor never matches.
                if (items.getChildAt(j).getTag() == info) {
                    return items.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * Removes the item's view; when arranging was asked for, the icons after it on its page
     * close the gap.
     */
    public final void removeItem(ShortcutInfo info) {
        removeItemView(info);
        onShortcutRemoved(info);
    }

    public final void removeItemView(ItemInfo info) {
        // An item view sits in the page's children layout, so its grandparent is the CellLayout;
        // an item with no view is ignored.
        View view = findItemView(info);
        if (view != null) {
            ((CellLayout) view.getParent().getParent()).removeView(view);
            if (view instanceof DropTarget) {
                dragController.removeDropTarget((DropTarget) view);
            }
        }
    }

    public final void removeFolderIcon(FolderInfo info) {
        removeItemView(info);
    }

    final void onShortcutRemoved(ShortcutInfo info) {
        if (needArrange) {
            needArrange = false;
            // info.screen picks the page; getPageAt gives null out of range, and arrange then does
            // nothing.
            arrange(getPageAt(info.screen));
        }
    }

    /**
     * Moves the page's single-cell items up in reading order to fill the empty cells, around the
     * larger items, and writes the moves.
     */
    private void arrange(CellLayout page) {
        if (page == null || page.isFullScreen()) {
            return;
        }
        ViewGroup items = page.getChildrenLayout();
        int countX = CellLayout.getCountX();
        int countY = CellLayout.getCountY();
        // fixed marks every cell covered by a larger item, clipped to the grid; single-cell icons
        // are collected sorted by reading order.
        boolean[][] fixed = new boolean[countX][countY];
        ArrayList icons = new ArrayList();
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellHSpan == 1 && lp.cellVSpan == 1) {
                // Kept in reading order of their cells.
                int at = icons.size();
                // Insertion sort: the new icon goes before every earlier one with a higher reading
                // order.
                while (at > 0 && order((View) icons.get(at - 1)) > order(child)) {
                    at--;
                }
                icons.add(at, child);
            } else {
                for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
                    for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                        fixed[x][y] = true;
                    }
                }
            }
        }
        int next = 0;
        for (int i = 0; i < icons.size(); i++) {
            View child = (View) icons.get(i);
            // Example on a 4-column grid with a 2 by 2 widget at (0, 0): icons at (3, 0), (2, 1)
            // and (0, 3) go to the free slots 2, 3 and 6, that is (2, 0), (3, 0) and (2, 1).
            while (next < countX * countY && fixed[next % countX][next / countX]) {
                next++;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            lp.cellX = lp.tmpCellX = next % countX;
            lp.cellY = lp.tmpCellY = next / countX;
            Object tag = child.getTag();
            // Only items that moved are marked dirty for the posted WorkspaceUpdater.
            if (tag instanceof ItemInfo && (((ItemInfo) tag).cellX != lp.cellX || ((ItemInfo) tag).cellY != lp.cellY)) {
                ((ItemInfo) tag).cellX = lp.cellX;
                ((ItemInfo) tag).cellY = lp.cellY;
                ((ItemInfo) tag).dirty = true;
            }
            next++;
        }
        page.rebuildCells(null);
        items.requestLayout();
        post(new WorkspaceUpdater(this));
    }

    private static int order(View view) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        // Reading-order index: cell (1, 2) on a 4-column grid gives 9.
        return lp.cellY * CellLayout.getCountX() + lp.cellX;
    }

    /**
     * Reloads the icons of the shortcuts whose app was updated, in folders too.
     */
    public final void updateItems(ArrayList apps) {
        for (int i = 0; i < getChildCount(); i++) {
            // One posted runnable per page, so the work is done after the current call returns.
            post(new IconsUpdateRunnable(this, getPageAt(i), apps));
        }
    }

    final void updateShortcutIcon(View view, ArrayList apps) {
        Object tag = view.getTag();
        if (!(tag instanceof ShortcutInfo) || ((ShortcutInfo) tag).intent == null) {
            return;
        }
        // A view tagged with a ShortcutInfo is taken to be a ShortcutIcon here.
        ShortcutInfo info = (ShortcutInfo) tag;
        for (int i = 0; i < apps.size(); i++) {
            Object app = apps.get(i);
            // The first PendingAddInfo with the same component wins; its title replaces the item's
            // only when it has one.
            if (app instanceof PendingAddInfo
                    && ((PendingAddInfo) app).componentName.equals(info.intent.getComponent())) {
                if (((PendingAddInfo) app).title != null) {
                    info.title = ((PendingAddInfo) app).title;
                }
                ((ShortcutIcon) view).bindInfo(info);
                return;
            }
        }
    }

    /**
     * After a package change, removes the package's shortcuts whose activity is gone (the
     * components still present stay), and its widgets too when removeWidgets is set.
     */
    public final void updateShortcuts(ArrayList packages, ArrayList components, boolean removeWidgets) {
        // The packages go into a HashSet for lookup, shared by the runnables posted one per page.
        HashSet packageNames = new HashSet(packages);
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = getPageAt(i);
            post(new RemoveItemsRunnable(this, page.getChildrenLayout(), packageNames, components,
                    removeWidgets, page));
        }
    }

    /**
     * Shows the count on the component's icons on the pages, in folders and in the dock.
     */
    public final void updateBadgeCount(ComponentName component, int count) {
        // The list holds page items and the dock's children; folder icons are handed the component
        // and count instead of a direct match.
        ArrayList views = collectItemViews();
        for (int i = 0; i < views.size(); i++) {
            View view = (View) views.get(i);
            if (view instanceof FolderIcon) {
                ((FolderIcon) view).updateBadgeCount(component, count);
            } else if (view instanceof ShortcutIcon && matches(view.getTag(), component)) {
                ((ShortcutIcon) view).setCount(count);
            }
        }
    }

    public final void updateIcon(ComponentName component, Drawable icon) {
        ArrayList views = collectItemViews();
        for (int i = 0; i < views.size(); i++) {
            View view = (View) views.get(i);
            if (view instanceof FolderIcon) {
                ((FolderIcon) view).updateIcon(component, icon);
            } else if (view instanceof ShortcutIcon && matches(view.getTag(), component)) {
                ((ShortcutIcon) view).setIcon(icon);
            }
        }
    }

    private static boolean matches(Object tag, ComponentName component) {
        // component must not be null, since equals is called on it; a tag without an intent never
        // matches.
        return tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null
                && component.equals(((ShortcutInfo) tag).intent.getComponent());
    }

    private ArrayList collectItemViews() {
        ArrayList views = new ArrayList();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup items = getPageAt(i).getChildrenLayout();
            for (int j = 0; j < items.getChildCount(); j++) {
                views.add(items.getChildAt(j));
            }
        }
        // The dock may be missing; its children are added only when getHotseat returns one.
        Hotseat hotseat = launcher.getHotseat();
        for (int j = 0; hotseat != null && j < hotseat.getChildCount(); j++) {
            views.add(hotseat.getChildAt(j));
        }
        return views;
    }

    // Page transitions.

    /**
     * Stores the transition the pages show while scrolling: classic, cube, rotate, fade or zoom.
     */
    public final void setTransitionEffect(String effect) {
        transitionEffect = effect;
        // commit writes the preference synchronously before returning.
        SettingsStore.getPreferences(getContext()).edit().putString("transition_effect", effect).commit();
        // Every page's transform is cleared first so no rotation, alpha or scale from the last
        // effect remains; then the new one is applied at the current scroll.
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setRotation(0f);
            page.setRotationY(0f);
            page.setAlpha(1f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
        applyTransition(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        applyTransition(l);
    }

    private void applyTransition(int scrollX) {
        int width = getWidth();
        // The name is compared lowercased; classic or any other name leaves the pages
        // untransformed.
        String effect = transitionEffect == null ? "" : transitionEffect.toLowerCase();
        // Nothing is applied before layout, when width is 0, or while a folder is open, so pages
        // keep their last transform then.
        if (width == 0 || folderOpened) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // 0 for the page in view, towards 1 as it leaves to the left, -1 to the right.
            float offset = Math.max(-1f, Math.min(1f, (scrollX - i * width) / (float) width));
            // Example with width 1080 and scrollX 540: page 0 has offset 0.5 and page 1 -0.5, so
            // cube turns page 0 by -45 degrees about its right edge and page 1 by 45 about its
            // left, rotate tilts page 0 by -15 about its bottom centre, fade gives both alpha 0.5
            // and zoom gives both scale 0.85.
            if (effect.equals("cube")) {
                page.setPivotX(offset < 0 ? 0 : width);
                page.setPivotY(page.getHeight() / 2f);
                page.setRotationY(-90f * offset);
            } else if (effect.equals("rotate")) {
                page.setPivotX(width / 2f);
                page.setPivotY(page.getHeight());
                page.setRotation(-30f * offset);
            } else if (effect.equals("fade")) {
                page.setAlpha(1f - Math.abs(offset));
            } else if (effect.equals("zoom")) {
                page.setScaleX(1f - 0.3f * Math.abs(offset));
                page.setScaleY(1f - 0.3f * Math.abs(offset));
            }
        }
    }

    /**
     * Takes the page transition off the layout so its rects on screen are exact; undone by
     * resetTransitionTransform.
     */
    public final void setFinalTransitionTransform(CellLayout layout) {
        // Any layout still holding a saved transform gets it back first, since only one set of
        // saved values exists.
        resetTransitionTransform();
        transformLayout = layout;
        savedTransform[0] = layout.getRotation();
        savedTransform[1] = layout.getRotationY();
        savedTransform[2] = layout.getAlpha();
        savedTransform[3] = layout.getScaleX();
        savedTransform[4] = layout.getScaleY();
        layout.setRotation(0f);
        layout.setRotationY(0f);
        layout.setAlpha(1f);
        layout.setScaleX(1f);
        layout.setScaleY(1f);
    }

    public static void resetTransitionTransform() {
        // A second call finds nothing saved and does nothing.
        if (transformLayout != null) {
            transformLayout.setRotation(savedTransform[0]);
            transformLayout.setRotationY(savedTransform[1]);
            transformLayout.setAlpha(savedTransform[2]);
            transformLayout.setScaleX(savedTransform[3]);
            transformLayout.setScaleY(savedTransform[4]);
            transformLayout = null;
        }
    }

    // Drag and drop.

    /**
     * Forgets the workspace cell of the last drag, before a drag from elsewhere starts.
     */
    public static void prepareDrag() {
        // With dragCell null the drop handler builds a new view from a ShortcutInfo, and the
        // source callback returns early.
        dragCell = null;
    }

    /**
     * Drags the item of the pressed cell; its cells are free while it is away.
     */
    public final void startDrag(CellItemTag tag) {
        View child = tag.view;
        if (child == null || !(child.getParent() instanceof ViewGroup)) {
            return;
        }
        CellLayout layout = (CellLayout) child.getParent().getParent();
        // The tag is copied, so later changes to the pressed cell's tag do not reach the drag.
        CellItemTag cell = new CellItemTag();
        cell.view = child;
        cell.cellX = tag.cellX;
        cell.cellY = tag.cellY;
        cell.spanX = tag.spanX;
        cell.spanY = tag.spanY;
        cell.screenIndex = tag.screenIndex;
        dragCell = cell;
        droppedIntoFolder = false;
        dragOutline = createOutline(child);
        layout.rebuildCells(child);
        dragController.startDrag(child, this, child.getTag(), DragController.HIDE_ON_DRAG);
        // If the drag controller did not start a drag, the item's cells are rebuilt with it and
        // dragCell is cleared, so no drag state is left.
        if (!dragController.isDragging()) {
            layout.rebuildCells(null);
            dragCell = null;
        }
    }

    /**
     * Drags a view that lives outside the pages, such as a dock icon; the callback gets the
     * result.
     */
    public final void startDrag(View view, DropCallback callback) {
        // dragCell is left as it is; prepareDrag clears it so the drop treats the view as coming
        // from elsewhere.
        dragOutline = createOutline(view);
        dragController.startDrag(view, callback, view.getTag(), DragController.KEEP_ON_DRAG);
    }

    private static Bitmap createOutline(View view) {
        // An unmeasured view gives no outline; otherwise the outline is a full-size ARGB copy of
        // its current drawing.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap outline = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(outline));
        return outline;
    }

    /**
     * The nearest area of the span to the pixel in the layout, taken or not.
     */
    static int[] computeTargetCell(int pixelX, int pixelY, int spanX, int spanY, CellLayout layout,
            int[] recycle) {
        return layout.findNearestArea(pixelX, pixelY, spanX, spanY, null, recycle);
    }

    public final void setDragMode(int mode) {
        if (mode == dragMode) {
            return;
        }
        // Leaving add-to-folder tells the folder icon to update and forgets it.
        if (mode != DRAG_MODE_ADD_TO_FOLDER && dragOverFolder != null) {
            dragOverFolder.updateDropTarget();
            dragOverFolder = null;
        }
        // Any mode but create-folder scales the ring down and resets the folder timer.
        if (mode != DRAG_MODE_CREATE_FOLDER) {
            if (folderIconAnimator != null) {
                folderIconAnimator.animateScaleDown();
            }
            folderTimer.reset();
        }
        if (mode != DRAG_MODE_REORDER) {
            // A pending reorder survives a switch to DRAG_MODE_NONE but is reset by any other
            // mode; either way the last reorder cell is forgotten so that cell can reorder again.
            if (mode != DRAG_MODE_NONE) {
                reorderTimer.reset();
            }
            targetCellX = -1;
            targetCellY = -1;
        }
        dragMode = mode;
    }

    private void mapTouchPoint(DragObject d, CellLayout layout) {
        int width = d.dragView != null ? d.dragView.getMeasuredWidth() : 0;
        int height = d.dragView != null ? d.dragView.getMeasuredHeight() : 0;
        // d.x minus xOffset is the drag view's left edge, plus half its width its centre, minus
        // the page's left on screen. Example: d.x 500, xOffset 100, width 200 and page left 1080
        // with scrollX 1080 give 500.
        touchPoint[0] = d.x - d.xOffset + width / 2f - (layout.getLeft() - getScrollX());
        touchPoint[1] = d.y - d.yOffset + height / 2f - layout.getTop();
    }

    private static boolean isRegionTaken(CellLayout layout, int cellX, int cellY, int spanX, int spanY,
            View skip) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                View view = layout.getChildAt(x, y);
                // skip lets the dragged item's own cells count as free.
                if (view != null && view != skip) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public boolean isDropEnabled() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onDragEnter(DragObject d) {
        // A drag begins on the page in view with no reorder cell remembered.
        targetLayout = getCurrentCellLayout();
        targetCellX = -1;
        targetCellY = -1;
    }

    /**
     * Called on every move over the pages: shows the outline, schedules a reorder or a folder.
     */
    @Override
    public final void onDrop(DragObject d) {
        CellLayout layout = getCurrentCellLayout();
        // The page in view changed during the drag: the old page's reorder and outlines are undone
        // and the mode reset.
        if (layout != targetLayout) {
            if (targetLayout != null) {
                targetLayout.revertReorder();
                targetLayout.clearDragOutlines();
            }
            setDragMode(DRAG_MODE_NONE);
            targetLayout = layout;
        }
        // Full-screen pages and payloads that are not ItemInfo get no feedback.
        if (layout == null || layout.isFullScreen() || !(d.dragInfo instanceof ItemInfo)) {
            return;
        }
        ItemInfo info = (ItemInfo) d.dragInfo;
        View child = dragCell != null ? dragCell.view : null;
        mapTouchPoint(d, layout);
        targetCell = computeTargetCell((int) touchPoint[0], (int) touchPoint[1], info.spanX, info.spanY,
                layout, targetCell);
        if (targetCell[0] < 0) {
            return;
        }
        View over = layout.getChildAt(targetCell[0], targetCell[1]);
        // Resting over the dragged item's own cells counts as resting over nothing.
        manageFolderFeedback(info, layout, over == child ? null : over);
        boolean taken = isRegionTaken(layout, targetCell[0], targetCell[1], info.spanX, info.spanY, child);
        if (!taken) {
            layout.showDropOutline(child, dragOutline, (int) touchPoint[0], (int) touchPoint[1],
                    targetCell[0], targetCell[1], info.spanX, info.spanY, false,
                    d.dragView != null ? d.dragView.getTouchPoint() : null,
                    d.dragView != null ? d.dragView.getBounds() : null);
        } else if ((dragMode == DRAG_MODE_NONE || dragMode == DRAG_MODE_REORDER) && !reorderTimer.isActive()
                && (targetCellX != targetCell[0] || targetCellY != targetCell[1])) {
            // A reorder is scheduled only when the mode allows it, none is pending and the cell
            // differs from the last reorder, so resting on one cell reorders once.
            reorderTimer.setListener(new DropCallback2(this, touchPoint, info.spanX, info.spanY,
                    info.spanX, info.spanY, d.dragView, child));
            reorderTimer.schedule(REORDER_DELAY);
        }
        // In a folder mode, or over a free span, any earlier reorder is undone.
        if (dragMode == DRAG_MODE_CREATE_FOLDER || dragMode == DRAG_MODE_ADD_TO_FOLDER || !taken) {
            layout.revertReorder();
        }
    }

    /**
     * A shortcut held on the middle of another shortcut makes a folder; held on a folder it goes
     * into it.
     */
    private void manageFolderFeedback(ItemInfo info, CellLayout layout, View over) {
        // Only items of type 0 or 1 that are ShortcutInfo objects can make or join a folder.
        boolean shortcut = (info.itemType == 0 || info.itemType == 1) && info instanceof ShortcutInfo;
        int[] point = new int[2];
        layout.cellToPoint(targetCell[0], targetCell[1], point);
        double distance = Math.hypot(point[0] + layout.getCellWidth() / 2f - touchPoint[0],
                point[1] + layout.getCellHeight() / 2f - touchPoint[1]);
        // Example: cells 200 by 240 give a radius of 0.4 * 200 = 80 pixels around the cell centre.
        boolean near = distance < 0.4f * Math.min(layout.getCellWidth(), layout.getCellHeight());
        boolean createFolder = shortcut && near && over instanceof ShortcutIcon;
        if (createFolder && dragMode == DRAG_MODE_NONE && !folderTimer.isActive()) {
            folderTimer.setListener(new CellDragCallback(this, layout, targetCell[0], targetCell[1]));
            // The folder timer is scheduled with 0; the return skips the exit check below for this
            // move.
            folderTimer.schedule(0);
            return;
        }
        boolean addToFolder = shortcut && near && over instanceof FolderIcon
                && ((FolderIcon) over).acceptsDrop(info);
        if (addToFolder && dragMode == DRAG_MODE_NONE) {
            dragOverFolder = (FolderIcon) over;
            // The folder icon is told at once, without a timer, and the page's outlines are
            // cleared.
            dragOverFolder.onDrop(info);
            layout.clearDragOutlines();
            setDragMode(DRAG_MODE_ADD_TO_FOLDER);
            return;
        }
        // A folder mode whose condition no longer holds on this move falls back to none.
        if ((dragMode == DRAG_MODE_ADD_TO_FOLDER && !addToFolder)
                || (dragMode == DRAG_MODE_CREATE_FOLDER && !createFolder)) {
            setDragMode(DRAG_MODE_NONE);
        }
    }

    /**
     * The drag left the pages; at a drop the target state is kept for onDragExit.
     */
    @Override
    public final void onDragOver(DragObject d) {
        // Both timers are reset first, whether the drag left or dropped.
        reorderTimer.reset();
        folderTimer.reset();
        if (targetLayout != null) {
            targetLayout.clearDragOutlines();
        }
        if (!d.dropped) {
            if (targetLayout != null) {
                targetLayout.revertReorder();
            }
            setDragMode(DRAG_MODE_NONE);
            targetLayout = null;
        }
    }

    @Override
    public final boolean acceptDrop(DragObject d) {
        if (!(d.dragInfo instanceof ItemInfo)) {
            return false;
        }
        // targetLayout is preferred since it was kept through the drop; otherwise the page in view
        // is used.
        CellLayout layout = targetLayout != null ? targetLayout : getCurrentCellLayout();
        if (layout == null || layout.isFullScreen()) {
            return false;
        }
        // A folder drop needs no free cell, so space is not checked.
        if (dragMode == DRAG_MODE_CREATE_FOLDER || dragMode == DRAG_MODE_ADD_TO_FOLDER) {
            return true;
        }
        ItemInfo info = (ItemInfo) d.dragInfo;
        // Any free area of the span on the page is enough; the toast shows only when none exists.
        if (!layout.findCellForSpan(new int[2], info.spanX, info.spanY)) {
            launcher.showToast(StringIds.out_of_space);
            return false;
        }
        return true;
    }

    /**
     * The drop: makes or fills a folder, or puts the item at the target cell after moving the
     * items in the way.
     */
    @Override
    public final void onDragExit(DragObject d) {
        CellLayout layout = targetLayout != null ? targetLayout : getCurrentCellLayout();
        // dragInfo is cast without a check; acceptDrop is what rejects other payloads.
        ItemInfo info = (ItemInfo) d.dragInfo;
        View child = dragCell != null ? dragCell.view : null;
        int screen = indexOfChild(layout);
        mapTouchPoint(d, layout);
        targetCell = computeTargetCell((int) touchPoint[0], (int) touchPoint[1], info.spanX, info.spanY,
                layout, targetCell);
        View over = targetCell[0] < 0 ? null : layout.getChildAt(targetCell[0], targetCell[1]);
        // The shortcut under the drop is taken off the page and the new folder icon takes its
        // cell; the folder gets that shortcut first, then the dragged one.
        if (dragMode == DRAG_MODE_CREATE_FOLDER && over instanceof ShortcutIcon && over != child) {
            ShortcutInfo overInfo = (ShortcutInfo) over.getTag();
            layout.removeView(over);
            FolderIcon folder = launcher.createFolderIcon(layout, screen, targetCell[0], targetCell[1]);
            folder.getFolderInfo().addItem(overInfo);
            folder.getFolderInfo().addItem((ShortcutInfo) info);
            droppedIntoFolder = true;
            setDragMode(DRAG_MODE_NONE);
            return;
        }
        if (dragMode == DRAG_MODE_ADD_TO_FOLDER && dragOverFolder != null) {
            dragOverFolder.getFolderInfo().addItem((ShortcutInfo) info);
            droppedIntoFolder = true;
            setDragMode(DRAG_MODE_NONE);
            return;
        }
        setDragMode(DRAG_MODE_NONE);
        // findReorderCell gets the dragged view to ignore; a negative result places nothing.
        targetCell = layout.findReorderCell((int) touchPoint[0], (int) touchPoint[1], info.spanX,
                info.spanY, info.spanX, info.spanY, child, targetCell, null, 1);
        if (targetCell[0] < 0) {
            return;
        }
        View view = child;
        // A page view is moved from its old page; a shortcut from elsewhere gets a new view; any
        // other item from elsewhere is not placed.
        if (view != null) {
            CellLayout from = (CellLayout) view.getParent().getParent();
            from.removeView(view);
        } else if (info instanceof ShortcutInfo) {
            view = launcher.createShortcutView((ShortcutInfo) info);
        } else {
            return;
        }
        // The view and the model get the same container, screen, cell and span, so they agree
        // after the drop.
        addInScreen(view, -100L, screen, targetCell[0], targetCell[1], info.spanX, info.spanY);
        launcher.getModel().addOrMoveItemInModel(info, -100L, screen, targetCell[0], targetCell[1],
                info.spanX, info.spanY);
        if (view instanceof LauncherAppWidgetHostView) {
            AppWidgetProviderInfo provider = ((LauncherAppWidgetHostView) view).getAppWidgetInfo();
            // Only widgets that can be resized get the posted follow-up.
            if (provider != null && provider.resizeMode != AppWidgetProviderInfo.RESIZE_NONE) {
                post(new AddWidgetRunnable(this, info, (LauncherAppWidgetHostView) view, layout));
            }
        }
    }

    /**
     * Result of a drag that started on a page: the item left for another target or a folder,
     * or it shows again where it now is.
     */
    @Override
    public final void onDrop(View target, DragObject d, boolean success) {
        CellItemTag cell = dragCell;
        if (cell == null || cell.view == null) {
            return;
        }
        View view = cell.view;
        CellLayout layout = view.getParent() != null ? (CellLayout) view.getParent().getParent() : null;
        // The view is removed when another target took it, or when it went into a folder on this
        // workspace.
        if (success && (target != this || droppedIntoFolder)) {
            if (layout != null) {
                layout.removeView(view);
            }
            if (view instanceof DropTarget) {
                dragController.removeDropTarget((DropTarget) view);
            }
        } else {
            // Otherwise it stays where it now is, which after a move on this workspace is its new
            // page, and that page's cells are rebuilt before it is shown again.
            if (layout != null) {
                layout.rebuildCells(null);
            }
            post(new ShowViewRunnable2(this, view, null));
        }
        // Reset for the next drag.
        droppedIntoFolder = false;
    }

    @Override
    public final void onDragStart(Object info) {
    }

    @Override
    public final void onDragEnd() {
        // Drag state is cleared after every drag, including ones from elsewhere.
        dragCell = null;
        dragOutline = null;
        targetLayout = null;
        post(new FolderIconsRunnable(this));
    }

    // Edge scrolling during a drag.

    @Override
    public final boolean startScroll(int x, int y, int direction) {
        // Direction 0 scrolls left and needs a page before the current one; any other value
        // scrolls right and needs one after it.
        return direction == 0 ? getCurrentPage() > 0 : getCurrentPage() < getChildCount() - 1;
    }
}

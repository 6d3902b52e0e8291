/*
 * Lays out one page of a folder's app icons in a grid of columnCount columns, filled row by row.
 * addView and onLayout both write each icon's column, row and page into its item info from its
 * child index. onLayout also tags each child with its index across all pages. onMeasure sizes
 * every child to one cell. The grid constants are static, so every page and ItemComparator share
 * them.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.launcher.util.ActivityQuery;

public final class FolderPage extends ViewGroup {
    /**
     * pageSize is the slot count per page, used to turn a page and a slot into a folder-wide
     * index.
     */
    static int pageSize = 9;
    static int capacity = 9;
    static int rowCount = 3;
    static int columnCount = 3;
    private int pageIndex;
    private int horizontalGap;
    private int cellHeight;

    public FolderPage(Context context, int i) {
        super(context);
        pageIndex = i;
        horizontalGap = 0;
        cellHeight = getResources().getDimensionPixelSize(DimenIds.CELL_HEIGHT);
    }

    /**
     * This constructor leaves pageIndex at 0, so the icons it holds are recorded as page 0.
     */
    public FolderPage(Context context, int i, int j) {
        super(context);
        horizontalGap = i;
        cellHeight = j;
    }

    /**
     * Shifts the icon at index i by the given translation and sets its caption's alpha; the icon's
     * layout position stays unchanged.
     */
    public final void setItemTransform(int i, float f, float f1, float f2) {
        ShortcutIcon shortcuticon = (ShortcutIcon) getChildAt(i);
        shortcuticon.setTranslationX(f);
        shortcuticon.setTranslationY(f1);
        shortcuticon.caption.setAlpha(f2);
    }

    /**
     * A hidden icon keeps its place on the page.
     */
    public final void setItemHidden(int i, boolean hidden) {
        getChildAt(i).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Looks up a label from the item's title through ActivityQuery and shows it either in the
     * title view or in the caption. An icon with no tag or no title is left unchanged.
     */
    public final void updateIconLabel(int i, boolean flag) {
        ShortcutIcon shortcuticon = (ShortcutIcon) getChildAt(i);
        ShortcutInfo shortcutinfo = (ShortcutInfo) shortcuticon.getTag();
        if (shortcutinfo != null && shortcutinfo.title != null) {
            final String activityLabel = ActivityQuery.getActivityLabel(getContext(), shortcutinfo.title.toString());

            // When flag is false, the label goes in the title and the caption is hidden. When it
            // is true, the title is cleared and the caption carries the label.
            if (!flag) {
                shortcuticon.titleView.setText(activityLabel);
                shortcuticon.caption.setAlpha(0.0F);
            } else {
                shortcuticon.titleView.setText("");
                shortcuticon.caption.setText(activityLabel);
            }
        }
    }

    @Override
    public final void addView(View view) {
        if (view instanceof ShortcutIcon) {
            ShortcutIcon shortcuticon = (ShortcutIcon) view;
            // The child count before adding is the new icon's slot. Example: with 3 columns and 4
            // icons already present, the new icon gets cell (1, 1).
            final int childCount = getChildCount();
            shortcuticon.itemInfo.cellX = childCount % columnCount;
            shortcuticon.itemInfo.cellY = childCount / columnCount;
            shortcuticon.itemInfo.screen = pageIndex;
        }
        super.addView(view);
    }

    @Override
    protected final void onLayout(boolean flag, int i, int j, int k, int l) {
        int childCount = getChildCount();
        int i1 = 0;
        int j1 = 0;

        // Children are placed left to right, each advancing x by its width plus horizontalGap.
        // After the last column, x returns to the left padding and y moves down by the child
        // height plus horizontalGap, which also serves as the row gap.
        for (int k1 = 0; k1 < childCount; k1++) {
            View child = getChildAt(k1);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            child.layout(i1, j1, i1 + childWidth, j1 + childHeight);
            i1 = i1 + childWidth;
            if (k1 != 0 && (k1 + 1) % columnCount == 0) {
                i1 = getPaddingLeft();
                j1 = childHeight + j1 + horizontalGap;
            } else {
                i1 = i1 + horizontalGap;
            }
            if (child != null && (child instanceof ShortcutIcon)) {
                ShortcutIcon shortcuticon = (ShortcutIcon) child;
                shortcuticon.itemInfo.cellX = k1 % columnCount;
                shortcuticon.itemInfo.cellY = k1 / columnCount;
                shortcuticon.itemInfo.screen = pageIndex;
                // Index across the whole folder. Example: pageSize 9, page 1 and slot 4 give 13.
                child.setTag(ViewIds.ITEM_INDEX_TAG, pageIndex * pageSize + k1);
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this page's own size from the incoming specs; the reassigned
        // variables only shape the children's specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        final int childCount = getChildCount();
        // Every child is exactly cellHeight tall. Example without a gap: a 720 px width with no
        // padding and 3 columns gives each child 240 px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        // With a gap set, cells are square; otherwise the width is split evenly across the columns.
        final int childMeasureSpec = horizontalGap != 0
                ? View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec((widthMeasureSpec - getPaddingLeft() - getPaddingRight()) / columnCount, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++)
            getChildAt(i).measure(childMeasureSpec, heightMeasureSpec);

    }
}

/*
 * Draws a folder on a workspace page: the folder artwork, a title, an unread badge and a paged
 * preview of scaled-down member icons, and it owns the Folder panel it opens. fromXml inflates the
 * view, sizes it from the theme icon, creates and binds the Folder, and registers with the
 * FolderInfo, whose add, remove and change callbacks refresh the badge and rebuild the preview.
 * Drops pass through acceptsDrop and onDrop, which arm the drop-target animator.
 * animateItemToFolder flies a drag view to a preview slot whose spot calculatePosition and
 * getLocalCenterForIndex derive from sizes cached by updateLayoutSize. Several sizes are static
 * and shared by all icons.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.launcher.util.ActivityQuery;
import com.galnovik.icons.IconLoader;

import java.util.ArrayList;

public class FolderIcon extends FrameLayout implements FolderContentListener {

    /**
     * Each constructor sets this to the launcher icon size, and updateLayoutSize reads it.
     * initSizes only fills it while it is not positive.
     */
    public static int sCellWidth = -1;
    public static int sCellPadding = -1;

    private int mLastWidth;
    /**
     * Starts at -1, so the first updateLayoutSize call always recomputes.
     */
    private int mLastHeight = -1;

    private int mCellInset; // 属于页面布局的一部分，用于放置图标
    private int mCellSize; // 属于页面布局的一部分，用于放置图标

    private int mInnerWidth;
    private int mOffsetX;
    private int mOffsetY;
    private float mScale;
    private float mSpacing;
    private int mScaledWidth;
    private Matrix mScaleMatrix;
    // screen相关的变量
    public static int sBackgroundWidth = -1;
    public static int sBackgroundHeight = -1;
    /**
     * Reused by getLocalCenterForIndex so it does not allocate on each call.
     */
    private FolderPreviewItem mCurrentPosition = new FolderPreviewItem(this, 0, 0, 0, 0);

    /*
     * 透明placeholder，用于在位置不足的时候填充位置
     */
    private Drawable mPlaceholder;

    private TextView mBadgeView;

    private TextView mTitleView;
    private FolderInfo mInfo;

    private Folder mFolder;
    private Launcher mLauncher;

    private FolderPreviewLayout mPreviewLayout; // 预览用的layout
    /**
     * Nine rects, one per preview slot. They are created in onFinishInflate and filled by
     * updatePreviewRects.
     */
    private Rect[] mPreviewRects;

    private View mPreviewView;// 文件夹预览的背景，它的top大约等于icon的top

    // 图标，文件夹开启与否都使用这个图标。
    View mBackgroundView;
    Drawable mFolderDrawable;
    static boolean sInitialized = true;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = (Launcher) context;
        setWillNotDraw(false);
        mScaleMatrix = new Matrix();
        // Preview icons are shrunk to 22% of their size, and fromXml uses the same 0.22 factor for
        // the preview cell size.
        mScaleMatrix.postScale(0.22F, 0.22F);

        sCellWidth = mLauncher.getIconSize();
        mPlaceholder = getResources().getDrawable(DrawableIds.folder_preview_placeholder);
        sCellPadding = getResources().getDimensionPixelSize(DimenIds.folder_icon_padding);
    }

    static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup dryPreview,
                                    FolderInfo info) {
        // Inflated against dryPreview for its layout params but not attached to it.
        FolderIcon icon =
                (FolderIcon) LayoutInflater.from(launcher).inflate(resId, dryPreview, false);
        icon.mTitleView = (TextView) icon.findViewById(ResIds.folder_title);
        icon.mTitleView.setText(ActivityQuery.queryTitle(launcher, info.title.toString()));
        icon.mBackgroundView = icon.findViewById(ResIds.folder_icon_background);
        icon.mPreviewView = icon.findViewById(ResIds.folder_preview);
        icon.mPreviewLayout = (FolderPreviewLayout) icon.findViewById(ResIds.folder_preview_layout);
        icon.mPreviewLayout.setClickable(false);
        icon.mBadgeView = (TextView) icon.findViewById(ResIds.folder_badge);// 图标上的未读信息数

        /*
         * 调整前景图标大小和背景盒子大小
         */
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) icon.mBackgroundView.getLayoutParams();
        // The artwork box takes the theme icon size. For example, an icon height of 96 with no
        // background padding gives a cell of ceil(21.12) = 22 and an inset of (96 - 66) / 2 = 15,
        // so three cells stack with equal space above and below.
        lp.width = IconLoader.iconWidth;
        lp.height = IconLoader.iconHeight;
        icon.mBackgroundView.setLayoutParams(lp);

        // 确定页面布局中的数据
        // get the cellsize
        icon.mCellSize =
                (int) Math.ceil(0.22F * IconLoader.iconHeight);
        // get the inset
        icon.mCellInset =
                (IconLoader.iconHeight - 3 * icon.mCellSize
                        - (icon.mBackgroundView.getPaddingBottom() + icon.mBackgroundView
                                .getPaddingTop()))
                / 2;

        // The theme's folder image is used when present, with the built-in default as fallback.
        Drawable folderImage = IconLoader.getIcon("icon_folder.png");
        if (folderImage == null) {
            folderImage = launcher.getResources().getDrawable(DrawableIds.folder_icon_default);
        }

        icon.mBackgroundView.setBackgroundDrawable(folderImage);
        icon.mFolderDrawable = folderImage;
        icon.setTag(info);
        icon.setOnClickListener(launcher);
        icon.mInfo = info;

        // 初始化folder的数据
        final Folder folder = Folder.inflateFolder(launcher);
        folder.setController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bindFolderInfo(info);
        icon.mFolder = folder;
        icon.mPreviewLayout.setFolder(folder);

        icon.mDropTarget = new FolderIconAnimator(launcher, icon);

        // Registering here routes item added, removed and changed events to this icon's callbacks.
        info.addListener(icon);

        icon.reloadPreview();

        return icon;
    }

    /**
     * Created once in fromXml and reused for every drop onto this icon.
     */
    FolderIconAnimator mDropTarget = null;
    // 悬停标记
    boolean mHovering = false;

    private FolderPreviewItem calculatePosition(int index, FolderPreviewItem item) {
        // rank runs from 1 at index 0 down to 0 at index 8, so later slots shrink to 65% and shift
        // by up to one mSpacing. Index 4 gives rank 0.5, scale 0.825 and a rank field of 40, and
        // index 8 gives scale 0.65 and a rank field of 80.
        float rank = (float) (9 - index - 1) / 8;
        float scale = 1 - 0.35F * (1 - rank);
        float x = (mSpacing * (1 - rank) + (1 - scale) * mScaledWidth);
        float y = mInnerWidth
                - (scale * mScaledWidth + mSpacing * (1 - rank) + (1 - scale) * mScaledWidth);

        // A passed item is overwritten in place, so anyone holding it sees the new values.
        if (item == null) {
            item = new FolderPreviewItem(this, x, y, scale * mScale, (int) ((1 - rank) * 80.0F));
        } else {
            item.x = x;
            item.y = y;
            item.scale = scale * mScale;
            item.rank = (int) ((1 - rank) * 80.0F);
        }
        return item;
    }

    private void updateLayoutSize(int width, int height) {
        // Recomputes only when either argument changes. Callers pass the icon drawable's intrinsic
        // width and the source view's measured width.
        if (mLastWidth != width || mLastHeight != height) {
            mLastWidth = width;
            mLastHeight = height;

            final int iconSize = FolderIcon.sCellWidth;
            // 前景图大小
            int initialSize = iconSize - FolderIcon.sCellPadding * 2;
            mInnerWidth = iconSize - FolderIcon.sCellPadding * 2;

            // initialSize / 2 divides integers first, so an inner size of 45 gives 22 * 1.8 =
            // 39.6, which is truncated to 39 below.
            float scaleRatio = initialSize / 2 * 1.8F;

            int scaledWidth = (int) (scaleRatio);
            int scaledHeight = (int) (width * 1.24F);

            // mScale is that target width over 1.24 times the first argument, and mScaledWidth is
            // the first argument times mScale.
            mScale = scaledWidth * 1.0f / scaledHeight;

            scaledWidth = (int) (mLastWidth * mScale);
            mScaledWidth = scaledWidth;
            mSpacing = mScaledWidth * 0.24F;
            // Centres the inner box within the second argument. The vertical offset is one cell
            // padding.
            mOffsetX = (mLastHeight - mInnerWidth) / 2;
            mOffsetY = (FolderIcon.sCellPadding) * 1;
        }
    }

    FolderPreviewItem mTargetPosition = new FolderPreviewItem(this, 0, 0, 0, 0);
    ArrayList<ShortcutInfo> mAnimatingItems = new ArrayList<ShortcutInfo>();// 用于存放一些正在动画的单元

    private void animateDrawable(final Drawable drawable, final int duration, final boolean isUp,
                                 final Runnable onComplete) {
        // 初始化盒子的属性（缩放与位移）
        final FolderPreviewItem item = calculatePosition(0, null);
        // 初始的位移
        final float startX = (mInnerWidth - drawable.getIntrinsicWidth()) / 2;
        final float startY = (mInnerWidth - drawable.getIntrinsicHeight()) / 2;

        // The start offsets centre the drawable in the inner box. item is the index-0 slot, and
        // both go to the update listener.
        mTargetPosition.icon = drawable;

        float[] values = new float[] {
                0, 1.0f
        };
        // The animator runs a fraction from 0 to 1 over the duration, and FolderIconAnimListener
        // receives onComplete.
        ValueAnimator animator = AnimatorHelper.animateFloats(values);
        animator.addUpdateListener(new FolderIconDragUpdateListener(this, isUp, startX, item, startY));
        animator.addListener(new FolderIconAnimListener(this, onComplete));
        animator.setDuration(duration);
        animator.start();
    }

    private void animateItemToFolder(final ShortcutInfo item, final DragView dragView,
            final Rect from, float scaleCoerce, final int countBeforeUpdate,
            final Runnable onComplete) {
        // The item's grid cell is reset to -1 before it joins the folder.
        item.cellX = -1;
        item.cellY = -1;

        if (dragView != null) {
            DragLayer dragLayer = mLauncher.getDragLayer();

            Rect initialDragViewRect = new Rect();
            dragLayer.getViewRect(dragView, initialDragViewRect);

            Rect to;
            // Without a source rect the target is measured. The scale is forced to 1 so the
            // descendant rect and its scale factor leave out this icon's own scaling, measured
            // under the workspace's final transition transform, and both are then restored.
            if (from == null) {
                // makeup a rect in order to alter the layout params for the
                // drag view
                to = new Rect();

                Workspace workspace = mLauncher.getWorkspace();
                workspace.setFinalTransitionTransform((CellLayout) getParent().getParent());
                float oldScaleX = getScaleX();
                float oldScaleY = getScaleY();
                setScaleX(1.0f);
                setScaleY(1.0f);
                scaleCoerce = dragLayer.getDescendantRect(this, to);
                setScaleX(oldScaleX);
                setScaleY(oldScaleY);

                getParent().getParent();
                Workspace.resetTransitionTransform();
            } else {
                to = from;
            }

            int[] center = new int[2];
            // countBeforeUpdate picks the slot, capped at 9. An item dropped into a folder of 3
            // heads to the centre of index 3, scaled by scaleCoerce.
            float scale =
                    getLocalCenterForIndex(Math.min(9, countBeforeUpdate), center);

            center[0] = Math.round(center[0] * scaleCoerce);
            center[1] = Math.round(center[1] * scaleCoerce);

            // Shifts the rect so the drag view's centre lands on the slot centre.
            to.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);

            // The drag view fades to half opacity while fewer than 9 items were present, and fades
            // out fully otherwise.
            float finalAlpha = countBeforeUpdate < 9 ? 0.5f : 0f;
            float finalScale = scale * scaleCoerce;
            dragLayer.animateView(dragView, initialDragViewRect, to, finalAlpha,
                    finalScale, finalScale, 400, new DecelerateInterpolator(2),
                    new AccelerateInterpolator(2), onComplete, 0);
            // The item joins the folder at once while the 400 ms flight plays. It stays in
            // mAnimatingItems until the task posted with the same 400 ms delay runs.
            mInfo.add(item);

            mAnimatingItems.add(item);

            postDelayed(new FolderIconRemoveTask(this, item),
                    400);
        } else {
            // With no drag view, the item is simply added.
            mInfo.add(item);
        }
    }

    private float getLocalCenterForIndex(int index, int[] center) {

        // Reuses mCurrentPosition and then shifts it by the cached offsets.
        mCurrentPosition = calculatePosition(index, mCurrentPosition);

        mCurrentPosition.x += mOffsetX;
        mCurrentPosition.y += mOffsetY;

        // The centre is the slot corner plus half of scale * mLastWidth. Index 9 gives a scale
        // factor of 1 - 0.35 * 1.125 = 0.60625 times mScale.
        center[0] = Math.round(mCurrentPosition.x + mCurrentPosition.scale * mLastWidth / 2.0F);
        center[1] = Math.round(mCurrentPosition.y + mCurrentPosition.scale * mLastWidth / 2.0F);
        return mCurrentPosition.scale;
    }

    /**
     * Whether the item may be dropped into this folder.
     */
    private boolean acceptsItem(ItemInfo item) {
        int itemType = item.itemType;
        // application or shortcut
        if (itemType == 0 || itemType == 1) {
            Folder.isSupported();
            // Rejects the folder's own info, and rejects any drop while the folder is opened.
            if (item != mInfo && !mInfo.opened) {
                return true;
            }
        }
        return false;
    }

    private void setHighlight(boolean isPressed) {
        Drawable d = mBackgroundView.getBackground();
        if (d != null) {
            if (isPressed) {
                // 0x66000000 is translucent black, tinting the artwork while pressed. Setting the
                // background again applies the filtered drawable.
                d.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
                mBackgroundView.setBackgroundDrawable(d);
            } else {
                d.clearColorFilter();
                mBackgroundView.setBackgroundDrawable(d);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Pressing dims the whole icon to 0.6 alpha, on top of the tint set in onTouchEvent.
        if (isPressed()) {
            setAlpha(0.6f);
        } else {
            setAlpha(1f);
        }
    }

    @Override
    public final void onOpened() {
        reloadPreview();
    }

    @Override
    public final void onClosed() {
    }

    /**
     * The folder opens from this icon: the preview rects are taken for the open animation and
     * the icon hides until the folder closes.
     */
    final void onFolderOpened() {
        // The rects are taken before the icon is hidden.
        updatePreviewRects();
        setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes the drop ring from the theme icon when no folder icon has set them yet.
     */
    static void initSizes() {
        if (sCellWidth <= 0) {
            sCellWidth = IconLoader.iconWidth;
        }
    }

    /**
     * A positive badge of a content item adds to the folder's count.
     */
    final void registerBadge(ComponentName component, int badge) {
        // Zero and negative badges are ignored here, while updateBadgeCount handles a negative
        // count differently.
        if (badge > 0) {
            updateBadgeCount(component, badge);
        }
    }

    final Folder getFolder() {
        return mFolder;
    }

    final FolderInfo getFolderInfo() {
        return mInfo;
    }

    public final Rect getPreviewRect(int src) {
        // Indexes outside 0 to 8 yield null instead of throwing.
        if (src < 0 || src > mPreviewRects.length - 1) {
            return null;
        } else {
            return mPreviewRects[src];
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPreviewRects = new Rect[9];
        for (int i = 0; i < mPreviewRects.length; i++) {
            mPreviewRects[i] = new Rect();
        }
    }

    public final void updatePreviewRects() {
        int currentPage = mPreviewLayout.getCurrentPage();
        FolderPage page = (FolderPage) mPreviewLayout.getChildAt(currentPage);

        // The loop stops if the current page is missing, and rects for absent children keep their
        // earlier values.
        for (int i = 0; i < mPreviewRects.length && page != null; i++) {
            View child = page.getChildAt(i);
            if (child != null) {
                child.getGlobalVisibleRect(mPreviewRects[i]);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout only happens once fromXml has found the preview view.
        if (mPreviewView != null) {
            super.onLayout(changed, left, top, right, bottom);
            sBackgroundWidth = mPreviewView.getWidth();
            sBackgroundHeight = mPreviewView.getHeight();
            int top1 = mPreviewView.getTop();
            int right1 = mBackgroundView.getRight();

            int width = mBadgeView.getMeasuredWidth();
            int height = mBadgeView.getMeasuredHeight();

            // The badge overlaps the top right corner: four fifths of its width sit left of the
            // artwork's right edge, and a quarter of its height sits above the preview's top.
            mBadgeView.layout((right1 - width * 4 / 5), (top1 - (height / 4)),
                    ((right1 + width / 5)), (top1 + height * 3 / 4));
        }
    }

    /**
     * @说明 更新发送过来的计数，
     */
    public final void updateBadgeCount(ComponentName component, int cnt) {
        ArrayList<ShortcutInfo> contents = mInfo.contents;
        int contentsSize = contents.size();
        int totalCnt = 0;
        // Sums the positive counts of all members. A member matching component takes cnt when cnt
        // >= 0, while a negative cnt leaves its stored count in place and adds nothing for it. For
        // example, members at 3 and 5, with the first updated to 0, give a total of 5.
        for (int i = 0; i < contentsSize; i++) {
            ShortcutInfo info = contents.get(i);
            ComponentName cn = info.intent.getComponent();
            if (cn != null && cn.equals(component)) {
                if (cnt >= 0) {
                    info.count = cnt;
                    if (cnt > 0) {
                        totalCnt += cnt;
                    }
                }
            } else {
                if (info.count > 0) {
                    totalCnt += info.count;
                }
            }
        }
        // The total is kept in mInfo.position. The badge is hidden at 0 and its text is capped at
        // 99.
        if (totalCnt <= 0) {
            mInfo.position = 0;
            mBadgeView.setVisibility(View.GONE);
        } else {
            mInfo.position = totalCnt;
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setText(String.valueOf(Math.min(totalCnt, 99)));// 最大显示99
        }
    }

    public final void updateIcon(ComponentName component, Drawable drawable) {
        FolderLayout pageLayout = mFolder.getPageLayout();
        int pageCount = pageLayout.getChildCount();
        for (int i = 0; i < pageCount; i++) {
            FolderPage page = (FolderPage) pageLayout.getChildAt(i);
            int size = page.getChildCount();
            for (int j = 0; j < size; j++) {
                View item = page.getChildAt(j);
                Object obj = item.getTag();
                if (obj instanceof ShortcutInfo && ((ShortcutInfo) obj).intent != null) { // the add button has none
                    ComponentName cn = ((ShortcutInfo)obj).intent.getComponent();
                    // Only the first matching shortcut is updated, and the preview is then
                    // rebuilt.
                    if (cn != null && cn.equals(component)) {
                        ShortcutIcon icon = (ShortcutIcon) item;
                        icon.setIcon(drawable);
                        reloadPreview();
                        return;
                    }
                }
            }
        }
    }

    public final void animateFromView(View view, Runnable runnable) {
        // The view must be a ShortcutIcon.
        ShortcutIcon icon = (ShortcutIcon) view;
        Drawable drawable = icon.getIconDrawable();
        // 设定初始的布局大小
        updateLayoutSize(drawable.getIntrinsicWidth(), view.getMeasuredWidth());

        // 执行动画过程
        animateDrawable(drawable, 200, true, runnable);
    }

    public final void replaceItem(ShortcutInfo oldInfo, View view, ShortcutInfo info,
            DragView animateView, Rect from, float scaleRelativeToDragLayer, Runnable runnable) {
        ShortcutIcon fromView = (ShortcutIcon) view;
        Drawable drawable = fromView.getIconDrawable();
        // 设定初始的布局大小
        updateLayoutSize(drawable.getIntrinsicWidth(), view.getMeasuredWidth());

        // 执行动画过程
        animateDrawable(drawable, 350, false, null);

        // Plays the 350 ms animation with isUp false for the icon being replaced. The old item
        // then leaves the folder and the new one flies to slot 1.
        removeFromFolder(oldInfo);
        animateItemToFolder(info, animateView, from, scaleRelativeToDragLayer, 1, runnable);
    }

    public final View getPreviewView() {
        return mPreviewView;
    }

    public final View getIconView() {
        return mBackgroundView;
    }

    public final TextView getTitleView() {
        return mTitleView;
    }

    public final void showTitle() {
        mTitleView.setVisibility(View.VISIBLE);
    }

    public final void setCurrentPage(int page) {
        mPreviewLayout.setCurrentPage(page);
    }

    /**
     * 新的info已经进入folder,检查更新未读信息
     */
    @Override
    public final void onItemAdded(ShortcutInfo info) {
        // Recounts using the new member's own count, which also sets that count on every member
        // sharing its component.
        updateBadgeCount(info.intent.getComponent(), info.count);
        invalidate();
        requestLayout();
    }

    /**
     * folder中的info已经被删除，检查未读信息
     */
    @Override
    public final void onItemRemoved(ShortcutInfo info) {
        updateBadgeCount(info.intent.getComponent(), info.count);
        invalidate();
        requestLayout();
    }

    @Override
    public final void onItemsChanged() {
        reloadPreview();
        invalidate();
        requestLayout();
    }

    public final void updateDropTarget() {
        mDropTarget.animateScaleDown();
    }

    /**
     * 根据folder中的整个预览页重新绘制真个folderPrievewView.
     */
    public final void reloadPreview() {
        if (mFolder == null) {
            return;
        }

        // The preview is rebuilt from the folder's shortcut icons, and null leaves it unchanged.
        ArrayList<ShortcutIcon> items = mFolder.collectShortcutIcons();
        if (items == null) {
            return;
        }

        int size = items.size();
        // There is at least one page, and 9 slots are filled per page, real icons first and
        // placeholders after. For example, 10 icons with a page size of 9 give 2 pages, 18 slots
        // and 8 placeholders.
        int pageCount = (int) Math.ceil((float) size / FolderPage.pageSize);

        pageCount = Math.max(pageCount, 1);

        // 准备预备数量的页面
        mPreviewLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            FolderPage page = new FolderPage(mLauncher, mCellInset, mCellSize);
            mPreviewLayout.addView(page);
        }

        // 添加真实的图标，和占位图标
        for (int i = 0; i < pageCount * 9; i++) {
            ImageView iv = new ImageView(mLauncher);

            // 添加图标
            if (i < size) {
                ShortcutIcon view = items.get(i);
                final Drawable d = view.getIconDrawable();
                // A slot whose icon has no drawable or bitmap gets no view at all.
                if (d == null) {
                    continue;
                }

                Bitmap b = null;
                // Any drawable other than these two types fails the cast.
                if (d instanceof BitmapDrawableWrapper) {
                    b = ((BitmapDrawableWrapper) d).getBitmap();
                } else {
                    b = ((BitmapDrawable) d).getBitmap();
                }

                if (b == null) {
                    continue;
                }
                // A filtered copy scaled by the 0.22 matrix.
                Bitmap preBitmap =
                        Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mScaleMatrix,
                                true);
                iv.setImageBitmap(preBitmap);
            } else {
                iv.setImageDrawable(mPlaceholder);
            }

            // The page is chosen from the slot index i.
            mPreviewLayout.getPage(i).addView(iv);
        }

    }

    /**
     * 移除于folderinfo中
     */
    public final void removeFromFolder(ShortcutInfo info) {
        mInfo.removeItem(info);
    }

    public final void addFromDrag(DragObject d) {
        ShortcutInfo item;
        // A pending add supplies its shortcut, and any other info must already be a ShortcutInfo.
        if (d.info instanceof PendingAddInfo) {
            item = ((PendingAddInfo) d.info).getShortcutInfo();
        } else {
            item = (ShortcutInfo) d.info;
        }
        Folder.emptyHook();
        // The target slot is the current content count.
        animateItemToFolder(
                item, d.dragView, null, 1.0f, mInfo.contents.size(), d.onComplete);
    }

    /**
     * Without reset, appends a page of placeholders when the folder's pages are full and
     * shows the last page; with reset, returns the preview and rebuilds it.
     */
    public final void setDropPreview(boolean reset) {
        if (!reset) {
            int lastIndex = mPreviewLayout.getChildCount() - 1;
            if ((FolderPage) mPreviewLayout.getChildAt(lastIndex) != null) {
                mFolder.addPageIfNeeded();
                int size = mInfo.contents.size();
                // A placeholder page is only added when the contents fill whole pages exactly, for
                // example 9 items with a page size of 9, so the incoming item has a visible slot.
                if (size > 0 && size % FolderPage.pageSize == 0) {
                    FolderPage page = new FolderPage(mLauncher, mCellInset, mCellSize);
                    mPreviewLayout.addView(page);
                    for (int i = 0; i < 9; i++) {
                        ImageView iv = new ImageView(mLauncher);
                        iv.setImageDrawable(mPlaceholder);
                        page.addView(iv);
                    }
                }
            }
            mPreviewLayout.showLastPage();
        } else if (reset) {
            mPreviewLayout.resetToFirstPage();
            reloadPreview();
        }
    }

    @Override
    public final void onTitleChanged(CharSequence title) {
        // The title is resolved through ActivityQuery, as in fromXml.
        mTitleView.setText(ActivityQuery.queryTitle(getContext(), title.toString()));
    }

    public final boolean acceptsDrop(Object dragInfo) {
        ItemInfo item = (ItemInfo) dragInfo;
        // No drops are accepted while the folder's open animation runs.
        if (mFolder.isAnimatingOpen()) {
            return false;
        }
        return acceptsItem(item);
    }

    public final void onDrop(Object dragInfo) {
        ItemInfo item = (ItemInfo) dragInfo;
        if (mFolder.isAnimatingOpen() || !acceptsItem(item)) {
            return;
        }

        // Does not add the item. It places the drop-target animator at this icon's cell, scales it
        // up and hands it to the CellLayout two parents up.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.getLayoutParams();
        CellLayout parent = (CellLayout) getParent().getParent();

        mDropTarget.setPosition(lp.cellX, lp.cellY);
        mDropTarget.setParentLayout(parent);
        mDropTarget.animateScaleUp();

        parent.setFolderDropTarget(mDropTarget);// 设置目标view
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        int action = event.getAction();
        // The tint follows the touch: on at down, off at up or cancel. super's result is returned
        // unchanged.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setHighlight(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setHighlight(false);
                break;
            default:
                break;
        }

        return result;

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Each save sets the shared flag, while clearInitialized clears it and always returns
        // false.
        sInitialized = true;
        return super.onSaveInstanceState();
    }

    static boolean clearInitialized() {
        sInitialized = false;
        return false;
    }

}

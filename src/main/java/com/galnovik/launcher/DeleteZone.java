/*
 * A drag target bar that appears while an item is dragged and removes items released over it.
 * setup registers it with a DragController as listener and drop target. onDragStart shows it and
 * slides it in, and onDragEnd hides it. acceptDrop refuses some application items and shows a
 * hint, setting mConfirmPending so onDragEnd leaves fullscreen off. onDragExit shrinks the drag
 * view into the label icon and hands the rest to a DeleteZoneRemoveTask. removeDraggedItem picks
 * the removal by item type.
 */
package com.galnovik.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DeleteZone extends RelativeLayout implements DragListener,
		DropTarget {
	/**
	 * Milliseconds for the shrink animation in onDragExit.
	 */
	private static int DELETE_ANIMATION_DURATION = 285;
	private ObjectAnimator mAnimator;
	private TransitionDrawable mTransition;
	Launcher mLauncher;
	TextView mHint;
	TextView mLabel;
	/**
	 * Set when acceptDrop shows the hint and cleared by resetConfirmPending.
	 */
	boolean mConfirmPending = false;

	public DeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Deletes or uninstalls the dragged item depending on its type.
	static void removeDraggedItem(DeleteZone zone, DragObject dragObj) {
		ItemInfo itemInfo = (ItemInfo) dragObj.dragInfo;
		Workspace workspace = zone.mLauncher.getWorkspace();
		// An app whose intent still resolves is uninstalled. One that no longer resolves is
		// retyped as a shortcut (type 1) and only removed from model and workspace.
		if (isApplicationItem(itemInfo)) {
			ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
			ResolveInfo ri = zone.mLauncher.getPackageManager().resolveActivity(
					shortcutInfo.intent, 0);
			if (ri != null && ri.activityInfo != null) {
				workspace.setNeedArrange(true);
				zone.mLauncher.uninstallShortcut(shortcutInfo);
			} else {
				itemInfo.itemType = 1;
				LauncherModel model = zone.mLauncher.getModel();
				Launcher launcher = zone.mLauncher;
				model.deleteItem(itemInfo);
				workspace.setNeedArrange(true);
				workspace.removeItem(shortcutInfo);
			}
		} else if (isShortcutItem(itemInfo)) {
			LauncherModel model = zone.mLauncher.getModel();
			Launcher launcher = zone.mLauncher;
			model.deleteItem(itemInfo);
			workspace.setNeedArrange(true);
			workspace.removeItem((ShortcutInfo) itemInfo);
			// A shortcut dragged out of a folder must also leave the folder's own list.
			if (dragObj.dragSource instanceof FolderLayout) {
				((FolderLayout) dragObj.dragSource).getFolder().getFolderInfo()
						.remove((ShortcutInfo) itemInfo);
			}
		} else if (itemInfo instanceof LauncherWidgetInfo) {
			Launcher launcher = zone.mLauncher;
			Launcher.clearWidgetHostView((LauncherWidgetInfo) itemInfo);
			LauncherModel model = zone.mLauncher.getModel();
			Launcher modelLauncher = zone.mLauncher;
			model.deleteItem(itemInfo);
			LauncherWidgetInfo widgetInfo = (LauncherWidgetInfo) itemInfo;
			LauncherAppWidgetHost appWidgetHost = zone.mLauncher.getAppWidgetHost();
			if (appWidgetHost != null) {
				// The widget id is released on a separate thread, and only when a host exists.
				new DeleteAppWidgetThread(zone, "deleteAppWidgetId",
						appWidgetHost, widgetInfo).start();
			}
		} else if (itemInfo instanceof FolderInfo && ((FolderInfo) itemInfo).contents.isEmpty()) {
			// An empty folder goes at once; one holding apps asks first (below).
			Launcher.removeFolderInfo((FolderInfo) itemInfo);
			LauncherModel model = zone.mLauncher.getModel();
			Launcher launcher = zone.mLauncher;
			model.deleteItem(itemInfo);
		} else if (itemInfo instanceof FolderInfo) {
			zone.mLauncher.confirmDeleteFolder((FolderInfo) itemInfo);
		}
	}

	public static boolean isApplicationItem(ItemInfo itemInfo) {
		return (itemInfo != null && itemInfo.itemType == 0);
	}

	private ObjectAnimator createAnimator() {
		// The bar starts one height above its place and transparent, e.g. height 60 gives Y -60.
		// It then moves to Y 0 after 300 ms, taking 200 ms. clearAnimation first cancels any
		// running slide.
		final float height = getHeight();
		setY(-height);
		setAlpha(0.0f);
		clearAnimation();
		ObjectAnimator animal = ObjectAnimator.ofFloat(this, View.Y, 0.0f);
		animal.setStartDelay(300L);
		animal.setDuration(200L);
		animal.addListener(new DeleteZoneShowListener(this, height));
		return animal;
	}

	public static boolean isAppInfo(ItemInfo itemInfo) {
		return (itemInfo instanceof FolderInfo);
	}

	private static boolean isShortcutItem(ItemInfo itemInfo) {
		return (itemInfo != null && itemInfo.itemType == 1);
	}

	static boolean resetConfirmPending(DeleteZone zone) {
		zone.mConfirmPending = false;
		// Always returns false after clearing the flag.
		return false;
	}

	@Override
	public final void onDragEnd() {
		// While the hint is pending, fullscreen stays off so the hint remains visible.
		if (!mConfirmPending) {
			mLauncher.setFullscreen(true);
		}
		setVisibility(View.INVISIBLE);
		if (mLauncher.isEditMode()) {
			mLauncher.attachShortcutHelper();
		}
	}

	public final void setup(Launcher launcher, DragController dragController) {
		mLauncher = launcher;
		dragController.addDragListener(this);
		dragController.addDropTarget(this);
	}

	@Override
	public final void onDragStart(Object dragObj) {
		mLauncher.setFullscreen(false);
		this.setVisibility(VISIBLE);
		mLabel.setCompoundDrawablesWithIntrinsicBounds(mTransition, null, null,
				null);
		mLabel.setText(dragObj instanceof FolderInfo ? StringIds.deleteZoneFolderLabel
				: StringIds.deleteZoneItemLabel);
		// Resets the icon to its first layer for each drag.
		mTransition.resetTransition();
		((ViewGroup) this.getParent()).setVisibility(View.VISIBLE);
		(this.mAnimator = createAnimator()).start();
		if (mLauncher.isEditMode()) {
			mLauncher.detachShortcutHelper();
		}
	}

	@Override
	public final void getLocationInDragLayer(int[] loc) {
		mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
	}

	@Override
	public final boolean acceptDrop(DragObject dragObj) {
		ItemInfo itemInfo = (ItemInfo) dragObj.dragInfo;
		// Type 1 items are accepted at once, before any package check.
		if (isShortcutItem(itemInfo)) {
			return true;
		}
		boolean flag = (itemInfo instanceof ShortcutInfo);
		boolean deletableIntent = false;
		if (flag) {
			ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
			if (!mLauncher.getPackageName()
					.equals(shortcutInfo.intent.getComponent().getPackageName())) {
				ResolveInfo ri = mLauncher.getPackageManager().resolveActivity(
						shortcutInfo.intent, 0);
				if (ri == null
						|| shortcutInfo.itemType != 0
						|| ri.activityInfo == null
						|| (0x1 & ri.activityInfo.applicationInfo.flags) == 0) {
					deletableIntent = false;
				} else {
					deletableIntent = true;
				}
			}else{
				deletableIntent = true;
			}
		}

		// Items of this package and system apps are not deleted; a hint is shown instead.
		if (deletableIntent) {
			// Keeps the drag view in place while the hint slides in again.
			dragObj.deferDragViewCleanup = true;

			final CharSequence deleteLabel = getResources().getText(
					StringIds.deleteZoneSystemAppHint);
			mConfirmPending = true;
			mLauncher.setFullscreen(false);
			ObjectAnimator animator = createAnimator();
			mAnimator = animator;
			mHint.setText(deleteLabel);
			animator.addListener(new DeleteZoneHideListener(this));
			animator.start();
			return false;
		}
		// Items that are not ShortcutInfo, such as folders and widgets, are accepted.
		return true;
	}

	@Override
	public final void onDragEnter(DragObject dragObj) {
		this.setBackgroundResource(DrawableIds.deleteZoneBackgroundActive);
		dragObj.dragView.setAlpha(0.7F);
		// Crossfades the label icon over 200 ms while an item hovers over the bar.
		mTransition.startTransition(200);
	}

	@Override
	public final void onDragOver(DragObject dragObj) {
		this.setBackgroundResource(DrawableIds.deleteZoneBackgroundNormal);
		dragObj.dragView.setAlpha(1.0F);
		if (!dragObj.dragComplete) {
			mTransition.resetTransition();
		} else {
			// Once the drag is complete, the drag view is removed here rather than the icon being
			// reset.
			dragObj.dragView.remove();
		}
	}

	@Override
	public void clearAnimation() {
		// Cancels only the bar's own slide animator. createAnimator calls this before building a
		// new one.
		if (mAnimator != null && mAnimator.isRunning()) {
			mAnimator.cancel();
		}
	}

	@Override
	public final void onDragExit(DragObject dragObj) {
		DragLayer dragLayer = mLauncher.getDragLayer();
		Rect sourceRect = new Rect();
		dragLayer.getViewRect(dragObj.dragView, sourceRect);
		int iconWidth = dragObj.dragView.getMeasuredWidth();
		int iconHeight = dragObj.dragView.getMeasuredHeight();
		int finalWidth = mTransition.getIntrinsicWidth();
		int finalHeight = mTransition.getIntrinsicHeight();
		Rect toRect = new Rect();
		DragLayer layer = mLauncher.getDragLayer();
		layer.getViewRect(findViewById(ViewIds.deleteLabel), toRect);
		int left = toRect.left + getPaddingLeft();
		// Centers the target icon vertically in the bar: measured height 100 and icon height 40
		// give top + 30.
		int top = toRect.top + (getMeasuredHeight() - finalHeight) / 2;
		toRect.set(left, top, left + finalWidth, top + finalHeight);
		// The drag view keeps its measured size while scaling, so the rect shifts by half the size
		// gap to align centers. A width of 80 against 40 moves it 20 left.
		toRect.offset(-(iconWidth - finalWidth) / 2, -(iconHeight - finalHeight) / 2);
		// Scale is target width over current width, e.g. 40 / 80 = 0.5.
		float finalScale = (float) toRect.width() / sourceRect.width();
		Runnable onCompleteRunnable = new DeleteZoneRemoveTask(this, dragObj);
		// The remove task runs after the view has decelerated into the label icon.
		dragLayer.animateView(dragObj.dragView, sourceRect, toRect, finalScale, 0.1F, 0.1F,
				DELETE_ANIMATION_DURATION, new DecelerateInterpolator(2.0F),
				new LinearInterpolator(), onCompleteRunnable,
				0);
	}

	@Override
	public final void onDrop(DragObject dragObj) {
	}

	@Override
	public boolean isDropEnabled() {
		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// mTransition, mLabel and mHint exist only after inflation, and onDragStart and acceptDrop
		// use them.
		mTransition = (TransitionDrawable) getResources().getDrawable(
				DrawableIds.deleteZoneTransition);
		mTransition.setCrossFadeEnabled(true);
		mLabel = (TextView) findViewById(ViewIds.deleteLabel);
		mHint = (TextView) findViewById(ViewIds.deleteHint);
	}
}

/*
 * Runs the launcher's home screen: onCreate builds the workspace, hotseat, drag layer, delete zone
 * and thumbnail overview, registers the broadcast receivers, and starts the model loader, whose
 * callbacks (bindFolders, bindItems, bindAppWidget, bindWorkspaceComplete) place saved items and
 * finally unlock the workspace. New items are placed through findPageForItem or findFreeCell,
 * written to the model database, then added as views; widget binding and configuration go through
 * other activities tied together by request codes 1 to 4 in onActivityResult, with
 * mPendingWidgetInfo carrying the provider between steps. Folders open either as a scaling popup
 * (container -102) or by cutting the current page image into four slice views that move apart, and
 * closeFolderIfOpen reverses that using the same fields. mWorkspaceLocked blocks long press and
 * folder opening until binding ends, while mPaused and consumeResumeFlag defer reloads to
 * onResume.
 */
package com.galnovik.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import belvodor.AnimRes;
import belvodor.app.BaseActivity;

import com.belvodor.core.AppContext;
import com.belvodor.core.ListenerHandler;
import com.belvodor.log.Logger;
import com.belvodor.util.AppUtils;
import com.belvodor.util.AssetUtils;
import com.belvodor.util.PrefUtils;
import com.galnovik.launcher.settings.SettingsStore;
import com.galnovik.launcher.util.PackageHelper;
import com.galnovik.os.BlacklistUtils;
import com.galnovik.os.utils.OsUtils;
import com.galnovik.ui.theme.ThemeHelper;
import com.ios10.lib.Start;
import com.lantern.core.LanternHelper;
import com.recvideo.ads.Fbok_ads;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Launcher extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, LauncherCallbacks {
	/**
	 * Used as a boolean extra key in onNewIntent; when the extra is true, the next onResume opens
	 * the hidden-apps view in verify mode.
	 */
	public static String UPDATE_HIDEAPP_PASSWORD_ACTION = "update_hideapp_password_request";
	/**
	 * Static, so it outlives the activity instance: onUserLeaveHint sets it, onResume clears it,
	 * and onCreate reads it to start the loader with page -1 instead of the current page.
	 */
	private static boolean sUserLeftHint = false;
	/**
	 * Static map from folder id (a Long) to FolderInfo, shared by every Launcher instance;
	 * bindFolders replaces it wholesale, putFolderInfo and removeFolderInfo keep it in step with
	 * single folders, and findTemporaryFolder searches it.
	 */
	private static HashMap sFolderInfosById = new HashMap();

	/**
	 * Handed to the LauncherHandler built in the constructor; that handler is registered with
	 * AppContext in onCreate and removed in onDestroy.
	 */
	private static final int HANDLER_MESSAGE_IDS[] = { 101001, 101003, 101004, 101010, 107001 };

	final void closeWindowPanels() {
		getWindow().closeAllPanels();
	}

	private EditModeLayer mEditModeLayer;
	private ViewGroup mContentContainer;
	private Hotseat mHotseat;
	DeleteZone mDeleteZone;
	/**
	 * Starts true and becomes false in onCreate and onResume and true again in onPause;
	 * consumeResumeFlag reads it to decide whether a model change must wait for resume.
	 */
	private boolean mPaused;
	/**
	 * Cleared only on the first-run path of onCreate, which finishes before any view, receiver or
	 * helper exists, so onDestroy skips its teardown in that case.
	 */
	private boolean mShouldCleanUp;
	/**
	 * When non-null at the end of binding, bindWorkspaceComplete gives focus to the current page
	 * and then clears it.
	 */
	private Bundle mSavedState;
	/**
	 * Set by consumeResumeFlag while paused; onResume then locks the workspace, reloads the whole
	 * model and clears it.
	 */
	private boolean mPendingResume;
	private HideAppsView mHideAppsView;
	/**
	 * Taken from the intent in onNewIntent; showHideApps passes it as the verify mode and resets
	 * it, so it applies to one showing only.
	 */
	private boolean mShowHideAppsOnResume;
	/**
	 * Holds the provider across the bind and configure activities; onActivityResult clears it
	 * after any result, and addWidgetToWorkspace clears it once the widget is placed.
	 */
	private AppWidgetProviderInfo mPendingWidgetInfo;
	private AppWidgetManager mAppWidgetManager;
	LauncherAppWidgetHost mAppWidgetHost;
	ListenerHandler mUiHandler;
	/**
	 * Sizes mOverviewInterpolators; onCreate fills indexes 0 to 3 by hand, so a different size
	 * needs that fill changed too.
	 */
	private final int mGridSize;
	private final int mRotationDegrees;
	ThumbnailView mThumbnailView;
	ThumbnailAdapter mThumbnailAdapter;
	/**
	 * Set by enterOverview and cleared by finishAllAppsTransition; while set, isWorkspaceIdle is
	 * false and long presses are ignored.
	 */
	boolean mOverviewMode;
	/**
	 * Shown in onCreate and dismissed in bindWorkspaceComplete, so it covers the screen until the
	 * first full bind ends.
	 */
	private Dialog mSplashDialog;
	ImageView mFolderLeftView;
	ImageView mFolderTopView;
	ImageView mFolderRightView;
	ImageView mFolderBottomView;
	/**
	 * Crops of the current page image made in openFolderWithSlices; restoreWorkspaceState drops
	 * them together with the slice views' images.
	 */
	Bitmap mFolderSliceLeftBitmap;
	Bitmap mFolderSliceTopBitmap;
	Bitmap mFolderSliceRightBitmap;
	Bitmap mFolderSliceBottomBitmap;
	/**
	 * Screen bounds of the folder icon at open time: left, top and right come from the icon view,
	 * bottom from the title view under it.
	 */
	private int mFolderIconLeft;
	private int mFolderIconTop;
	private int mFolderIconRight;
	private int mFolderIconBottom;
	/**
	 * Horizontal travel of two slices while opening; closeFolderIfOpen animates back from these
	 * same values, so they must survive until the folder closes.
	 */
	private float mFolderTranslateLeft;
	private float mFolderTranslateRight;
	/**
	 * Global bounds of the folder preview, used for the pivots and for choosing the open
	 * interpolator by distance from the page centre.
	 */
	Rect mFolderTargetRect;
	private Rect mWorkspaceRect;
	/**
	 * Chosen in openFolderWithSlices and reused by closeFolderIfOpen so closing follows the same
	 * curve; null before any sliced open, in which case closing uses the accelerate interpolator.
	 */
	private Interpolator mOpenInterpolator;
	/**
	 * Set when an overview transition starts; enterOverview and exitOverview both do nothing while
	 * it is set, so the two animations cannot overlap.
	 */
	public boolean mIsTransitioning;

	/**
	 * Creates an ad helper and asks it to load an interstitial with the application context;
	 * onCreate calls it once, before the first-run check.
	 */
	public void Load_FB_ads() {
		Fbok_ads ads=new Fbok_ads();
		ads.loadInterstitialAd(getApplicationContext(), "");
	}

	/**
	 * Fixed tuning values; mFolderScaleRatio and mFolderMaxScale are overwritten on each sliced
	 * folder open with 0.22 and 1 / 0.22 (about 4.545).
	 */
	public Launcher() {
		mGridSize = 4;
		mRotationDegrees = 360;
		mFolderStartScale = 1.0f;
		mFolderStartAlpha = -1.5f;
		mFolderScaleRatio = 0.18823f;
		mFolderMaxScale = 2.5f;
		mOverviewInterpolators = new Interpolator[mGridSize];
		// Built here rather than in onCreate so it already exists when onCreate registers it with
		// AppContext.
		mUiHandler = new LauncherHandler(this, HANDLER_MESSAGE_IDS);
		mShouldCleanUp = true;
		mAttachedToWindow = false;
		mPaused = true;
		// The workspace starts locked and bindWorkspaceComplete unlocks it, so long presses and
		// folder taps are ignored during the first load.
		mWorkspaceLocked = true;
		// The page starts at 0.33 scale when leaving overview; the thumbnail scale 3.030303 used
		// in the overview transitions is 1 / 0.33, so page and thumbnail line up.
		mOverviewScale = 0.33f;
		mExitOverviewDuration = 600;
		mEnterOverviewDuration = 400;
		mPendingPages = new ArrayList();
		mConnectivityReceiver = new ConnectivityReceiver(this);
		mDeferredUpdate = new LauncherUpdateRunnable(this);
	}

	private boolean mWorkspaceLocked;
	DragLayer mDragLayer;
	private LayoutInflater mInflater;
	Workspace mWorkspace;
	ThemeHelper mThemeHelper;
	LauncherModel mModel;
	DragController mDragController;
	private ItemViewFactory mModelHelper;
	ScreenIndicator mPageIndicator;
	/**
	 * Registered on LauncherSettings.CONTENT_URI with descendants in onCreate and unregistered in
	 * onDestroy.
	 */
	private final ContentObserver mSettingsObserver = new SettingsChangeObserver(
			this);

	/**
	 * Adds an item dropped from a picker, chosen by its runtime type: widget provider, component
	 * item, shortcut-creating activity, or a shortcut copy.
	 */
	final void addItemFromDrop(Object item) {
		if ((item instanceof AppWidgetProviderInfo)) {
			AppWidgetProviderInfo providerInfo = (AppWidgetProviderInfo) item;
			// The id is allocated first because both the direct bind and the system bind dialog
			// need it, and it comes back as the appWidgetId extra for request 3.
			int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();
			boolean bound = false;
			// bindAppWidgetIdIfAllowed exists from API 16; below that bound stays false and the
			// system bind activity is always used.
			if (Build.VERSION.SDK_INT >= 16)
				bound = this.mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId,
						providerInfo.provider);
			if (bound) {
				configureAppWidget(appWidgetId, providerInfo);
			} else {
				// Kept so configureAppWidget still has the provider after request 3 returns
				// through onActivityResult.
				this.mPendingWidgetInfo = providerInfo;
				Intent intent = new Intent(
						"android.appwidget.action.APPWIDGET_BIND");
				intent.putExtra("appWidgetId", appWidgetId);
				intent.putExtra("appWidgetProvider",
						providerInfo.provider);
				startActivityForResultSafe(intent, 3);
			}
		} else if ((item instanceof ComponentItemInfo)) {
			ComponentItemInfo componentInfo = (ComponentItemInfo) item;
			// A component can appear only once; a second drop of the same component shows a toast
			// and adds nothing.
			if (this.mModel.hasComponent(componentInfo.getComponentName()))
				showToast(StringIds.widget_already_added);
			else {
				// Only the component and span are copied; the position comes fresh from
				// findPageForItem.
				ComponentItemInfo newInfo = new ComponentItemInfo(
						componentInfo.getComponentName());
				newInfo.spanX = componentInfo.spanX;
				newInfo.spanY = componentInfo.spanY;
				int[] cell = new int[2];
				int page = findPageForItem(newInfo, cell);
				// -1 means no page could be used, so nothing is stored and the user sees the
				// out-of-space toast.
				if (page == -1)
					showToast(StringIds.out_of_space);
				else {
					this.mModel.addItemToDatabase(newInfo,
							newInfo.container, page, cell[0],
							cell[1]);
					bindShortcutView(newInfo);
					scrollToPageIfOverview(page);
				}
			}
		} else if ((item instanceof ResolveInfo)) {
			ResolveInfo resolveInfo = (ResolveInfo) item;
			ComponentName componentName = new ComponentName(
					resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name);
			// Activities that create shortcuts are started for request 4; onActivityResult turns
			// the returned intent into a ShortcutInfo with infoFromShortcutIntent.
			Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
			intent.setComponent(componentName);
			startActivityForResultSafe(intent, 4);
		} else if ((item instanceof ShortcutInfo))
			addShortcutItem(new ShortcutInfo((ShortcutInfo) item));
	}

	/**
	 * Bit 0x1 of ApplicationInfo.flags is FLAG_SYSTEM, so system apps get a toast instead of the
	 * uninstall screen.
	 */
	final void uninstallShortcut(ShortcutInfo shortcutInfo) {
		if ((0x1 & getPackageManager().resolveActivity(
				shortcutInfo.intent, 0).activityInfo.applicationInfo.flags) != 0)
			showToast(StringIds.cannot_uninstall_system_app);
		else {
			String packageName = shortcutInfo.intent.getComponent().getPackageName();
			String className = shortcutInfo.intent.getComponent().getClassName();
			// Uri.fromParts puts the package name in the scheme-specific part and the class name
			// in the fragment of the package URI.
			Intent intent = new Intent(
					"android.intent.action.DELETE", Uri.fromParts("package",packageName, className));
			intent.setFlags(276824064);
			startActivity(intent);
		}
	}

	/**
	 * Any exception from the launch, such as no activity handling the intent, becomes a toast
	 * instead of a crash; results come back through onActivityResult under the given request code.
	 */
	private void startActivityForResultSafe(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			showToast(StringIds.activity_not_found);
		}
	}

	/**
	 * The folder is written to the database as a workspace item (container -100) and put into the
	 * static folder map before its icon is inflated, so lookups by id work as soon as the icon
	 * exists.
	 */
	final FolderIcon createFolderIcon(CellLayout cellLayout, int screen, int cellX, int cellY) {
		FolderInfo folderInfo = new FolderInfo();
		folderInfo.title = getResources().getResourceName(
				StringIds.folder_name);
		this.mModel.addItemToDatabase(folderInfo, -100L, screen, cellX, cellY);
		putFolderInfo(folderInfo);
		FolderIcon folderIcon = FolderIcon.fromXml(
				FolderLayoutIds.folder_icon, this, cellLayout, folderInfo);
		this.mWorkspace.addInScreen(folderIcon, -100L, screen, cellX, cellY, 1, 1,
				this.mWorkspaceLocked);
		return folderIcon;
	}

	// Returns the page after the last occupied cell; the cell coordinates go into cell
	private int findFreeCell(int[] cell) {
		// The scan runs from the last page backward and stops at the first page that has children,
		// so gaps on earlier pages are not reused.
		int page = this.mWorkspace.getChildCount() - 1;
		int k = page;
		while (k >= 0) {
			CellLayout cellLayout = this.mWorkspace.getPageAt(k);
			int childCount = cellLayout.getChildrenLayout().getChildCount();
			// Empty pages are skipped; if every page is empty the loop ends with page still at the
			// last index and cell left as the caller passed it, and with no pages at all it
			// returns -1.
			if (childCount <= 0) {
				k--;
				continue;
			}
			int countX = CellLayout.getCountX();
			int countY = CellLayout.getCountY();
			int occupiedEnd = 0;
			for (int childIndex = 0; childIndex < childCount; childIndex++) {
				ItemInfo itemInfo = (ItemInfo) cellLayout
						.getChildrenLayout().getChildAt(childIndex).getTag();
				// Row-major index of the cell just after an item's last row: countX * (cellY +
				// spanY - 1) + cellX + spanX; with countX 4, an item at (1,2) spanning 1x1 gives
				// 4*2 + 1 + 1 = 10.
				int lastRowStart = countX * (-1 + (itemInfo.cellY + itemInfo.spanY))
						+ itemInfo.cellX;
				int itemEnd = lastRowStart + itemInfo.spanX;
				if (itemEnd > occupiedEnd)
					occupiedEnd = itemEnd;
			}
			// An end index past the last cell (15 on a 4x4 page) means the page is full, so the
			// item goes to cell (0,0) of the next page, which may not exist yet.
			if (occupiedEnd > -1 + countX * countY) {
				cell[0] = 0;
				cell[1] = 0;
				page = k + 1;
			} else {
				// Turns the index back into coordinates; index 10 on a 4-wide page gives column 10
				// % 4 = 2 and row 10 / 4 = 2.
				cell[0] = (occupiedEnd % countX);
				cell[1] = (occupiedEnd / countX);
				page = k;
			}
			break;
		}
		return page;
	}

	/**
	 * When providerInfo is null it is looked up by id; a provider with a configure activity is
	 * launched for request 1 and added once that returns, otherwise the widget is added right
	 * away.
	 */
	private void configureAppWidget(int appWidgetId,
			AppWidgetProviderInfo providerInfo) {
		if (providerInfo == null)
			providerInfo = this.mAppWidgetManager
					.getAppWidgetInfo(appWidgetId);
		if (providerInfo.configure != null) {
			this.mPendingWidgetInfo = providerInfo;
			Intent intent = new Intent(
					"android.appwidget.action.APPWIDGET_CONFIGURE");
			intent.setComponent(providerInfo.configure);
			intent.putExtra("appWidgetId", appWidgetId);
			startActivityForResultSafe(intent, 1);
		} else
			addWidgetToWorkspace(appWidgetId, providerInfo);
	}

	/**
	 * A null shortcut is ignored; otherwise it goes to the next free workspace cell, is stored in
	 * the database, and its view is placed using the screen and cell held in shortcutInfo.
	 */
	private void addShortcutItem(ShortcutInfo shortcutInfo) {
		if (shortcutInfo != null) {
			View view = createShortcutView(shortcutInfo);
			int[] cell = new int[2];
			int page = findFreeCell(cell);
			this.mModel.addItemToDatabase(shortcutInfo, -100L, page, cell[0],
					cell[1]);
			this.mWorkspace.addInScreen(view, shortcutInfo.container,
					shortcutInfo.screen, shortcutInfo.cellX,
					shortcutInfo.cellY, 1, 1, false);
			scrollToPageIfOverview(page);
		}
	}

	/**
	 * The widget's span comes from the provider's minimum width and height converted to cells by
	 * CellLayout.rectToCell; when no page fits, an out-of-space toast is shown and
	 * mPendingWidgetInfo is left as it was.
	 */
	private void addWidgetToWorkspace(int appWidgetId,
			AppWidgetProviderInfo providerInfo) {
		if (providerInfo == null)
			providerInfo = this.mAppWidgetManager
					.getAppWidgetInfo(appWidgetId);
		ComponentName componentName = providerInfo.provider;
		int[] span = computeWidgetSpan(this,
				providerInfo.minWidth,
				providerInfo.minHeight);
		LauncherWidgetInfo widgetInfo = new LauncherWidgetInfo(
				appWidgetId, providerInfo.provider);
		widgetInfo.spanX = span[0];
		widgetInfo.spanY = span[1];
		int[] cell = new int[2];
		int page = findPageForItem(widgetInfo, cell);
		if (page == -1)
			showToast(StringIds.out_of_space);
		else {
			this.mModel.addItemToDatabase(widgetInfo,
					widgetInfo.container, page, cell[0],
					cell[1]);
			bindWidgetView(widgetInfo);
			this.mPendingWidgetInfo = null;
			scrollToPageIfOverview(page);
		}
	}

	/**
	 * Searches from the current page forward, so earlier pages are never tried; in edit mode the
	 * last child page is not counted, and when nothing fits a page is requested at index pageCount
	 * and that index is returned.
	 */
	final int findPageForItem(ItemInfo itemInfo, int[] cell) {
		int pageCount = this.mWorkspace.getChildCount() - (isEditMode() ? 1 : 0);
		for (int page = this.mWorkspace.getCurrentPage(); page < pageCount; page++) {
			if (this.mWorkspace.getPageAt(page).findCellForSpan(cell,
					itemInfo.spanX, itemInfo.spanY))
				return page;
		}
		// For example, with three counted pages, current page 1 and pages 1 and 2 full, page 3 is
		// obtained, the cell is searched there, and 3 is returned.
		CellLayout cellLayout = this.mWorkspace.getOrCreatePage(pageCount);
		if (cellLayout != null)
			cellLayout.findCellForSpan(cell, itemInfo.spanX,
					itemInfo.spanY);
		return pageCount;
	}

	/**
	 * Only in edit mode; the page change is posted to the UI handler so it runs after the current
	 * add has finished.
	 */
	private void scrollToPageIfOverview(int page) {
		if ((isEditMode()) && (page != this.mWorkspace.getCurrentPage()))
			this.mUiHandler.post(new PageSelectRunnable(this, page));
	}

	/**
	 * ItemViewFactory builds the view for the component; a null view means nothing is placed.
	 */
	private void bindShortcutView(ComponentItemInfo componentInfo) {
		View view = this.mModelHelper.createView(
				componentInfo);
		if (view != null) {
			// The tag links the view back to its model item for later taps, drags and removal.
			view.setTag(componentInfo);
			this.mWorkspace.addInScreen(view, componentInfo.container,
					componentInfo.screen, componentInfo.cellX,
					componentInfo.cellY, componentInfo.spanX,
					componentInfo.spanY, false);
			this.mWorkspace.requestLayout();
		}
	}

	/**
	 * Builds the host view through the widget host; the view is tagged with its info so drags and
	 * removal can find the item.
	 */
	private void bindWidgetView(LauncherWidgetInfo widgetInfo) {
		int appWidgetId = widgetInfo.appWidgetId;
		AppWidgetProviderInfo providerInfo = this.mAppWidgetManager
				.getAppWidgetInfo(appWidgetId);
		widgetInfo.hostView = this.mAppWidgetHost.createView(this,
				appWidgetId, providerInfo);
		if (widgetInfo.hostView != null) {
			widgetInfo.hostView.setTag(widgetInfo);
			widgetInfo.hostView.setAppWidget(appWidgetId,
					providerInfo);
			widgetInfo.hostView.setVisibility(View.VISIBLE);
			this.mWorkspace.addInScreen(widgetInfo.hostView,
					widgetInfo.container, widgetInfo.screen,
					widgetInfo.cellX, widgetInfo.cellY,
					widgetInfo.spanX, widgetInfo.spanY,
					false);
			this.mWorkspace.requestLayout();
		}
	}

	/**
	 * Gate for overview, status bar expansion and the hidden-apps view: true only when no mode,
	 * open folder, drag or page scroll is active, loading has unlocked the workspace, and the
	 * current page is not the full-screen page.
	 */
	private boolean isWorkspaceIdle() {
		return (!this.mOverviewMode) && (!isEditMode())
				&& (!this.mWorkspaceLocked)
				&& (this.mWorkspace.getOpenFolder() == null)
				&& (!this.mDragController.isDragging())
				&& (!this.mWorkspace.isPageMoving())
				&& (!this.mWorkspace.getCurrentCellLayout().isFullScreen());
	}

	/**
	 * The view is created lazily in showHideApps, so it is null until first use.
	 */
	private boolean isHideAppsShowing() {
		return (this.mHideAppsView != null) && (this.mHideAppsView.isActive());
	}

	/**
	 * Builds one slice view used by the sliced folder animation; MATRIX scaling draws the crop
	 * unscaled from the top left, and the caller sets the margins that place it.
	 */
	private ImageView createFolderSlice() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		return imageView;
	}

	/**
	 * Asks for confirmation; DeleteFolderClickListener does the deletion when confirmed.
	 */
	final void confirmDeleteFolder(FolderInfo folderInfo) {
		showConfirmDialog(StringIds.delete_folder_title,
				StringIds.delete_folder_message, new DeleteFolderClickListener(this,
						folderInfo), null);
	}

	public static void onWidgetProvidersChanged() {
	}

	/**
	 * Walks a copy of the model's itemsById and collects the component of every ShortcutInfo;
	 * callers use the set to avoid a second icon for an app already on the workspace.
	 */
	private HashSet collectShortcutComponents() {
		HashMap items = new HashMap();
		items.putAll(this.mModel.itemsById);
		Iterator iterator = items.entrySet().iterator();
		HashSet components = new HashSet();
		while (iterator.hasNext()) {
			ItemInfo itemInfo = (ItemInfo) ((Map.Entry) iterator
					.next()).getValue();
			if ((itemInfo instanceof ShortcutInfo))
				components
						.add(((ShortcutInfo) itemInfo).intent.getComponent());
		}
		return components;
	}

	/**
	 * Places a newly found app as a 1x1 icon in the next free workspace cell, with the launcher
	 * category added to its intent before makeShortcut builds the shortcut.
	 */
	private void addPendingItem(
			PendingAddInfo pendingInfo) {
		int[] cell = new int[2];
		pendingInfo.screen = findFreeCell(cell);
		pendingInfo.cellX = cell[0];
		pendingInfo.cellY = cell[1];
		pendingInfo.spanX = 1;
		pendingInfo.spanY = 1;
		pendingInfo.container = -100L;
		pendingInfo.intent
				.addCategory("android.intent.category.LAUNCHER");
		ShortcutInfo shortcutInfo = pendingInfo.makeShortcut();
		View view = createShortcutView(shortcutInfo);
		this.mWorkspace.addItemInScreen(view, shortcutInfo.container,
				shortcutInfo.screen, shortcutInfo.cellX,
				shortcutInfo.cellY, shortcutInfo.spanX,
				shortcutInfo.spanY);
		this.mModel.addItemToDatabase(shortcutInfo,
				shortcutInfo.container, shortcutInfo.screen,
				shortcutInfo.cellX, shortcutInfo.cellY);
		// The new badge is skipped for excluded components and for the launcher's own package.
		if ((!LauncherModel.isExcluded(pendingInfo.componentName))
				&& (!shortcutInfo.getPackageName().equals(getPackageName())))
			((ShortcutIcon) view).markNew();
	}

	/**
	 * Thumbnails sit in three columns, so the pivot fractions are column / 2 and row / 2, each 0,
	 * 0.5 or 1.0; index 7 gives (0.5, 1.0), and when leaving overview the y value is 0.03 larger.
	 */
	private static float[] computeThumbnailOffsets(int index,
			boolean entering) {
		float[] offsets = new float[2];
		offsets[0] = (index % 3 / 2.0F);
		if (entering)
			offsets[1] = (index / 3 / 2.0F);
		else
			offsets[1] = (0.03F + index / 3 / 2.0F);
		return offsets;
	}

	/**
	 * Scales both axes from fromScale to toScale around a pivot given as a fraction of the view's
	 * own size, using the shared accelerate interpolator.
	 */
	private Animation createScaleAnimation(float fromScale,
			float toScale, float pivotX, float pivotY,
			int duration) {
		ScaleAnimation animation = new ScaleAnimation(fromScale,
				toScale, fromScale, toScale, 1, pivotX, 1,
				pivotY);
		animation.setDuration(duration);
		animation.setInterpolator(this.mAccelerateInterpolator);
		return animation;
	}

	/**
	 * Only from an idle workspace and when no transition is running; the flag is set first so
	 * repeated calls are ignored until the transition ends.
	 */
	final void enterOverview() {
		if ((isWorkspaceIdle()) && (!this.mIsTransitioning)) {
			this.mIsTransitioning = true;
			this.mOverviewMode = true;
			this.mThumbnailAdapter.notifyDataSetChanged();
			// Thumbnail indexes count from the first page that is not full-screen, so a
			// full-screen page 0 has no thumbnail.
			int index = this.mWorkspace.getCurrentPage()
					- this.mWorkspace.getFirstNotFullScreenIdx();
			int position = ThumbnailView.indexToPosition(index);
			this.mThumbnailView.scrollToChild(position, 0);
			int childCount = this.mThumbnailView.getChildCount();
			for (int k = 0; k < childCount; k++)
				this.mThumbnailView.getChildAt(k).clearAnimation();
			// index % 9 keeps the pivot within a 3x3 grid of thumbnails; the chosen thumbnail
			// starts at 3.03 times size and shrinks to 1, looking like the page shrinking into its
			// slot.
			float[] offsets = computeThumbnailOffsets(index % 9, true);
			Animation animation = createScaleAnimation(3.030303F, 1.0F,
					offsets[0], offsets[1], this.mEnterOverviewDuration);
			this.mThumbnailView.getChildAt(position).startAnimation(
					animation);
			// The hotseat slides down by its own height over the same duration, and the listener
			// on this animator handles the end of the transition.
			ObjectAnimator hotseatAnimator = ObjectAnimator
					.ofFloat(this.mHotseat, View.TRANSLATION_Y, new float[] {
							0.0F, this.mHotseat.getHeight() });
			hotseatAnimator.addListener(new WorkspaceToAllAppsAnimatorListener(this));
			hotseatAnimator.setDuration(this.mEnterOverviewDuration)
					.start();
		}
	}

	/**
	 * Reverse of enterOverview: the real page is shown again and grows from 0.33 to 1 while its
	 * thumbnail grows from 1 to 3.03 and is hidden.
	 */
	final void exitOverview() {
		if ((this.mOverviewMode) && (!this.mIsTransitioning)) {
			this.mIsTransitioning = true;
			this.mThumbnailView.setShowing(false);
			this.mWorkspace.setVisibility(View.VISIBLE);
			int currentPage = this.mWorkspace.getCurrentPage();
			// Clamped at 0 so a full-screen current page maps to the first thumbnail.
			int index = Math.max(currentPage - this.mWorkspace.getFirstNotFullScreenIdx(),
					0);
			int position = ThumbnailView.indexToPosition(index);
			this.mThumbnailView.scrollToChild(position, 10);
			this.mThumbnailView.getThumbnail(index).setVisibility(View.GONE);
			View pageView = this.mWorkspace.getChildAt(currentPage);
			pageView.clearAnimation();
			int childCount = this.mThumbnailView.getChildCount();
			for (int m = 0; m < childCount; m++)
				this.mThumbnailView.getChildAt(m).clearAnimation();
			float[] offsets = computeThumbnailOffsets(index % 9, false);
			Animation pageAnimation = createScaleAnimation(this.mOverviewScale,
					1.0F, offsets[0], offsets[1],
					this.mExitOverviewDuration);
			pageView.startAnimation(pageAnimation);
			Animation thumbnailAnimation = createScaleAnimation(1.0F,
					3.030303F, offsets[0],
					offsets[1], this.mExitOverviewDuration);
			// Fill-after keeps the thumbnail at its enlarged size after the animation instead of
			// snapping back.
			thumbnailAnimation.setFillEnabled(true);
			thumbnailAnimation.setFillAfter(true);
			this.mThumbnailView.getChildAt(position).startAnimation(
					thumbnailAnimation);
			ObjectAnimator hotseatAnimator = ObjectAnimator
					.ofFloat(this.mHotseat, View.TRANSLATION_Y, new float[] {
							this.mHotseat.getHeight(), 0.0F });
			hotseatAnimator.addListener(new AllAppsToWorkspaceAnimatorListener(this));
			hotseatAnimator.setDuration(this.mExitOverviewDuration)
					.start();
		}
	}

	/**
	 * Reaches the hidden StatusBarManager by reflection; the method is expandNotificationsPanel
	 * from API 17 and expand before that, and any failure is only printed.
	 */
	public final void expandStatusBar() {
		if (isWorkspaceIdle())
			try {
				Object statusBarService = getSystemService("statusbar");
				Class statusBarManagerClass = Class.forName("android.app.StatusBarManager");
				Method expandMethod;
				if (Build.VERSION.SDK_INT >= 17)
					expandMethod = statusBarManagerClass
							.getMethod("expandNotificationsPanel");
				else
					expandMethod = statusBarManagerClass.getMethod("expand");
				if (expandMethod != null)
					expandMethod.invoke(statusBarService);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Clears the workspace item list, empties every page's layout, and empties the hotseat when it
	 * exists.
	 */
	@Override
	public final void removeAllWorkspaceViews() {
		this.mWorkspace.clearItems();
		int pageCount = this.mWorkspace.getChildCount();
		for (int j = 0; j < pageCount; j++)
			this.mWorkspace.getPageAt(j).removeAllViewsInLayout();
		if (this.mHotseat != null)
			this.mHotseat.removeAllItems();
	}

	/**
	 * Showing makes page 0 a full-screen page holding the news widget at cell (0,0) and moves the
	 * first normal page to index 1; hiding undoes that only when page 0's first child is tagged
	 * with a ComponentItemInfo.
	 */
	public final void setNewsWidgetVisible(boolean visible) {
		ComponentName componentName = new ComponentName(getPackageName(),
				"com.galnovik.news.appwidget.ContentLauncherWidget");
		if (visible) {
			this.mWorkspace.getOrCreatePage(0).setFullScreen(true);
			this.mWorkspace.setFirstNotFullScreenIdx(1);
			ComponentItemInfo widgetInfo = new ComponentItemInfo(
					componentName);
			widgetInfo.spanX = LauncherModel.getNewsWidgetSpanX();
			widgetInfo.spanY = LauncherModel.getNewsWidgetSpanY();
			LauncherModel model = this.mModel;
			Launcher launcher = this.mLauncher;
			model.addItemToDatabase(widgetInfo,
					widgetInfo.container, 0, 0, 0);
			bindShortcutView(widgetInfo);
		} else {
			CellLayout cellLayout = this.mWorkspace.getPageAt(0);
			View view = cellLayout.getChildrenLayout().getChildAt(0);
			if (view != null) {
				ItemInfo itemInfo = (ItemInfo) view.getTag();
				if ((itemInfo instanceof ComponentItemInfo)) {
					LauncherModel model = this.mModel;
					Launcher launcher = this.mLauncher;
					model.deleteItemFromDatabase(itemInfo);
					this.mModelHelper.removeView(componentName);
					this.mWorkspace.setFirstNotFullScreenIdx(0);
					this.mWorkspace.removePage(0, true);
				}
			}
		}
		// Runs in both branches so the page list and indicator match the new layout before
		// snapping to page 0.
		this.mWorkspace.refreshPages();
		this.mWorkspace.snapToPage(0);
	}

	private ShortcutHelper mShortcutHelper;
	private StartupHelper mStartupHelper;
	private final int mEnterOverviewDuration;
	private final int mExitOverviewDuration;
	private final float mOverviewScale;
	private boolean mAttachedToWindow;
	private final ArrayList mPendingPages;
	private final AccelerateInterpolator mAccelerateInterpolator = new AccelerateInterpolator();
	private final BroadcastReceiver mTimeReceiver = new TimeReceiver();
	private final BroadcastReceiver mScreenReceiver = new ScreenStateReceiver(this,
			(byte) 0);
	private final BroadcastReceiver mDateUpdateReceiver = new CalendarRefreshReceiver(
			this, (byte) 0);
	private final BroadcastReceiver mInstallShortcutReceiver = new InstallShortcutReceiver(this);
	private final BroadcastReceiver mThemeReceiver = new ThemeChangeReceiver(this,
			(byte) 0);
	private final BroadcastReceiver mCloseDialogReceiver = new ScreenOffReceiver(
			this, (byte) 0);
	private final BroadcastReceiver mExternalAppReceiver = new ExternalAppReceiver(
			this, (byte) 0);
	Launcher mLauncher;
	public static int screenWidth;
	public static int screenHeight;
	public static int workspaceHeight;
	Runnable mDeferredUpdate;
	private final float mFolderStartScale;
	private final float mFolderStartAlpha;
	float mFolderScaleRatio;
	private float mFolderMaxScale;
	Interpolator[] mOverviewInterpolators;
	private BroadcastReceiver mConnectivityReceiver;

	public final DragLayer getDragLayer() {
		return this.mDragLayer;
	}

	public final Workspace getWorkspace() {
		return this.mWorkspace;
	}

	public final LauncherModel getModel() {
		return this.mModel;
	}

	/**
	 * Results other than Activity.RESULT_OK (-1) add nothing, but the pending provider and pending
	 * drop are cleared for every result.
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		int appWidgetId = -1;
		if (resultCode == -1) {
			if (data != null)
				appWidgetId = data.getIntExtra("appWidgetId", -1);
			switch (requestCode) {
			// Request 1 is the configure activity; the provider is looked up again from the id.
			case 1:
				if (appWidgetId > 0)
					addWidgetToWorkspace(appWidgetId, null);
				break;
			// Requests 2 (widget picker) and 3 (bind permission) both continue to configuration;
			// ids of 0 or less, including the -1 default for a missing extra, are ignored.
			case 2:
			case 3:
				if (appWidgetId > 0)
					configureAppWidget(appWidgetId, this.mPendingWidgetInfo);
				break;
			// Request 4 returns from a shortcut-creating activity; a null ShortcutInfo from the
			// intent adds nothing.
			case 4:
				ShortcutInfo shortcutInfo = LauncherModel.infoFromShortcutIntent(this,
						data);
				if (shortcutInfo != null)
					addShortcutItem(shortcutInfo);
				break;
			default:
				break;
			}
		}
		this.mPendingWidgetInfo = null;
		this.mDragLayer.clearPendingDrop();
	}

	public final DragController getDragController() {
		return this.mDragController;
	}

	public final ScreenIndicator getScreenIndicator() {
		return this.mPageIndicator;
	}

	public final Hotseat getHotseat() {
		return this.mHotseat;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.mAttachedToWindow = true;
	}

	public final DeleteZone getDeleteZone() {
		return this.mDeleteZone;
	}

	public final LauncherAppWidgetHost getAppWidgetHost() {
		return this.mAppWidgetHost;
	}

	/**
	 * Icons are drawn at 88 percent in edit mode; a theme size of 100 gives 88 there and 100
	 * otherwise.
	 */
	public final int getIconSize() {
		float f = ThemeHelper.iconSize;
		return (int) ((isEditMode() ? 0.88F : 1.0F) * f);
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// The home key is swallowed on both press and release
		if ((event.getAction() == 0 || event.getAction() == 1)
				&& event.getKeyCode() == 3)
			return true;
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Each step runs in order: overview and the hidden-apps view are closed first, then an open
	 * folder takes the press, and without one a full-screen page snaps to page 1 while other pages
	 * reset and let the edit layer handle the press.
	 */
	@Override
	public final void onBackPressed() {
		exitOverview();
		if (isHideAppsShowing())
			this.mHideAppsView.hide();
		Folder folder = this.mWorkspace.getOpenFolder();
		if (folder != null) {
			// While the folder title is being edited, back only closes the keyboard and leaves the
			// folder open.
			if (folder.isNameEdited())
				folder.closeKeyboard();
			else
				closeFolderIfOpen();
		} else if (!isEditMode()) {
			CellLayout cellLayout = this.mWorkspace.getCurrentCellLayout();
			if (cellLayout.isFullScreen())
				this.mWorkspace.snapToPage(1);
			else {
				this.mWorkspace.resetState();
				this.mWorkspace.snapToCurrentPage();
				this.mEditModeLayer.onBackPressed();
			}
		} else {
			this.mWorkspace.resetState();
			this.mWorkspace.snapToCurrentPage();
			this.mEditModeLayer.onBackPressed();
		}
	}

	/**
	 * Views with no window token are ignored, and the edit layer may consume the tap before
	 * shortcuts or folders see it.
	 */
	@Override
	public final void onClick(View view) {
		if ((view.getWindowToken() != null) && (!this.mEditModeLayer.onItemPressed(view))) {
			Object tag = view.getTag();
			if ((tag instanceof ShortcutInfo)) {
				Intent intent = ((ShortcutInfo) tag).intent;
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// Source bounds are the view's screen rectangle, so the launched activity can
				// animate out of the icon.
				intent.setSourceBounds(new Rect(location[0],location[1], location[0] + view.getWidth(), location[1] + view.getHeight()));
				launchShortcut(view, intent);
				closeFolderIfOpen();
			} else if (((tag instanceof FolderInfo)) && ((view instanceof FolderIcon))) {
				FolderIcon folderIcon = (FolderIcon) view;
				FolderInfo folderInfo = folderIcon.getFolderInfo();
				Folder folder = folderIcon.getFolder();
				// An opened flag with no Folder view is stale and is reset before deciding whether
				// to open.
				if ((folderInfo.opened)
						&& (folder == null))
					folderInfo.opened = false;
				if ((!folderInfo.opened) && (folder != null) && (!folder.isAnimatingOpen()))
				   {
					closeFolderIfOpen();
					openFolder(folderIcon);
				} else if (folder != null) {
					int page = this.mWorkspace.getPageForFolder(folder);
					if (folder.getState() != 1) {
						folder.getFolderInfo().opened = false;
						folder.detachAddButton();
					}
					if (page != this.mWorkspace.getCurrentPage()) {
						closeFolderIfOpen();
						openFolder(folderIcon);
					}
				}
			}
		}
	}

	public final boolean isEditMode() {
		return (this.mEditModeLayer != null) && (this.mEditModeLayer.isEditMode());
	}

	public final ViewGroup getContentContainer() {
		return this.mContentContainer;
	}

	/**
	 * On first run the guide activity is started and this one finishes at once, with teardown
	 * disabled; otherwise the splash is shown and every component is built before the loader
	 * starts.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Start.run(this, "ios_launcer");
		Load_FB_ads();
		if (PrefUtils.getBoolean(this, "is_first_run", true)) {
			startActivity(new Intent(this, GuideActivity.class));
			this.mShouldCleanUp = false;
			finish();
		} else {
			// Registered here and removed in onDestroy, which only runs its cleanup on this path.
			AppContext.getInstance().addListener(this.mUiHandler);
			Window window = getWindow();
			window.addFlags(256);
			window.setFlags(-65537, 65536);
			if (Build.VERSION.SDK_INT >= 19) {
				window.addFlags(67108864);
				window.addFlags(134217728);
			}
			// Reused if already built, so the splash is created at most once per instance.
			if (this.mSplashDialog == null) {
				this.mSplashDialog = new Dialog(this, StyleIds.splash_dialog_theme);
				this.mSplashDialog.setContentView(FolderLayoutIds.splash_dialog);
				this.mSplashDialog.setCancelable(false);
				this.mSplashDialog.getWindow().setGravity(17);
			}
			this.mSplashDialog.show();
			this.mLauncher = this;
			this.mInflater = getLayoutInflater();
			SettingsStore.init(this);
			this.mModel = new LauncherModel(this);
			// Callbacks are set before startLoader at the end so the bind methods can reach this
			// activity.
			this.mModel.setCallbacks(this.mLauncher);
			this.mDragController = new DragController(this);
			this.mThemeHelper = ThemeHelper.getInstance(this);
			this.mModelHelper = new ItemViewFactory(this);
			IntentFilter connectivityFilter = new IntentFilter();
			connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(this.mConnectivityReceiver, connectivityFilter);
			this.mAppWidgetManager = AppWidgetManager.getInstance(this);
			this.mAppWidgetHost = new LauncherAppWidgetHost(this);
			this.mAppWidgetHost.startListening();
			this.mStartupHelper = new StartupHelper(this);
			this.mStartupHelper.start();
			this.mShortcutHelper = new ShortcutHelper(this);
			this.mPaused = false;
			// Everything after this needs the inflated layout for findViewById.
			setContentView(FolderLayoutIds.launcher);
			DragController dragController = this.mDragController;
			this.mDragLayer = ((DragLayer) findViewById(ViewIds.drag_layer));
			this.mWorkspace = ((Workspace) findViewById(ViewIds.workspace));
			this.mContentContainer = ((ViewGroup) findViewById(ViewIds.content_container));
			View workspaceOverlay = findViewById(ViewIds.workspace_overlay);
			this.mContentContainer.setPadding(0, 0, 0, LauncherApp.getIconSize());
			this.mWorkspace.setupViews(this.mContentContainer, workspaceOverlay);
			this.mEditModeLayer = ((EditModeLayer) findViewById(ViewIds.edit_mode_layer));
			this.mPageIndicator = ((ScreenIndicator) findViewById(ViewIds.screen_indicator));
			this.mPageIndicator.setPages(this.mWorkspace.getChildCount(),
					this.mWorkspace.getCurrentPage());
			this.mWorkspace.setIndicator(this.mPageIndicator);
			// The workspace becomes the drag controller's drop, scroll and touch target;
			// openFolder later switches scroll and touch to a folder page and closeFolderIfOpen
			// switches them back.
			this.mDragLayer.setup(this, dragController);
			this.mWorkspace.setHapticFeedbackEnabled(false);
			this.mWorkspace.setOnLongClickListener(this);
			this.mWorkspace.setup(dragController);
			dragController.addDropTarget((DropTarget) this.mWorkspace);
			dragController.setScrollTarget((ScrollTarget) this.mWorkspace);
			dragController.setFolderLifecycle((FolderLifecycle) this.mDragLayer);
			dragController.setScrollView(this.mWorkspace);
			dragController.setTouchTarget((TouchTarget) this.mWorkspace);
			this.mHotseat = ((Hotseat) findViewById(ViewIds.hotseat));
			// The hotseat is added as a second drop target and then replaces the workspace as
			// touch target.
			this.mDragController.addDropTarget((DropTarget) this.mHotseat);
			this.mDragController.setTouchTarget((TouchTarget) this.mHotseat);
			this.mDeleteZone = ((DeleteZone) findViewById(ViewIds.delete_zone));
			this.mDeleteZone.setup(this, this.mDragController);
			this.mThumbnailView = ((ThumbnailView) findViewById(ViewIds.thumbnail_view));
			this.mThumbnailAdapter = new ThumbnailAdapter(this);
			this.mThumbnailView.setup(this.mWorkspace,
					this.mThumbnailAdapter);
			getContentResolver().registerContentObserver(
					LauncherSettings.CONTENT_URI, true,
					this.mSettingsObserver);
			IntentFilter closeDialogsFilter = new IntentFilter(
					"android.intent.action.CLOSE_SYSTEM_DIALOGS");
			registerReceiver(this.mCloseDialogReceiver, closeDialogsFilter);
			IntentFilter externalAppsFilter = new IntentFilter(
					"android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
			registerReceiver(this.mExternalAppReceiver, externalAppsFilter);
			IntentFilter packageFilter = new IntentFilter();
			packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
			packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
			packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
			packageFilter.addDataScheme("package");
			// The model receives package events here and external-app and configuration events in
			// the next filter; onDestroy's single unregisterReceiver call removes both
			// registrations.
			registerReceiver(this.mModel, packageFilter);
			IntentFilter externalAndConfigFilter = new IntentFilter();
			externalAndConfigFilter
					.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
			externalAndConfigFilter
					.addAction("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE");
			externalAndConfigFilter
					.addAction("android.intent.action.LOCALE_CHANGED");
			externalAndConfigFilter
					.addAction("android.intent.action.CONFIGURATION_CHANGED");
			registerReceiver(this.mModel, externalAndConfigFilter);
			IntentFilter timeFilter = new IntentFilter();
			timeFilter
					.addAction("android.intent.action.TIME_SET");
			timeFilter
					.addAction("android.intent.action.DATE_CHANGED");
			timeFilter
					.addAction("geak.intent.action.INNER_DATE_UPDATE");
			timeFilter
					.addAction("android.intent.action.SCREEN_OFF");
			timeFilter
					.addAction("android.intent.action.SCREEN_ON");
			// Every receiver registered here is unregistered in onDestroy; unregistering one that
			// was never registered throws IllegalArgumentException.
			registerReceiver(this.mTimeReceiver, timeFilter);
			IntentFilter dateUpdateFilter = new IntentFilter(
					"geak.intent.action.DATE_UPDATE");
			registerReceiver(this.mDateUpdateReceiver, dateUpdateFilter);
			IntentFilter installShortcutFilter = new IntentFilter(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			registerReceiver(this.mInstallShortcutReceiver, (IntentFilter) installShortcutFilter);
			IntentFilter themeChangedFilter = new IntentFilter(
					"geak.intent.action.theme_changed");
			registerReceiver(this.mThemeReceiver, (IntentFilter) themeChangedFilter);
			IntentFilter screenFilter = new IntentFilter();
			((IntentFilter) screenFilter)
					.addAction("android.intent.action.SCREEN_OFF");
			((IntentFilter) screenFilter)
					.addAction("android.intent.action.USER_PRESENT");
			registerReceiver(this.mScreenReceiver, (IntentFilter) screenFilter);
			// Static screen size used by folder centring and by addFolderItemsToWorkspace.
			Point displaySize = new Point();
			getWindowManager().getDefaultDisplay().getSize((Point) displaySize);
			screenWidth = ((Point) displaySize).x;
			screenHeight = ((Point) displaySize).y;
			Interpolator folderInterpolator = AnimationUtils.loadInterpolator(this,
					AnimIds.folder_interpolator);
			// All four slots get the same interpolator, so the distance index in
			// openFolderWithSlices only matters when it falls outside 0 to 3.
			this.mOverviewInterpolators[0] = folderInterpolator;
			this.mOverviewInterpolators[1] = folderInterpolator;
			this.mOverviewInterpolators[2] = folderInterpolator;
			this.mOverviewInterpolators[3] = folderInterpolator;
			boolean applyDefaultWallpaper = OsUtils.shouldApplyDefaultWallpaper();
			// The bundled raw wallpaper is decoded once and used both as the window background and
			// as the system wallpaper; read errors are only logged.
			if (applyDefaultWallpaper) {
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				String uri = "" + getPackageName() + "/raw/wallpaper_01";
				try {
					InputStream inputStream=AssetUtils.openStream(this, uri);
					if (inputStream != null) {
						Bitmap wallpaper = BitmapFactory.decodeStream(inputStream);
						getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), wallpaper));
						wallpaperManager.setBitmap(wallpaper);
					}
				} catch (IOException e) {
					Logger.error("Failed to set wallpaper: " + e);
				}
			}
			// After the user left through a leave hint the loader gets page -1, otherwise the
			// current page.
			if (sUserLeftHint)
				this.mModel.startLoader(true, -1);
			else
				this.mModel.startLoader(true, this.mWorkspace.getCurrentPage());
			Object context = AppContext.getContext();
			boolean initialized = AppUtils.isInitialized((Context) context);
			// LanternHelper is set up only when AppUtils reports the application context as not
			// yet initialized.
			if (!initialized)
				LanternHelper.init(this);
		}
	}

	/**
	 * Skipped when onCreate took the first-run path, since none of these objects were created
	 * then.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.mShouldCleanUp) {
			// The loader is stopped and its callbacks removed before resources are released, so no
			// bind reaches the activity mid-teardown.
			this.mWorkspace.removeCallbacks(this.mDeferredUpdate);
			this.mModel.stopLoader();
			this.mModel.setCallbacks(null);
			try {
				this.mAppWidgetHost.stopListening();
			} catch (NullPointerException e) {  
				Log.w( "Launcher", "problem while stopping AppWidgetHost during Launcher destruction", e);
			}
			this.mAppWidgetHost = null;
			TextKeyListener.getInstance().release();
			if (this.mModel != null)
				this.mModel.release();
			unregisterReceiver(this.mConnectivityReceiver);
			unregisterReceiver(this.mModel);
			getContentResolver().unregisterContentObserver(
					this.mSettingsObserver);
			unregisterReceiver(this.mExternalAppReceiver);
			unregisterReceiver(this.mCloseDialogReceiver);
			unregisterReceiver(this.mTimeReceiver);
			unregisterReceiver(this.mDateUpdateReceiver);
			unregisterReceiver(this.mScreenReceiver);
			unregisterReceiver(this.mInstallShortcutReceiver);
			unregisterReceiver(this.mThemeReceiver);
			this.mStartupHelper.stop();
			AppContext.getInstance().removeListener(this.mUiHandler);
			this.mDragLayer.release();
			((ViewGroup) this.mWorkspace.getParent()).removeAllViews();
			this.mWorkspace.removeAllViews();
			ThemeHelper.release();
			this.mModelHelper.release();
			this.mLauncher = null;
			AnimatorHelper.release();
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.mAttachedToWindow = false;
	}

	/**
	 * Acts only when loading has finished, the workspace is unlocked and overview is off; in that
	 * case the press is always reported as handled.
	 */
	@Override
	public final boolean onLongClick(View view) {
		boolean handled;
		if ((isModelReady()) && (!this.mWorkspaceLocked) && (!this.mOverviewMode)) {
			View cellLayout;
			// walk up to the enclosing cell layout
			for (cellLayout = view; !(cellLayout instanceof CellLayout); cellLayout = (View) cellLayout
					.getParent()) {
			}
			CellItemTag cellItemTag = (CellItemTag) cellLayout.getTag();
			if (((CellLayout) cellLayout).isFullScreen()) {
				handled = true;
			} else if (cellItemTag == null) {
				handled = true;
			} else {
				View itemView = cellItemTag.view;
				if ((this.mWorkspace.allowLongPress())
						&& (!this.mDragController.isDragging())) {
					// A press on an empty cell gives haptic feedback and enters edit mode; a press
					// on a folder does nothing, and any other item loses its new badge and starts
					// a drag.
					if (itemView == null) {
						 this.mWorkspace.performHapticFeedback(0,1);
						 this.mEditModeLayer.enterEditMode();
					} else if (!(itemView instanceof Folder)) {
						if ((itemView instanceof ShortcutIcon))
							((ShortcutIcon) itemView).clearNew();
						 this.mWorkspace.startDrag(cellItemTag);
					}
				}
				handled = true;
			}
		} else {
			handled = false;
		}
		return handled;
	  }

    /**
     * Returns false so touches always continue to normal handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return false;
    }

    /**
     * A MAIN intent, such as pressing home while the launcher shows, leaves edit mode if active,
     * otherwise closes the hidden-apps view, overview and panels, then runs HideKeyboardRunnable.
     */
    @Override
    protected final void onNewIntent(Intent intent)
    {
        boolean flag = true;
        super.onNewIntent(intent);
        // With bit 0x400000 set in the intent flags the runnable runs at once; otherwise it is
        // delayed 350 ms when the workspace lacks window focus.
        if((intent.getFlags() & 0x400000) == 0x400000)
            flag = false;
        mShowHideAppsOnResume = intent.getBooleanExtra(UPDATE_HIDEAPP_PASSWORD_ACTION, false);
        if("android.intent.action.MAIN".equals(intent.getAction()))
        {
            if(isEditMode())
                mEditModeLayer.exitEditMode();
            else
            {
                if(isHideAppsShowing())
                    mHideAppsView.hide();
                exitOverview();
                getWindow().closeAllPanels();
                Object obj = new HideKeyboardRunnable(this,flag);
                if(flag && !mWorkspace.hasWindowFocus())
                    mWorkspace.postDelayed(((Runnable) (obj)), 350L);
                else
                    ((Runnable) (obj)).run();

            }
        }
    }

    /**
     * Any drag in progress is cancelled and the controller reset so no drag survives leaving the
     * screen.
     */
    @Override
    protected final void onPause()
    {
        super.onPause();
        mPaused = true;
        mDragController.cancelDrag();
        mDragController.reset();
        com.facebook.appevents.AppEventsLogger.deactivateApp(this , "");
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle)
    {
        super.onRestoreInstanceState(bundle);
    }


    /**
     * A reload deferred while paused runs now for all pages, and the workspace stays locked until
     * bindWorkspaceComplete; the hidden-apps request from onNewIntent is handled after that.
     */
    @Override
    protected final void onResume()
    {
        super.onResume();
        mPaused = false;
        sUserLeftHint = false;
        if(mPendingResume)
        {
            mWorkspaceLocked = true;
            mModel.startLoader(true, -1);
            mPendingResume = false;
        }
        if(isHideAppsShowing())
            mHideAppsView.showKeyboard();
        if(mShowHideAppsOnResume)
            showHideApps();
        com.facebook.appevents.AppEventsLogger.activateApp(this , "");
    }

    /**
     * Stops the loader before a configuration change and hands back Boolean.TRUE as the retained
     * object.
     */
    @Override
    public final Object onRetainNonConfigurationInstance()
    {
        mModel.stopLoader();
        return Boolean.TRUE;
    }

    /**
     * State 0 sets mAttachedToWindow; when it is set and the workspace is unlocked, a one-off
     * pre-draw listener is added to the workspace's tree observer.
     */
    public final void onScrollStateChanged(int i)
    {
        mAttachedToWindow = i == 0;
        if(mAttachedToWindow && !mWorkspaceLocked)
        {
            ViewTreeObserver viewtreeobserver = mWorkspace.getViewTreeObserver();
            viewtreeobserver.addOnPreDrawListener(new WorkspaceDrawListener(this, viewtreeobserver));
        }
    }


    @Override
    public final void onTrimMemory(int i)
    {
        super.onTrimMemory(i);
    }


	/**
	 * Does nothing while another folder is open, the drag layer is animating or the workspace is
	 * locked; folders with container -102 open as a centred popup, others through
	 * openFolderWithSlices.
	 */
	public final void openFolder(FolderIcon foldericon) {
		if ((this.mWorkspace.getOpenFolder() == null) && (!this.mDragLayer.isAnimating())
				&& (!this.mWorkspaceLocked)) {
			Folder folder = foldericon.getFolder();
			if (folder.getState() != 1) {
				folder.mInfo.opened = true;
				if (isTemporaryFolder(folder.mInfo)) {
					Folder tempFolder = foldericon.getFolder();
					CellLayout cellLayout = this.mWorkspace.getCurrentCellLayout();
					if ((tempFolder != null) && (cellLayout != null)
							&& (tempFolder.getParent() == null)) {
						this.mWorkspace.setFolderOpened(true);
						foldericon.onFolderOpened();
						// Centred vertically; a folder 800 px tall on a 1920 px screen gets a top
						// of 560.
						int folderTop = (screenHeight - tempFolder.computeHeight()) / 2;
						this.mHotseat.setVisibility(View.VISIBLE);
						this.mDragLayer.addView(tempFolder);
						// Drag scrolling and touch move to the folder's page layout while it is
						// open; closeFolderIfOpen puts the workspace back.
						this.mDragController
								.setScrollTarget((ScrollTarget) tempFolder.getPageLayout());
						this.mDragController
								.setFolderLifecycle((FolderLifecycle) tempFolder);
						this.mDragController
								.setTouchTarget((TouchTarget) tempFolder.getPageLayout());
						tempFolder.prepareForDrag(folderTop);
						// One alpha holder fades both the hotseat and the page indicator out while
						// the folder scales up from nothing.
						PropertyValuesHolder fadeOut = PropertyValuesHolder
								.ofFloat(View.ALPHA, new float[] { 1.0F, 0.0F });
						ObjectAnimator hotseatAnimator = ObjectAnimator
								.ofPropertyValuesHolder(this.mHotseat, new PropertyValuesHolder[] { fadeOut });
						ObjectAnimator indicatorAnimator = ObjectAnimator
								.ofPropertyValuesHolder(this.mPageIndicator, new PropertyValuesHolder[] { fadeOut });
						ObjectAnimator folderAnimator = ObjectAnimator
								.ofPropertyValuesHolder(tempFolder, new PropertyValuesHolder[] {
										PropertyValuesHolder.ofFloat(
												View.SCALE_X,
												new float[] { 0.0F, 1.0F }),
										PropertyValuesHolder.ofFloat(
												View.SCALE_Y, new float[] { 0.0F,
														1.0F }) });
						folderAnimator.addListener(new FolderOpenAnimatorListener(this,
										tempFolder));
						folderAnimator.addUpdateListener(new CellLayoutFadeListener(this,cellLayout));
						AnimatorSet animatorSet = AnimatorHelper.createAnimatorSet();
						animatorSet.playTogether(folderAnimator,
								hotseatAnimator, indicatorAnimator);
						animatorSet.setInterpolator(new AccelerateInterpolator());
						animatorSet.start();
					}
				} else {
					openFolderWithSlices(foldericon);
				}
			}
		}
	}

	// Opens a regular folder by splitting the current page into four slices that move apart
	private void openFolderWithSlices(FolderIcon foldericon) {
		// Returns early when there is no folder or page or the folder is already attached, so a
		// second call cannot add it twice.
		Folder folder = foldericon.getFolder();
		CellLayout cellLayout = this.mWorkspace.getCurrentCellLayout();
		if ((folder == null) || (cellLayout == null)
				|| (folder.getParent() != null))
			return;
		this.mWorkspace.setFolderOpened(true);
		foldericon.onFolderOpened();
		int folderTop = (screenHeight - folder
				.computeHeight()) / 2;
		int folderLeft = (screenWidth - folder.computeWidth()) / 2;
		Folder iconFolder = foldericon.getFolder();
		this.mWorkspaceRect = new Rect();
		cellLayout.getGlobalVisibleRect(this.mWorkspaceRect);
		this.mFolderTargetRect = new Rect();
		foldericon.getPreviewView().getGlobalVisibleRect(this.mFolderTargetRect);
		Rect iconRect = new Rect();
		foldericon.getIconView().getGlobalVisibleRect(iconRect);
		Rect titleRect = new Rect();
		foldericon.getTitleView().getGlobalVisibleRect(titleRect);
		int folderHeight = iconFolder.computeHeight();
		// Sets the folder's starting scale to 0.22 and the slices' end scale to its inverse (about
		// 4.545), so slices grow as much as the folder shrank.
		this.mFolderScaleRatio = 0.22F;
		this.mFolderMaxScale = (1.0F / this.mFolderScaleRatio);
		workspaceHeight = cellLayout.getContentHeight();
		this.mFolderIconLeft = iconRect.left;
		this.mFolderIconTop = iconRect.top;
		this.mFolderIconRight = iconRect.right;
		this.mFolderIconBottom = titleRect.bottom;
		// Vertical offset for the crops: half of the page height left below the icon plus the
		// preview's top.
		int m = (workspaceHeight
				- this.mFolderIconBottom + this.mFolderTargetRect.top) / 2;
		cellLayout.setDrawingCacheEnabled(true);
		// The drawing cache is the page image the four slices are cropped from; when it is null no
		// crops are made.
		Bitmap pageBitmap = cellLayout.getDrawingCache();
		if (pageBitmap != null) {
			if (this.mFolderTopView == null)
				this.mFolderTopView = createFolderSlice();
			// This crop spans from the page's left edge to the icon's left edge, at least 1 px
			// wide, starting sliceTop below the page top.
			int sliceTop = this.mFolderIconTop - this.mWorkspaceRect.top - m;
			this.mFolderSliceTopBitmap = cropBitmap(pageBitmap, 0, sliceTop,
					Math.max(this.mFolderIconLeft - this.mWorkspaceRect.left, 1),
					workspaceHeight);
			this.mFolderTopView.setImageBitmap(this.mFolderSliceTopBitmap);
			((FrameLayout.LayoutParams) this.mFolderTopView
					.getLayoutParams()).topMargin = (this.mFolderIconTop - m);
			((FrameLayout.LayoutParams) this.mFolderTopView
					.getLayoutParams()).leftMargin = this.mWorkspaceRect
					.left;
			this.mDragLayer.addView(this.mFolderTopView);
			if (this.mFolderLeftView == null)
				this.mFolderLeftView = createFolderSlice();
			// This crop is the full-width band above sliceTop, empty when sliceTop is 0 or less.
			if (sliceTop > 0) {
				this.mFolderSliceLeftBitmap = cropBitmap(pageBitmap, 0, 0,
						pageBitmap.getWidth(), sliceTop);
				this.mFolderLeftView.setImageBitmap(this.mFolderSliceLeftBitmap);
				((FrameLayout.LayoutParams) this.mFolderLeftView
						.getLayoutParams()).topMargin = this.mWorkspaceRect
						.top;
				((FrameLayout.LayoutParams) this.mFolderLeftView
						.getLayoutParams()).leftMargin = this.mWorkspaceRect
						.left;
			} else {
				this.mFolderLeftView.setImageBitmap(null);
			}
			this.mDragLayer.addView(this.mFolderLeftView);
			if (this.mFolderRightView == null)
				this.mFolderRightView = createFolderSlice();
			// This crop runs from the icon's right edge to the page's right edge and is placed at
			// the icon's right.
			int rightSliceLeft = this.mFolderIconRight - this.mWorkspaceRect.left;
			this.mFolderSliceRightBitmap = cropBitmap(pageBitmap, rightSliceLeft, sliceTop,
					pageBitmap.getWidth() - rightSliceLeft,
					workspaceHeight);
			this.mFolderRightView.setImageBitmap(this.mFolderSliceRightBitmap);
			((FrameLayout.LayoutParams) this.mFolderRightView
					.getLayoutParams()).topMargin = (this.mFolderIconTop - m);
			((FrameLayout.LayoutParams) this.mFolderRightView
					.getLayoutParams()).leftMargin = this.mFolderIconRight;
			this.mDragLayer.addView(this.mFolderRightView);
			if (this.mFolderBottomView == null)
				this.mFolderBottomView = createFolderSlice();
			// This crop covers everything below the icon's title, only when that line lies inside
			// the page image.
			int n = this.mFolderIconBottom
					- this.mWorkspaceRect.top;
			if ((n > 0) && (pageBitmap.getHeight() > n)) {
				this.mFolderSliceBottomBitmap = cropBitmap(pageBitmap, 0, n,
						pageBitmap.getWidth(), pageBitmap.getHeight() - n);
				this.mFolderBottomView
						.setImageBitmap(this.mFolderSliceBottomBitmap);
				((FrameLayout.LayoutParams) this.mFolderBottomView
						.getLayoutParams()).topMargin = this.mFolderIconBottom;
				((FrameLayout.LayoutParams) this.mFolderBottomView
						.getLayoutParams()).leftMargin = this.mWorkspaceRect
						.left;
			} else {
				this.mFolderBottomView.setImageBitmap(null);
			}
			this.mDragLayer.addView(this.mFolderBottomView);
		} else if (this.mFolderTopView == null) {
			// Without a page image the slices stay empty, but the animation below still runs on them.
			this.mFolderTopView = createFolderSlice();
			this.mFolderLeftView = createFolderSlice();
			this.mFolderRightView = createFolderSlice();
			this.mFolderBottomView = createFolderSlice();
		}
		int pivotOffsetX = this.mFolderTargetRect.left - folderLeft;
		int pivotOffsetY = this.mFolderTargetRect.top - folderTop;
		// Folder pivots are enlarged by 1 / (1 - 0.22), about 1.282, so an offset of 100 px
		// becomes a pivot of about 128 px.
		float scaleFactor = folderHeight / (folderHeight - folderHeight
				* this.mFolderScaleRatio);
		float pivotX = pivotOffsetX * scaleFactor;
		float pivotY = pivotOffsetY * scaleFactor;
		iconFolder.setPivotX(pivotX);
		iconFolder.setPivotY(pivotY);
		this.mFolderTranslateLeft = this.mFolderIconLeft;
		this.mFolderTranslateRight = (screenWidth
				- this.mFolderIconRight);
		// Each slice gets a pivot that lines up with the folder's scaled pivot, so everything
		// appears to grow out of the folder preview.
		float topPivotX = this.mFolderIconLeft;
		float topPivotY = m + this.mFolderScaleRatio
				* pivotY;
		this.mFolderTopView.setPivotX(topPivotX);
		this.mFolderTopView.setPivotY(topPivotY);
		float scaledPivotX = pivotX * this.mFolderScaleRatio + this.mFolderTargetRect.left;
		float leftPivotY = this.mFolderTargetRect.top
				- this.mWorkspaceRect.top + this.mFolderScaleRatio
				* pivotY;
		this.mFolderLeftView.setPivotX(scaledPivotX);
		this.mFolderLeftView.setPivotY(leftPivotY);
		float rightPivotY = m + this.mFolderScaleRatio
				* pivotY;
		this.mFolderRightView.setPivotX(0.0F);
		this.mFolderRightView.setPivotY(rightPivotY);
		float bottomPivotY = iconRect.height()
				- this.mFolderScaleRatio * pivotY + titleRect.height();
		this.mFolderBottomView.setPivotX(scaledPivotX);
		this.mFolderBottomView.setPivotY(-bottomPivotY);
		Rect hotseatRect = new Rect();
		this.mHotseat.getGlobalVisibleRect(hotseatRect);
		float hotseatPivotY = hotseatRect.top - this.mFolderTargetRect.top
				- this.mFolderScaleRatio * pivotY;
		this.mHotseat.setPivotX(scaledPivotX);
		this.mHotseat.setPivotY(-hotseatPivotY);
		Rect indicatorRect = new Rect();
		this.mPageIndicator.getGlobalVisibleRect(indicatorRect);
		float indicatorPivotX = scaledPivotX - indicatorRect.left;
		float indicatorPivotY = indicatorRect.top - this.mFolderTargetRect.top
				- pivotY * this.mFolderScaleRatio;
		this.mPageIndicator.setPivotX(indicatorPivotX);
		this.mPageIndicator.setPivotY(-indicatorPivotY);
		// The real page is hidden while the slices stand in for it.
		cellLayout.setAlpha(0.0F);
		this.mHotseat.setVisibility(View.VISIBLE);
		this.mDragLayer.addView(folder);
		this.mDragController
				.setScrollTarget((ScrollTarget) folder.getPageLayout());
		this.mDragController
				.setFolderLifecycle((FolderLifecycle) folder);
		this.mDragController
				.setTouchTarget((TouchTarget) folder.getPageLayout());
		folder.prepareForDrag(folderTop);
		PropertyValuesHolder sliceAlpha = PropertyValuesHolder
				.ofFloat(View.ALPHA, new float[] { 1.0F, this.mFolderStartAlpha });
		PropertyValuesHolder sliceScaleX = PropertyValuesHolder
				.ofFloat(View.SCALE_X, new float[] { 1.0F,
						this.mFolderMaxScale });
		PropertyValuesHolder sliceScaleY = PropertyValuesHolder
				.ofFloat(View.SCALE_Y, new float[] { 1.0F,
						this.mFolderMaxScale });
		PropertyValuesHolder folderScaleX = PropertyValuesHolder
				.ofFloat(View.SCALE_X, new float[] {
						this.mFolderScaleRatio, 1.0F });
		PropertyValuesHolder folderScaleY = PropertyValuesHolder
				.ofFloat(View.SCALE_Y, new float[] {
						this.mFolderScaleRatio, 1.0F });
		PropertyValuesHolder topTranslation = PropertyValuesHolder
				.ofFloat(View.TRANSLATION_X, new float[] { 0.0F,
						-this.mFolderTranslateLeft });
		PropertyValuesHolder rightTranslation = PropertyValuesHolder
				.ofFloat(View.TRANSLATION_X, new float[] { 0.0F,
						this.mFolderTranslateRight });
		ObjectAnimator folderAnimator = ObjectAnimator
				.ofPropertyValuesHolder(folder, new PropertyValuesHolder[] {
						folderScaleX,
						folderScaleY });
		ObjectAnimator topAnimator = ObjectAnimator
				.ofPropertyValuesHolder(this.mFolderTopView, new PropertyValuesHolder[] {
						sliceAlpha, topTranslation,
						sliceScaleX, sliceScaleY });
		ObjectAnimator leftAnimator = ObjectAnimator
				.ofPropertyValuesHolder(this.mFolderLeftView, new PropertyValuesHolder[] {
						sliceAlpha,
						sliceScaleX, sliceScaleY });
		ObjectAnimator rightAnimator = ObjectAnimator
				.ofPropertyValuesHolder(this.mFolderRightView, new PropertyValuesHolder[] {
						sliceAlpha, rightTranslation,
						sliceScaleX, sliceScaleY });
		ObjectAnimator bottomAnimator = ObjectAnimator
				.ofPropertyValuesHolder(this.mFolderBottomView, new PropertyValuesHolder[] {
						sliceAlpha, sliceScaleX,
						sliceScaleY });
		ObjectAnimator hotseatAnimator = ObjectAnimator
				.ofPropertyValuesHolder(this.mHotseat, new PropertyValuesHolder[] {
						sliceAlpha, sliceScaleX,
						sliceScaleY });
		ObjectAnimator indicatorAnimator = ObjectAnimator
				.ofPropertyValuesHolder(this.mPageIndicator, new PropertyValuesHolder[] {
						sliceAlpha, sliceScaleX,
						sliceScaleY });
		folderAnimator
				.addListener(new FolderOpenAnimatorListener(this, folder));
		folderAnimator.addUpdateListener(new LauncherAnimatorUpdateListener(this));
		AnimatorSet animatorSet = AnimatorHelper.createAnimatorSet();
		animatorSet.playTogether(topAnimator,
						leftAnimator, rightAnimator,
						bottomAnimator, hotseatAnimator,
						indicatorAnimator, folderAnimator);
		// the interpolator depends on how far the folder sits from the page centre
		Rect targetRect = this.mFolderTargetRect;
		int width = this.mWorkspaceRect.width();
		int height = this.mWorkspaceRect.height();
		int centerX = targetRect.centerX();
		int centerY = targetRect.centerY();
		int halfWidth = width / 2;
		int halfHeight = height / 2;
		double widthSquared = Math.pow(width, 2.0D);
		double distanceStep = Math.sqrt(Math.pow(height, 2.0D) + widthSquared) / 8.0D;
		int interpolatorIndex = (int) (Math
				.sqrt(Math.pow(centerX - halfWidth, 2.0D) + Math.pow(centerY - halfHeight, 2.0D)) / distanceStep);
		if ((interpolatorIndex >= 0) && (interpolatorIndex < this.mOverviewInterpolators.length))
			this.mOpenInterpolator = this.mOverviewInterpolators[interpolatorIndex];
		else
			this.mOpenInterpolator = this.mAccelerateInterpolator;
		animatorSet.setInterpolator(this.mOpenInterpolator);
		animatorSet.start();
	}

	/**
	 * Moves an existing shortcut to the next free workspace cell and updates its database row
	 * rather than inserting a new one.
	 */
	final void addToWorkspace(ShortcutInfo shortcutInfo) {
		int[] cell = new int[2];
		shortcutInfo.screen = findFreeCell(cell);
		shortcutInfo.cellX = cell[0];
		shortcutInfo.cellY = cell[1];
		shortcutInfo.container = -100L;
		this.mModel.updateItemInDatabase(shortcutInfo);
		View view = createShortcutView(shortcutInfo);
		this.mWorkspace.addItemInScreen(view, shortcutInfo.container,
				shortcutInfo.screen, shortcutInfo.cellX,
				shortcutInfo.cellY, 1, 1);
	}

	/**
	 * Skipped while the folder is in state 1 or paging; drag scroll and lifecycle go back to the
	 * workspace and drag layer before the close animation starts.
	 */
	public final void closeFolderIfOpen() {
		Folder folder = this.mWorkspace.getOpenFolder();
		if ((folder != null)
				&& (folder.getState() != 1)
				&& (!folder.isPaging())) {
			if (folder.isNameEdited())
				folder.closeKeyboard();
			this.mDragController.setScrollTarget((ScrollTarget) this.mWorkspace);
			this.mDragController
					.setFolderLifecycle((FolderLifecycle) this.mDragLayer);
			if (isTemporaryFolder(folder.mInfo)) {
				Folder tempFolder = this.mWorkspace.getOpenFolder();
				CellLayout cellLayout = this.mWorkspace
						.getCurrentCellLayout();
				// Popup folders shrink to nothing over 360 ms while the hotseat and indicator fade
				// back in.
				if ((tempFolder != null) && (cellLayout != null)) {
					tempFolder.detachAddButton();
					PropertyValuesHolder fadeIn = PropertyValuesHolder
							.ofFloat(View.ALPHA, new float[] { 0.0F, 1.0F });
					ObjectAnimator hotseatAnimator = ObjectAnimator
							.ofPropertyValuesHolder(this.mHotseat, new PropertyValuesHolder[] { fadeIn });
					ObjectAnimator indicatorAnimator = ObjectAnimator
							.ofPropertyValuesHolder(this.mPageIndicator, new PropertyValuesHolder[] { fadeIn });
					ObjectAnimator folderAnimator = ObjectAnimator
							.ofPropertyValuesHolder(tempFolder, new PropertyValuesHolder[] {
									PropertyValuesHolder.ofFloat(
											View.SCALE_X,
											new float[] { 1.0F, 0.0F }),
									PropertyValuesHolder.ofFloat(
											View.SCALE_Y, new float[] { 1.0F,
													0.0F }) });
					folderAnimator
							.addUpdateListener(new CellLayoutFadeInListener(this,
									cellLayout));
					AnimatorSet animatorSet = AnimatorHelper
							.createAnimatorSet();
					animatorSet.setDuration(360L);
					animatorSet
							.addListener(new FolderCloseAnimatorListener2(this,
									tempFolder, cellLayout));
					animatorSet
							.playTogether(folderAnimator, hotseatAnimator,
									indicatorAnimator);
					animatorSet.setInterpolator(new DecelerateInterpolator());
					animatorSet.start();
				}
			} else {
				Folder regularFolder = this.mWorkspace
						.getOpenFolder();
				CellLayout cellLayout = this.mWorkspace
						.getCurrentCellLayout();
				if ((regularFolder != null) && (cellLayout != null)) {
					regularFolder.detachAddButton();
					// Regular folders replay the open animation backward from the fields stored by
					// openFolderWithSlices, so the slice views and distances must still be in
					// place.
					ObjectAnimator folderAnimator = ObjectAnimator
							.ofPropertyValuesHolder(regularFolder, new PropertyValuesHolder[] {
									PropertyValuesHolder.ofFloat(
											View.SCALE_X,
											new float[] {
													1.0F,
													this.mFolderScaleRatio }),
									PropertyValuesHolder.ofFloat(
											View.SCALE_Y, new float[] {
													1.0F,
													this.mFolderScaleRatio }) });
					PropertyValuesHolder sliceAlpha = PropertyValuesHolder
							.ofFloat(View.ALPHA, new float[] {
									this.mFolderStartAlpha, 1.0F });
					PropertyValuesHolder sliceScaleX = PropertyValuesHolder
							.ofFloat(View.SCALE_X, new float[] {
									this.mFolderMaxScale, 1.0F });
					PropertyValuesHolder sliceScaleY = PropertyValuesHolder
							.ofFloat(View.SCALE_Y, new float[] {
									this.mFolderMaxScale, 1.0F });
					PropertyValuesHolder topTranslation = PropertyValuesHolder
							.ofFloat(View.TRANSLATION_X, new float[] {
									-this.mFolderTranslateLeft, 0.0F });
					PropertyValuesHolder rightTranslation = PropertyValuesHolder
							.ofFloat(View.TRANSLATION_X, new float[] {
									this.mFolderTranslateRight, 0.0F });
					ObjectAnimator topAnimator = ObjectAnimator
							.ofPropertyValuesHolder(this.mFolderTopView, new PropertyValuesHolder[] {
									sliceAlpha,
									topTranslation,
									sliceScaleX,
									sliceScaleY });
					ObjectAnimator leftAnimator = ObjectAnimator
							.ofPropertyValuesHolder(this.mFolderLeftView, new PropertyValuesHolder[] {
									sliceAlpha,
									sliceScaleX,
									sliceScaleY });
					ObjectAnimator rightAnimator = ObjectAnimator
							.ofPropertyValuesHolder(this.mFolderRightView, new PropertyValuesHolder[] {
									sliceAlpha,
									rightTranslation,
									sliceScaleX,
									sliceScaleY });
					ObjectAnimator bottomAnimator = ObjectAnimator
							.ofPropertyValuesHolder(this.mFolderBottomView, new PropertyValuesHolder[] {
									sliceAlpha,
									sliceScaleX,
									sliceScaleY });
					ObjectAnimator hotseatAnimator = ObjectAnimator
							.ofPropertyValuesHolder(this.mHotseat, new PropertyValuesHolder[] {
									sliceAlpha,
									sliceScaleX,
									sliceScaleY });
					ObjectAnimator indicatorAnimator = ObjectAnimator
							.ofPropertyValuesHolder(this.mPageIndicator, new PropertyValuesHolder[] {
									sliceAlpha,
									sliceScaleX,
									sliceScaleY });
					ValueAnimator scrollAnimator = AnimatorHelper
							.animateFloats(new float[] { 1.0F, 0.0F });
					scrollAnimator
							.addUpdateListener(new FolderScrollUpdateListener(this, regularFolder));
					 ValueAnimator updateAnimator = AnimatorHelper
							.animateFloats(new float[] { 0.0F, 1.0F });
					// The set's 360 ms duration is applied to each child, so this animator runs
					// from 180 ms to 540 ms after the start.
					updateAnimator.setStartDelay(180L);
					updateAnimator
							.addUpdateListener(new FolderUpdateListener(this, regularFolder));
					AnimatorSet animatorSet = AnimatorHelper.createAnimatorSet();
					animatorSet.setDuration(360L);
					animatorSet.addListener(new FolderCloseAnimatorListener(this, regularFolder,cellLayout));
					animatorSet.playTogether(
									topAnimator, leftAnimator,
									rightAnimator, bottomAnimator,folderAnimator, scrollAnimator,
									updateAnimator, hotseatAnimator,indicatorAnimator);
					// Same curve as the open animation when a sliced folder was opened before.
					Interpolator interpolator;
					if (this.mOpenInterpolator != null)
						interpolator = this.mOpenInterpolator;
					else
						interpolator = this.mAccelerateInterpolator;
					animatorSet.setInterpolator(interpolator);
					animatorSet.start();
				}
			}
		}
	}

	/**
	 * Only from an idle workspace; the view is inflated once, attached to the drag layer when
	 * detached, and shown in verify mode if onNewIntent asked for it.
	 */
	public final void showHideApps() {
		if (isWorkspaceIdle()) {
			if (this.mHideAppsView == null) {
				this.mHideAppsView = ((HideAppsView) View.inflate(this,
						FolderLayoutIds.hide_apps_view, null));
				this.mHideAppsView.setLauncher(this);
			}
			if (this.mHideAppsView.getParent() == null)
				this.mDragLayer.addView(this.mHideAppsView);
			this.mHideAppsView.setVerifyMode(this.mShowHideAppsOnResume);
			this.mShowHideAppsOnResume = false;
			this.mHideAppsView.show();
		}
	}

	public final ThumbnailView getThumbnailView() {
		return this.mThumbnailView;
	}

	/**
	 * Posted to the UI handler, so overview closes after the current event finishes.
	 */
	public final void dismissOverviewIfActive() {
		if (this.mOverviewMode)
			this.mUiHandler.post(new DismissOverviewRunnable(this));
	}

	@Override
	protected final void onUserLeaveHint() {
		super.onUserLeaveHint();
		sUserLeftHint = true;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
	}

	// While paused, remembers that the workspace has to be reloaded on resume
	@Override
	public final boolean consumeResumeFlag() {
		// Bind callbacks call this so that binding while paused sets mPendingResume and a full
		// reload runs on resume.
		boolean bool = true;
		if (this.mPaused)
			this.mPendingResume = true;
		else
			bool = false;
		return bool;
	}

	@Override
	public final void onPendingPageAdded(int page) {
		this.mPendingPages.add(Integer.valueOf(page));
	}

	/**
	 * Returns -1 before the workspace exists.
	 */
	@Override
	public final int getCurrentPage() {
		return this.mWorkspace != null ? this.mWorkspace.getCurrentPage() : -1;
	}

	public final boolean isWorkspaceLocked() {
		return this.mWorkspaceLocked;
	}

	/**
	 * Cancels any drag, clears each component's new mark, and adds an icon for every component
	 * that is neither on the workspace nor excluded; adding to the set keeps duplicates in the
	 * list down to one icon.
	 */
	@Override
	public final void onPackagesRemoved(ArrayList apps) {
		if (this.mDragController.isDragging())
			this.mDragController.cancelDrag();
		HashSet set = collectShortcutComponents();
		for (PendingAddInfo pendingInfo : (ArrayList<PendingAddInfo>) apps) {
			PackageHelper.removeNewMark(pendingInfo.componentName);
			if (!set.contains(pendingInfo.componentName)) {
				LauncherModel model = this.mModel;
				boolean excluded = LauncherModel.isExcluded(pendingInfo.componentName);
				if (!excluded) {
					addPendingItem(pendingInfo);
					set.add(pendingInfo.componentName);
				}
			}
		}
	}

	/**
	 * Each package's launchable activities become component names; the workspace and drag
	 * controller update when some were found, when the change is permanent, or when the package is
	 * enabled.
	 */
	@Override
	public final void onPackagesAvailable(ArrayList packageNames, boolean permanent) {
		if (this.mDragController.isDragging())
			this.mDragController.cancelDrag();
		ArrayList components = new ArrayList();
		for (String packageName : (ArrayList<String>) packageNames) {
			for (ResolveInfo resolveInfo : (List<ResolveInfo>) PackageHelper.queryActivities(this, packageName)) {
				components.add(new ComponentName(
						resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name));
			}
			if ((components.size() > 0)
					|| (permanent)
					|| (PackageHelper.isPackageEnabled(this, packageName))) {
				this.mWorkspace.updateShortcuts(packageNames,components, permanent);
				this.mDragController.updateComponents(components);
			}
		}
	}

	/**
	 * Adds an icon for each new app not already present and not excluded; the set stops duplicates
	 * within the same list.
	 */
	@Override
	public final void onAppsAdded(ArrayList apps) {
		HashSet components = collectShortcutComponents();
		Iterator iterator = apps.iterator();
		while (iterator.hasNext()) {
			PendingAddInfo pendingInfo = (PendingAddInfo) iterator
					.next();
			if (!components.contains(pendingInfo.componentName)) {
				LauncherModel model = this.mModel;
				if (!LauncherModel.isExcluded(pendingInfo.componentName)) {
					addPendingItem(pendingInfo);
					components.add(pendingInfo.componentName);
				}
			}
		}
	}

	@Override
	public final void onAppsUpdated(ArrayList apps) {
		if (this.mDragController.isDragging())
			this.mDragController.cancelDrag();
		this.mWorkspace.updateItems(apps);
	}

	/**
	 * Ends a load: restores focus, dismisses the splash, unlocks the workspace, and tells the
	 * startup helper and BlacklistUtils that the launcher is ready.
	 */
	@Override
	public final void bindWorkspaceComplete() {
		consumeResumeFlag();
		if (this.mSavedState != null) {
			if (!this.mWorkspace.hasFocus())
				this.mWorkspace.getCurrentCellLayout().requestFocus();
			this.mSavedState = null;
		}
		if (this.mSplashDialog != null) {
			this.mSplashDialog.dismiss();
			this.mSplashDialog = null;
		}
		this.mWorkspaceLocked = false;
		this.mStartupHelper.onBindingFinished();
		BlacklistUtils.setLauncherReady(true);
	}

	/**
	 * Widgets get a host view and component items a factory view; any other item type is ignored.
	 */
	@Override
	public final void bindAppWidget(ItemInfo itemInfo) {
		consumeResumeFlag();
		if (itemInfo instanceof LauncherWidgetInfo)
			bindWidgetView((LauncherWidgetInfo) itemInfo);
		else if (itemInfo instanceof ComponentItemInfo)
			bindShortcutView((ComponentItemInfo) itemInfo);
	}

	/**
	 * The static map is cleared before the new folders are added, so folders missing from this
	 * load are forgotten.
	 */
	@Override
	public final void bindFolders(HashMap folders) {
		consumeResumeFlag();
		sFolderInfosById.clear();
		sFolderInfosById.putAll(folders);
	}

	/**
	 * Binds items from start up to but not including end; container -101 goes to the hotseat,
	 * types 0 and 1 become shortcut icons, type 3 a folder icon, and other types are skipped.
	 */
	@Override
	public final void bindItems(ArrayList items, int start, int end) {
		consumeResumeFlag();
		for (int k = start; k < end; k++) {
			ItemInfo itemInfo = (ItemInfo) items.get(k);
			if (itemInfo.container == -101L) {
				this.mHotseat.bindItem(itemInfo);
			} else {
				switch (itemInfo.itemType) {
				case 1:
				case 0:
					ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
					View view = createShortcutView(shortcutInfo);
					this.mWorkspace.addInScreen(view, itemInfo.container,
							itemInfo.screen, itemInfo.cellX,
							itemInfo.cellY, 1, 1, false);

					break;
				case 3:
					FolderInfo folderInfo = (FolderInfo) itemInfo;
					FolderIcon folderIcon = FolderIcon.fromXml(
							FolderLayoutIds.folder_icon, this,
							this.mWorkspace.getCurrentCellLayout(),
							folderInfo);
					this.mWorkspace.addInScreen(folderIcon, itemInfo.container,
							itemInfo.screen, itemInfo.cellX,
							itemInfo.cellY, 1, 1, false);

					break;
				default:
					break;
				}

			}
		}
		// One layout request after the whole range instead of one per item.
		this.mWorkspace.requestLayout();
	}

	/**
	 * Ignored in edit mode; -1025 is the complement of 1024, so showing the status bar clears
	 * exactly the bit that hiding sets.
	 */
	final void setFullscreen(boolean showStatusBar) {
		if (!isEditMode()) {
			WindowManager.LayoutParams params = getWindow()
					.getAttributes();
			if (showStatusBar)
				params.flags &= -1025;
			else
				params.flags |= 1024;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * From API 16 the activity scales up from the view's bounds; below it the launcher's own enter
	 * and exit animations are used.
	 */
	final boolean launchShortcut(View view, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		boolean launched;
		try {
			if (Build.VERSION.SDK_INT >= 16)
				startActivity(
						intent,
						ActivityOptions.makeScaleUpAnimation(view, 0, 0,
								view.getMeasuredWidth(),
								view.getMeasuredHeight()).toBundle());
			else{
				startActivity(intent);
				overridePendingTransition(AnimRes.enter, AnimRes.exit);
			}
			// A successful launch clears the new badge of the icon that holds the tapped view.
			if ((view.getParent() instanceof ShortcutIcon)){
				((ShortcutIcon) view.getParent()).clearNew();
			}
			launched = true;
		} catch (Exception e) {
			// On failure a disabled app gets a dialog and any other app a toast, and false is
			// returned.
			if (PackageHelper.isDisabled(intent.getComponent()))
				showConfirmDialog(StringIds.app_disabled_title, StringIds.app_disabled_message,
						new LauncherDialogClickListener(this), null);
			else
				showToast(StringIds.activity_not_found);
			launched = false;
		}
		return launched;
	}

	public final void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Ready means the model is not loading; long presses wait for this.
	 */
	final boolean isModelReady() {
		return !this.mModel.isLoading();
	}

	/**
	 * Only the view built for the component is removed; the database row is left as it is.
	 */
	public final void removeItemFromModel(ComponentItemInfo componentInfo) {
		this.mModelHelper.removeView(componentInfo.getComponentName());
	}

	final void attachShortcutHelper() {
		this.mShortcutHelper.show(this);
	}

	final void detachShortcutHelper() {
		this.mShortcutHelper.hide(this);
	}

	// Moves every shortcut of the folder onto the workspace and removes the folder
	static void addFolderItemsToWorkspace(Launcher launcher, FolderInfo folderInfo) {
		int[] cell = new int[2];
		// Items fly in from the top centre; with a 1080 px screen the origin is (540, 0), so a
		// cell at (810, 400) starts 270 px left and 400 px up and slides into place over 500 ms.
		int[] origin = { screenWidth / 2, 0 };
		int[] point = new int[2];
		for (ShortcutInfo shortcutInfo : (ArrayList<ShortcutInfo>) folderInfo.contents) {
			int page = launcher.findFreeCell(cell);
			int pageCount = launcher.mWorkspace.getChildCount() - (launcher.mLauncher.isEditMode() ? 1 : 0);
			while (page > pageCount - 1) {
				if (launcher.mWorkspace.getOrCreatePage(pageCount) != null)
					pageCount++;
			}
			shortcutInfo.screen = page;
			shortcutInfo.cellX = cell[0];
			shortcutInfo.cellY = cell[1];
			shortcutInfo.container = -100L;
			View view = launcher.createShortcutView(shortcutInfo);
			CellLayout layout = launcher.mWorkspace.getPageAt(page);
			layout.cellToPoint(shortcutInfo.cellX, shortcutInfo.cellY, point);
			int dx = point[0] - origin[0];
			int dy = point[1] - origin[1];
			TranslateAnimation animation = new TranslateAnimation(-dx, 0.0F, -dy, 0.0F);
			animation.setDuration(500L);
			view.startAnimation(animation);
			CellLayout.LayoutParams params = new CellLayout.LayoutParams(shortcutInfo.cellX, shortcutInfo.cellY, 1, 1);
			params.dropped = true;
			layout.addViewToCellLayout(view, -1, view.getId(), params, true);
			LauncherModel model = launcher.mModel;
			Launcher launcher1 = launcher.mLauncher;
			model.updateItemInDatabase(shortcutInfo);
			// A page change is posted for each item placed off the current page.
			if (page != launcher.mWorkspace.getCurrentPage()) {
				launcher.mUiHandler.post(new PageSelectRunnable(launcher, page));
			}
		}
		// The folder's icon, static map entry and database row are removed after its contents have
		// moved.
		launcher.mWorkspace.removeFolderIcon(folderInfo);
		removeFolderInfo(folderInfo);
		LauncherModel model = launcher.mModel;
		Launcher launcher1 = launcher.mLauncher;
		model.deleteItemFromDatabase(folderInfo);
	}

	/**
	 * Removes the four slice views from the drag layer and drops their images and bitmaps once the
	 * close animation is done.
	 */
	static void restoreWorkspaceState(Launcher launcher) {
		launcher.mDragLayer.removeView(launcher.mFolderBottomView);
		launcher.mDragLayer.removeView(launcher.mFolderRightView);
		launcher.mDragLayer.removeView(launcher.mFolderLeftView);
		launcher.mDragLayer.removeView(launcher.mFolderTopView);
		launcher.mFolderTopView.setImageBitmap(null);
		launcher.mFolderLeftView.setImageBitmap(null);
		launcher.mFolderRightView.setImageBitmap(null);
		launcher.mFolderBottomView.setImageBitmap(null);
		launcher.mFolderSliceTopBitmap = null;
		launcher.mFolderSliceLeftBitmap = null;
		launcher.mFolderSliceRightBitmap = null;
		launcher.mFolderSliceBottomBitmap = null;
	}

	// The favorites changed under the launcher: they are bound again now, or on resume when paused
	static void reloadSettings(Launcher launcher) {
		// While running, the workspace locks and all pages reload at once; long presses and folder
		// opening wait for bindWorkspaceComplete.
		if (!launcher.consumeResumeFlag()) {
			launcher.mWorkspaceLocked = true;
			launcher.mModel.startLoader(true, -1);
		}
	}

	static void startWidgetHostListening(Launcher launcher) {
		// The host is null after onDestroy, so a late call does nothing.
		if (launcher.mAppWidgetHost != null) {
			launcher.mAppWidgetHost.startListening();
		}
	}

	/**
	 * A folder counts as temporary when its container is -102; openFolder and closeFolderIfOpen
	 * use the popup animation for it.
	 */
	public static boolean isTemporaryFolder(FolderInfo folderinfo) {
		boolean flag = false;
		FolderInfo folderinfo1 = folderinfo;
		if(folderinfo1.container == -102L) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * The allocated id travels in the picker intent; request 2 comes back to onActivityResult,
	 * which continues through configureAppWidget with the provider looked up from the id when none
	 * is pending.
	 */
	final void startWidgetPicker() {
		int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();
		Intent intent = new Intent("android.appwidget.action.APPWIDGET_PICK");
		intent.putExtra("appWidgetId", appWidgetId);
		startActivityForResultSafe(intent, 2);
	}

	/**
	 * Clears overview mode and always returns false.
	 */
	static boolean finishAllAppsTransition(Launcher launcher) {
		launcher.mOverviewMode = false;
		return false;
	}


	/**
	 * Returns the first temporary folder in the static map's iteration order, which HashMap leaves
	 * unspecified, or null when there is none.
	 */
	public static FolderInfo findTemporaryFolder() {
		FolderInfo folderinfo = null;
		Set set = sFolderInfosById.keySet();
		Iterator iterator = set.iterator();
		do {
			long id;
			if(!iterator.hasNext()) {
				folderinfo = null;
				break;
			}
			id = ((Long) iterator.next()).longValue();
			FolderInfo candidate = (FolderInfo) sFolderInfosById.get(Long.valueOf(id));
			if(isTemporaryFolder(candidate)) {
				folderinfo = candidate;
				break;
			}
		} while(true);
		return folderinfo;
	}

	static void	putFolderInfo (FolderInfo folderinfo) {
		sFolderInfosById.put (Long.valueOf (folderinfo.id), folderinfo);
	}

	static void	removeFolderInfo (FolderInfo folderinfo) {
		sFolderInfosById.remove (Long.valueOf (folderinfo.id));
	}

	public static void clearWidgetHostView (LauncherWidgetInfo info) {
		info.hostView = null;
	}

	
	/**
	 * The current page is passed only as the parent for layout parameters; the icon is not
	 * attached by inflation.
	 */
	final View createShortcutView(ShortcutInfo shortcutInfo) {
		View view = inflateShortcutIcon(FolderLayoutIds.shortcut_icon,
				this.mWorkspace.getCurrentCellLayout(), shortcutInfo);
		return view;
	}

	/**
	 * Click and long-click listeners go on the inner icon view, so onClick and onLongClick receive
	 * that view and launchShortcut finds the ShortcutIcon as its parent.
	 */
	final View inflateShortcutIcon(int layoutId, ViewGroup parent,
			ShortcutInfo shortcutInfo) {
		ShortcutIcon shortcutIcon = (ShortcutIcon) this.mInflater
				.inflate(layoutId, parent, false);
		shortcutIcon.bindInfo(shortcutInfo);
		shortcutIcon.iconView.setOnClickListener(this);
		shortcutIcon.iconView.setOnLongClickListener(this);
		return shortcutIcon;
	}

	/**
	 * Returns null when Bitmap.createBitmap rejects the region, so the slice shows no image and
	 * the animation still runs.
	 */
	private static Bitmap cropBitmap(Bitmap source, int x,
			int y, int width, int height) {
		Bitmap cropped = null;
		try {
			cropped = Bitmap.createBitmap(source, x, y,
					width, height);
		} catch (Exception e) {
			Log.e("Launcher",
					"getFolderAnimBitmap error x: " + x + "" + y
							+ " width: " + width + "  height: "
							+ height);
		}
		return cropped;
	}

	/**
	 * Converts a size in pixels into a cell span with CellLayout.rectToCell.
	 */
	private static int[] computeWidgetSpan(Context context,
			int width, int height) {
		return CellLayout.rectToCell(context.getResources(), width, height);
	}

	/**
	 * Same conversion for the provider's minimum resize width and height.
	 */
	static int[] computeMinWidgetSpan(Context context,
			AppWidgetProviderInfo providerInfo) {
		ComponentName componentName = providerInfo.provider;
		return computeWidgetSpan(context,
				providerInfo.minResizeWidth,
				providerInfo.minResizeHeight);
	}

}

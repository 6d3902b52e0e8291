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
	public static String UPDATE_HIDEAPP_PASSWORD_ACTION = "update_hideapp_password_request";
	private static boolean sUserLeftHint = false;
	private static HashMap sFolderInfosById = new HashMap();

	private static final int HANDLER_MESSAGE_IDS[] = { 101001, 101003, 101004, 101010, 107001 };

	final void closeWindowPanels() {
		getWindow().closeAllPanels();
	}

	private EditModeLayer mEditModeLayer;
	private ViewGroup mContentContainer;
	private Hotseat mHotseat;
	DeleteZone mDeleteZone;
	private boolean mPaused;
	private boolean mShouldCleanUp;
	private Bundle mSavedState;
	private boolean mPendingResume;
	private HideAppsView mHideAppsView;
	private boolean mShowHideAppsOnResume;
	private AppWidgetProviderInfo mPendingWidgetInfo;
	private AppWidgetManager mAppWidgetManager;
	LauncherAppWidgetHost mAppWidgetHost;
	ListenerHandler mUiHandler;
	private final int mGridSize;
	private final int mRotationDegrees;
	ThumbnailView mThumbnailView;
	ThumbnailAdapter mThumbnailAdapter;
	boolean mOverviewMode;
	private Dialog mSplashDialog;
	ImageView mFolderLeftView;
	ImageView mFolderTopView;
	ImageView mFolderRightView;
	ImageView mFolderBottomView;
	Bitmap mFolderSliceLeftBitmap;
	Bitmap mFolderSliceTopBitmap;
	Bitmap mFolderSliceRightBitmap;
	Bitmap mFolderSliceBottomBitmap;
	private int mFolderIconLeft;
	private int mFolderIconTop;
	private int mFolderIconRight;
	private int mFolderIconBottom;
	private float mFolderTranslateLeft;
	private float mFolderTranslateRight;
	Rect mFolderTargetRect;
	private Rect mWorkspaceRect;
	private Interpolator mOpenInterpolator;
	public boolean mIsTransitioning;

	public void Load_FB_ads() {
		Fbok_ads ads=new Fbok_ads();
		ads.loadInterstitialAd(getApplicationContext(), "");
	}

	public Launcher() {
		mGridSize = 4;
		mRotationDegrees = 360;
		mFolderStartScale = 1.0f;
		mFolderStartAlpha = -1.5f;
		mFolderScaleRatio = 0.18823f;
		mFolderMaxScale = 2.5f;
		mOverviewInterpolators = new Interpolator[mGridSize];
		mUiHandler = new LauncherHandler(this, HANDLER_MESSAGE_IDS);
		mShouldCleanUp = true;
		mAttachedToWindow = false;
		mPaused = true;
		mWorkspaceLocked = true;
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
	private final ContentObserver mSettingsObserver = new SettingsChangeObserver(
			this);

	final void addItemFromDrop(Object paramObject) {
		if ((paramObject instanceof AppWidgetProviderInfo)) {
			AppWidgetProviderInfo localAppWidgetProviderInfo = (AppWidgetProviderInfo) paramObject;
			int i = this.mAppWidgetHost.allocateAppWidgetId();
			boolean bool = false;
			if (Build.VERSION.SDK_INT >= 16)
				bool = this.mAppWidgetManager.bindAppWidgetIdIfAllowed(i,
						localAppWidgetProviderInfo.provider);
			if (bool) {
				configureAppWidget(i, localAppWidgetProviderInfo);
			} else {
				this.mPendingWidgetInfo = localAppWidgetProviderInfo;
				Intent localIntent1 = new Intent(
						"android.appwidget.action.APPWIDGET_BIND");
				localIntent1.putExtra("appWidgetId", i);
				localIntent1.putExtra("appWidgetProvider",
						localAppWidgetProviderInfo.provider);
				startActivityForResultSafe(localIntent1, 3);
			}
		} else if ((paramObject instanceof ComponentItemInfo)) {
			ComponentItemInfo localComponentItemInfo = (ComponentItemInfo) paramObject;
			if (this.mModel.hasComponent(localComponentItemInfo.getComponentName()))
				showToast(StringIds.widget_already_added);
			else {
				ComponentItemInfo localComponentItemInfo2 = new ComponentItemInfo(
						localComponentItemInfo.getComponentName());
				localComponentItemInfo2.spanX = localComponentItemInfo.spanX;
				localComponentItemInfo2.spanY = localComponentItemInfo.spanY;
				int[] arrayOfInt = new int[2];
				int j = findPageForItem(localComponentItemInfo2, arrayOfInt);
				if (j == -1)
					showToast(StringIds.out_of_space);
				else {
					this.mModel.addItemToDatabase(localComponentItemInfo2,
							localComponentItemInfo2.container, j, arrayOfInt[0],
							arrayOfInt[1]);
					bindShortcutView(localComponentItemInfo2);
					scrollToPageIfOverview(j);
				}
			}
		} else if ((paramObject instanceof ResolveInfo)) {
			ResolveInfo localResolveInfo = (ResolveInfo) paramObject;
			ComponentName localComponentName = new ComponentName(
					localResolveInfo.activityInfo.packageName,
					localResolveInfo.activityInfo.name);
			Intent localIntent2 = new Intent("android.intent.action.CREATE_SHORTCUT");
			localIntent2.setComponent(localComponentName);
			startActivityForResultSafe(localIntent2, 4);
		} else if ((paramObject instanceof ShortcutInfo))
			addShortcutItem(new ShortcutInfo((ShortcutInfo) paramObject));
	}

	final void uninstallShortcut(ShortcutInfo paramShortcutInfo) {
		if ((0x1 & getPackageManager().resolveActivity(
				paramShortcutInfo.intent, 0).activityInfo.applicationInfo.flags) != 0)
			showToast(StringIds.cannot_uninstall_system_app);
		else {
			String str1 = paramShortcutInfo.intent.getComponent().getPackageName();
			String str2 = paramShortcutInfo.intent.getComponent().getClassName();
			Intent localIntent = new Intent(
					"android.intent.action.DELETE", Uri.fromParts("package",str1, str2));
			localIntent.setFlags(276824064);
			startActivity(localIntent);
		}
	}

	private void startActivityForResultSafe(Intent paramIntent, int paramInt) {
		try {
			startActivityForResult(paramIntent, paramInt);
		} catch (Exception localActivityNotFoundException) {
			showToast(StringIds.activity_not_found);
		}
	}

	final FolderIcon createFolderIcon(CellLayout paramCellLayout, int i, int j, int k) {
		FolderInfo localFolderInfo = new FolderInfo();
		localFolderInfo.title = getResources().getResourceName(
				StringIds.folder_name);
		this.mModel.addItemToDatabase(localFolderInfo, -100L, i, j, k);
		putFolderInfo(localFolderInfo);
		FolderIcon localFolderIcon = FolderIcon.fromXml(
				FolderLayoutIds.folder_icon, this, paramCellLayout, localFolderInfo);
		this.mWorkspace.addInScreen(localFolderIcon, -100L, i, j, k, 1, 1,
				this.mWorkspaceLocked);
		return localFolderIcon;
	}

	// Returns the page after the last occupied cell; the cell coordinates go into paramArrayOfInt
	private int findFreeCell(int[] paramArrayOfInt) {
		int page = this.mWorkspace.getChildCount() - 1;
		int k = page;
		while (k >= 0) {
			CellLayout localCellLayout = this.mWorkspace.getPageAt(k);
			int childCount = localCellLayout.getChildrenLayout().getChildCount();
			if (childCount <= 0) {
				k--;
				continue;
			}
			int countX = CellLayout.getCountX();
			int countY = CellLayout.getCountY();
			int j = 0;
			for (int i1 = 0; i1 < childCount; i1++) {
				ItemInfo localItemInfo = (ItemInfo) localCellLayout
						.getChildrenLayout().getChildAt(i1).getTag();
				int i2 = countX * (-1 + (localItemInfo.cellY + localItemInfo.spanY))
						+ localItemInfo.cellX;
				int i3 = i2 + localItemInfo.spanX;
				if (i3 > j)
					j = i3;
			}
			if (j > -1 + countX * countY) {
				paramArrayOfInt[0] = 0;
				paramArrayOfInt[1] = 0;
				page = k + 1;
			} else {
				paramArrayOfInt[0] = (j % countX);
				paramArrayOfInt[1] = (j / countX);
				page = k;
			}
			break;
		}
		return page;
	}

	private void configureAppWidget(int paramInt,
			AppWidgetProviderInfo paramAppWidgetProviderInfo) {
		if (paramAppWidgetProviderInfo == null)
			paramAppWidgetProviderInfo = this.mAppWidgetManager
					.getAppWidgetInfo(paramInt);
		if (paramAppWidgetProviderInfo.configure != null) {
			this.mPendingWidgetInfo = paramAppWidgetProviderInfo;
			Intent localIntent = new Intent(
					"android.appwidget.action.APPWIDGET_CONFIGURE");
			localIntent.setComponent(paramAppWidgetProviderInfo.configure);
			localIntent.putExtra("appWidgetId", paramInt);
			startActivityForResultSafe(localIntent, 1);
		} else
			addWidgetToWorkspace(paramInt, paramAppWidgetProviderInfo);
	}

	private void addShortcutItem(ShortcutInfo paramShortcutInfo) {
		if (paramShortcutInfo != null) {
			View localView = createShortcutView(paramShortcutInfo);
			int[] arrayOfInt = new int[2];
			int i = findFreeCell(arrayOfInt);
			this.mModel.addItemToDatabase(paramShortcutInfo, -100L, i, arrayOfInt[0],
					arrayOfInt[1]);
			this.mWorkspace.addInScreen(localView, paramShortcutInfo.container,
					paramShortcutInfo.screen, paramShortcutInfo.cellX,
					paramShortcutInfo.cellY, 1, 1, false);
			scrollToPageIfOverview(i);
		}
	}

	private void addWidgetToWorkspace(int paramInt,
			AppWidgetProviderInfo paramAppWidgetProviderInfo) {
		if (paramAppWidgetProviderInfo == null)
			paramAppWidgetProviderInfo = this.mAppWidgetManager
					.getAppWidgetInfo(paramInt);
		ComponentName localComponentName = paramAppWidgetProviderInfo.provider;
		int[] arrayOfInt1 = computeWidgetSpan(this,
				paramAppWidgetProviderInfo.minWidth,
				paramAppWidgetProviderInfo.minHeight);
		LauncherWidgetInfo localLauncherWidgetInfo = new LauncherWidgetInfo(
				paramInt, paramAppWidgetProviderInfo.provider);
		localLauncherWidgetInfo.spanX = arrayOfInt1[0];
		localLauncherWidgetInfo.spanY = arrayOfInt1[1];
		int[] arrayOfInt2 = new int[2];
		int i = findPageForItem(localLauncherWidgetInfo, arrayOfInt2);
		if (i == -1)
			showToast(StringIds.out_of_space);
		else {
			this.mModel.addItemToDatabase(localLauncherWidgetInfo,
					localLauncherWidgetInfo.container, i, arrayOfInt2[0],
					arrayOfInt2[1]);
			bindWidgetView(localLauncherWidgetInfo);
			this.mPendingWidgetInfo = null;
			scrollToPageIfOverview(i);
		}
	}

	final int findPageForItem(ItemInfo paramItemInfo, int[] paramArrayOfInt) {
		int i = this.mWorkspace.getChildCount() - (isEditMode() ? 1 : 0);
		for (int j = this.mWorkspace.getCurrentPage(); j < i; j++) {
			if (this.mWorkspace.getPageAt(j).findCellForSpan(paramArrayOfInt,
					paramItemInfo.spanX, paramItemInfo.spanY))
				return j;
		}
		CellLayout localCellLayout = this.mWorkspace.getOrCreatePage(i);
		if (localCellLayout != null)
			localCellLayout.findCellForSpan(paramArrayOfInt, paramItemInfo.spanX,
					paramItemInfo.spanY);
		return i;
	}

	private void scrollToPageIfOverview(int paramInt) {
		if ((isEditMode()) && (paramInt != this.mWorkspace.getCurrentPage()))
			this.mUiHandler.post(new PageSelectRunnable(this, paramInt));
	}

	private void bindShortcutView(ComponentItemInfo paramComponentItemInfo) {
		View localView = this.mModelHelper.createView(
				paramComponentItemInfo);
		if (localView != null) {
			localView.setTag(paramComponentItemInfo);
			this.mWorkspace.addInScreen(localView, paramComponentItemInfo.container,
					paramComponentItemInfo.screen, paramComponentItemInfo.cellX,
					paramComponentItemInfo.cellY, paramComponentItemInfo.spanX,
					paramComponentItemInfo.spanY, false);
			this.mWorkspace.requestLayout();
		}
	}

	private void bindWidgetView(LauncherWidgetInfo paramLauncherWidgetInfo) {
		int i = paramLauncherWidgetInfo.appWidgetId;
		AppWidgetProviderInfo localAppWidgetProviderInfo = this.mAppWidgetManager
				.getAppWidgetInfo(i);
		paramLauncherWidgetInfo.hostView = this.mAppWidgetHost.createView(this,
				i, localAppWidgetProviderInfo);
		if (paramLauncherWidgetInfo.hostView != null) {
			paramLauncherWidgetInfo.hostView.setTag(paramLauncherWidgetInfo);
			paramLauncherWidgetInfo.hostView.setAppWidget(i,
					localAppWidgetProviderInfo);
			paramLauncherWidgetInfo.hostView.setVisibility(View.VISIBLE);
			this.mWorkspace.addInScreen(paramLauncherWidgetInfo.hostView,
					paramLauncherWidgetInfo.container, paramLauncherWidgetInfo.screen,
					paramLauncherWidgetInfo.cellX, paramLauncherWidgetInfo.cellY,
					paramLauncherWidgetInfo.spanX, paramLauncherWidgetInfo.spanY,
					false);
			this.mWorkspace.requestLayout();
		}
	}

	private boolean isWorkspaceIdle() {
		return (!this.mOverviewMode) && (!isEditMode())
				&& (!this.mWorkspaceLocked)
				&& (this.mWorkspace.getOpenFolder() == null)
				&& (!this.mDragController.isDragging())
				&& (!this.mWorkspace.isPageMoving())
				&& (!this.mWorkspace.getCurrentCellLayout().isFullScreen());
	}

	private boolean isHideAppsShowing() {
		return (this.mHideAppsView != null) && (this.mHideAppsView.isActive());
	}

	private ImageView createFolderSlice() {
		ImageView localImageView = new ImageView(this);
		localImageView.setScaleType(ImageView.ScaleType.MATRIX);
		localImageView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		return localImageView;
	}

	final void confirmDeleteFolder(FolderInfo paramFolderInfo) {
		showConfirmDialog(StringIds.delete_folder_title,
				StringIds.delete_folder_message, new DeleteFolderClickListener(this,
						paramFolderInfo), null);
	}

	public static void onWidgetProvidersChanged() {
	}

	private HashSet collectShortcutComponents() {
		HashMap localHashMap = new HashMap();
		localHashMap.putAll(this.mModel.itemsById);
		Iterator localIterator = localHashMap.entrySet().iterator();
		HashSet localHashSet = new HashSet();
		while (localIterator.hasNext()) {
			ItemInfo localItemInfo = (ItemInfo) ((Map.Entry) localIterator
					.next()).getValue();
			if ((localItemInfo instanceof ShortcutInfo))
				localHashSet
						.add(((ShortcutInfo) localItemInfo).intent.getComponent());
		}
		return localHashSet;
	}

	private void addPendingItem(
			PendingAddInfo paramPendingAddInfo) {
		int[] arrayOfInt = new int[2];
		paramPendingAddInfo.screen = findFreeCell(arrayOfInt);
		paramPendingAddInfo.cellX = arrayOfInt[0];
		paramPendingAddInfo.cellY = arrayOfInt[1];
		paramPendingAddInfo.spanX = 1;
		paramPendingAddInfo.spanY = 1;
		paramPendingAddInfo.container = -100L;
		paramPendingAddInfo.intent
				.addCategory("android.intent.category.LAUNCHER");
		ShortcutInfo localShortcutInfo = paramPendingAddInfo.makeShortcut();
		View localView = createShortcutView(localShortcutInfo);
		this.mWorkspace.addItemInScreen(localView, localShortcutInfo.container,
				localShortcutInfo.screen, localShortcutInfo.cellX,
				localShortcutInfo.cellY, localShortcutInfo.spanX,
				localShortcutInfo.spanY);
		this.mModel.addItemToDatabase(localShortcutInfo,
				localShortcutInfo.container, localShortcutInfo.screen,
				localShortcutInfo.cellX, localShortcutInfo.cellY);
		if ((!LauncherModel.isExcluded(paramPendingAddInfo.componentName))
				&& (!localShortcutInfo.getPackageName().equals(getPackageName())))
			((ShortcutIcon) localView).markNew();
	}

	private static float[] computeThumbnailOffsets(int paramInt,
			boolean paramBoolean) {
		float[] arrayOfFloat = new float[2];
		arrayOfFloat[0] = (paramInt % 3 / 2.0F);
		if (paramBoolean)
			arrayOfFloat[1] = (paramInt / 3 / 2.0F);
		else
			arrayOfFloat[1] = (0.03F + paramInt / 3 / 2.0F);
		return arrayOfFloat;
	}

	private Animation createScaleAnimation(float paramFloat1,
			float paramFloat2, float paramFloat3, float paramFloat4,
			int paramInt) {
		ScaleAnimation localScaleAnimation = new ScaleAnimation(paramFloat1,
				paramFloat2, paramFloat1, paramFloat2, 1, paramFloat3, 1,
				paramFloat4);
		localScaleAnimation.setDuration(paramInt);
		localScaleAnimation.setInterpolator(this.mAccelerateInterpolator);
		return localScaleAnimation;
	}

	final void enterOverview() {
		if ((isWorkspaceIdle()) && (!this.mIsTransitioning)) {
			this.mIsTransitioning = true;
			this.mOverviewMode = true;
			this.mThumbnailAdapter.notifyDataSetChanged();
			int i = this.mWorkspace.getCurrentPage()
					- this.mWorkspace.getFirstNotFullScreenIdx();
			int position = ThumbnailView.indexToPosition(i);
			this.mThumbnailView.scrollToChild(position, 0);
			int j = this.mThumbnailView.getChildCount();
			for (int k = 0; k < j; k++)
				this.mThumbnailView.getChildAt(k).clearAnimation();
			float[] arrayOfFloat = computeThumbnailOffsets(i % 9, true);
			Animation localAnimation = createScaleAnimation(3.030303F, 1.0F,
					arrayOfFloat[0], arrayOfFloat[1], this.mEnterOverviewDuration);
			this.mThumbnailView.getChildAt(position).startAnimation(
					localAnimation);
			ObjectAnimator localObjectAnimator = ObjectAnimator
					.ofFloat(this.mHotseat, View.TRANSLATION_Y, new float[] {
							0.0F, this.mHotseat.getHeight() });
			localObjectAnimator.addListener(new WorkspaceToAllAppsAnimatorListener(this));
			localObjectAnimator.setDuration(this.mEnterOverviewDuration)
					.start();
		}
	}

	final void exitOverview() {
		if ((this.mOverviewMode) && (!this.mIsTransitioning)) {
			this.mIsTransitioning = true;
			this.mThumbnailView.setShowing(false);
			this.mWorkspace.setVisibility(View.VISIBLE);
			int i = this.mWorkspace.getCurrentPage();
			int j = Math.max(i - this.mWorkspace.getFirstNotFullScreenIdx(),
					0);
			int position = ThumbnailView.indexToPosition(j);
			this.mThumbnailView.scrollToChild(position, 10);
			this.mThumbnailView.getThumbnail(j).setVisibility(View.GONE);
			View localView = this.mWorkspace.getChildAt(i);
			localView.clearAnimation();
			int k = this.mThumbnailView.getChildCount();
			for (int m = 0; m < k; m++)
				this.mThumbnailView.getChildAt(m).clearAnimation();
			float[] arrayOfFloat = computeThumbnailOffsets(j % 9, false);
			Animation localAnimation1 = createScaleAnimation(this.mOverviewScale,
					1.0F, arrayOfFloat[0], arrayOfFloat[1],
					this.mExitOverviewDuration);
			localView.startAnimation(localAnimation1);
			Animation localAnimation2 = createScaleAnimation(1.0F,
					3.030303F, arrayOfFloat[0],
					arrayOfFloat[1], this.mExitOverviewDuration);
			localAnimation2.setFillEnabled(true);
			localAnimation2.setFillAfter(true);
			this.mThumbnailView.getChildAt(position).startAnimation(
					localAnimation2);
			ObjectAnimator localObjectAnimator = ObjectAnimator
					.ofFloat(this.mHotseat, View.TRANSLATION_Y, new float[] {
							this.mHotseat.getHeight(), 0.0F });
			localObjectAnimator.addListener(new AllAppsToWorkspaceAnimatorListener(this));
			localObjectAnimator.setDuration(this.mExitOverviewDuration)
					.start();
		}
	}

	public final void expandStatusBar() {
		if (isWorkspaceIdle())
			try {
				Object localObject1 = getSystemService("statusbar");
				Class localClass = Class.forName("android.app.StatusBarManager");
				Method localMethod;
				if (Build.VERSION.SDK_INT >= 17)
					localMethod = localClass
							.getMethod("expandNotificationsPanel");
				else
					localMethod = localClass.getMethod("expand");
				if (localMethod != null)
					localMethod.invoke(localObject1);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
	}

	@Override
	public final void removeAllWorkspaceViews() {
		this.mWorkspace.clearItems();
		int i = this.mWorkspace.getChildCount();
		for (int j = 0; j < i; j++)
			this.mWorkspace.getPageAt(j).removeAllViewsInLayout();
		if (this.mHotseat != null)
			this.mHotseat.removeAllItems();
	}

	public final void setNewsWidgetVisible(boolean paramBoolean) {
		ComponentName localComponentName = new ComponentName(getPackageName(),
				"com.galnovik.news.appwidget.ContentLauncherWidget");
		if (paramBoolean) {
			this.mWorkspace.getOrCreatePage(0).setFullScreen(true);
			this.mWorkspace.setFirstNotFullScreenIdx(1);
			ComponentItemInfo localComponentItemInfo = new ComponentItemInfo(
					localComponentName);
			localComponentItemInfo.spanX = LauncherModel.getNewsWidgetSpanX();
			localComponentItemInfo.spanY = LauncherModel.getNewsWidgetSpanY();
			LauncherModel localLauncherModel2 = this.mModel;
			Launcher localLauncher2 = this.mLauncher;
			localLauncherModel2.addItemToDatabase(localComponentItemInfo,
					localComponentItemInfo.container, 0, 0, 0);
			bindShortcutView(localComponentItemInfo);
		} else {
			CellLayout localCellLayout = this.mWorkspace.getPageAt(0);
			View localView = localCellLayout.getChildrenLayout().getChildAt(0);
			if (localView != null) {
				ItemInfo localItemInfo = (ItemInfo) localView.getTag();
				if ((localItemInfo instanceof ComponentItemInfo)) {
					LauncherModel localLauncherModel1 = this.mModel;
					Launcher localLauncher1 = this.mLauncher;
					localLauncherModel1.deleteItemFromDatabase(localItemInfo);
					this.mModelHelper.removeView(localComponentName);
					this.mWorkspace.setFirstNotFullScreenIdx(0);
					this.mWorkspace.removePage(0, true);
				}
			}
		}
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

	@Override
	protected final void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		int i = -1;
		if (paramInt2 == -1) {
			if (paramIntent != null)
				i = paramIntent.getIntExtra("appWidgetId", -1);
			switch (paramInt1) {
			case 1:
				if (i > 0)
					addWidgetToWorkspace(i, null);
				break;
			case 2:
			case 3:
				if (i > 0)
					configureAppWidget(i, this.mPendingWidgetInfo);
				break;
			case 4:
				ShortcutInfo localShortcutInfo = LauncherModel.infoFromShortcutIntent(this,
						paramIntent);
				if (localShortcutInfo != null)
					addShortcutItem(localShortcutInfo);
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

	public final int getIconSize() {
		float f = ThemeHelper.iconSize;
		return (int) ((isEditMode() ? 0.88F : 1.0F) * f);
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		// The home key is swallowed on both press and release
		if ((paramKeyEvent.getAction() == 0 || paramKeyEvent.getAction() == 1)
				&& paramKeyEvent.getKeyCode() == 3)
			return true;
		return super.dispatchKeyEvent(paramKeyEvent);
	}

	@Override
	public final void onBackPressed() {
		exitOverview();
		if (isHideAppsShowing())
			this.mHideAppsView.hide();
		Folder localFolder = this.mWorkspace.getOpenFolder();
		if (localFolder != null) {
			if (localFolder.isNameEdited())
				localFolder.closeKeyboard();
			else
				closeFolderIfOpen();
		} else if (!isEditMode()) {
			CellLayout localCellLayout = this.mWorkspace.getCurrentCellLayout();
			if (localCellLayout.isFullScreen())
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

	@Override
	public final void onClick(View paramView) {
		if ((paramView.getWindowToken() != null) && (!this.mEditModeLayer.onItemPressed(paramView))) {
			Object localObject = paramView.getTag();
			if ((localObject instanceof ShortcutInfo)) {
				Intent localIntent = ((ShortcutInfo) localObject).intent;
				int[] arrayOfInt = new int[2];
				paramView.getLocationOnScreen(arrayOfInt);
				localIntent.setSourceBounds(new Rect(arrayOfInt[0],arrayOfInt[1], arrayOfInt[0] + paramView.getWidth(), arrayOfInt[1] + paramView.getHeight()));
				launchShortcut(paramView, localIntent);
				closeFolderIfOpen();
			} else if (((localObject instanceof FolderInfo)) && ((paramView instanceof FolderIcon))) {
				FolderIcon localFolderIcon = (FolderIcon) paramView;
				FolderInfo localFolderInfo = localFolderIcon.getFolderInfo();
				Folder localFolder = localFolderIcon.getFolder();
				if ((localFolderInfo.opened)
						&& (localFolder == null))
					localFolderInfo.opened = false;
				if ((!localFolderInfo.opened) && (!localFolderIcon.getFolder().isAnimatingOpen()))
				   {
					closeFolderIfOpen();
					openFolder(localFolderIcon);
				} else if (localFolder != null) {
					int i = this.mWorkspace.getPageForFolder(localFolder);
					if (localFolder.getState() != 1) {
						localFolder.getFolderInfo().opened = false;
						localFolder.detachAddButton();
					}
					if (i != this.mWorkspace.getCurrentPage()) {
						closeFolderIfOpen();
						openFolder(localFolderIcon);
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

	@Override
	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Start.run(this, "ios_launcer");
		Load_FB_ads();
		if (PrefUtils.getBoolean(this, "is_first_run", true)) {
			startActivity(new Intent(this, GuideActivity.class));
			this.mShouldCleanUp = false;
			finish();
		} else {
			AppContext.getInstance().addListener(this.mUiHandler);
			Window localWindow = getWindow();
			localWindow.addFlags(256);
			localWindow.setFlags(-65537, 65536);
			if (Build.VERSION.SDK_INT >= 19) {
				localWindow.addFlags(67108864);
				localWindow.addFlags(134217728);
			}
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
			this.mModel.setCallbacks(this.mLauncher);
			this.mDragController = new DragController(this);
			this.mThemeHelper = ThemeHelper.getInstance(this);
			this.mModelHelper = new ItemViewFactory(this);
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(this.mConnectivityReceiver, localIntentFilter);
			this.mAppWidgetManager = AppWidgetManager.getInstance(this);
			this.mAppWidgetHost = new LauncherAppWidgetHost(this);
			this.mAppWidgetHost.startListening();
			this.mStartupHelper = new StartupHelper(this);
			this.mStartupHelper.start();
			this.mShortcutHelper = new ShortcutHelper(this);
			this.mPaused = false;
			setContentView(FolderLayoutIds.launcher);
			DragController localDragController = this.mDragController;
			this.mDragLayer = ((DragLayer) findViewById(ViewIds.drag_layer));
			this.mWorkspace = ((Workspace) findViewById(ViewIds.workspace));
			this.mContentContainer = ((ViewGroup) findViewById(ViewIds.content_container));
			View localView = findViewById(ViewIds.workspace_overlay);
			this.mContentContainer.setPadding(0, 0, 0, LauncherApp.getIconSize());
			this.mWorkspace.setupViews(this.mContentContainer, localView);
			this.mEditModeLayer = ((EditModeLayer) findViewById(ViewIds.edit_mode_layer));
			this.mPageIndicator = ((ScreenIndicator) findViewById(ViewIds.screen_indicator));
			this.mPageIndicator.setPages(this.mWorkspace.getChildCount(),
					this.mWorkspace.getCurrentPage());
			this.mWorkspace.setIndicator(this.mPageIndicator);
			this.mDragLayer.setup(this, localDragController);
			this.mWorkspace.setHapticFeedbackEnabled(false);
			this.mWorkspace.setOnLongClickListener(this);
			this.mWorkspace.setup(localDragController);
			localDragController.addDropTarget((DropTarget) this.mWorkspace);
			localDragController.setScrollTarget((ScrollTarget) this.mWorkspace);
			localDragController.setFolderLifecycle((FolderLifecycle) this.mDragLayer);
			localDragController.setScrollView((View) this.mWorkspace);
			localDragController.setTouchTarget((TouchTarget) this.mWorkspace);
			this.mHotseat = ((Hotseat) findViewById(ViewIds.hotseat));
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
			registerReceiver(this.mTimeReceiver, timeFilter);
			IntentFilter dateUpdateFilter = new IntentFilter(
					"geak.intent.action.DATE_UPDATE");
			registerReceiver(this.mDateUpdateReceiver, dateUpdateFilter);
			IntentFilter localObject6 = new IntentFilter(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			registerReceiver(this.mInstallShortcutReceiver, (IntentFilter) localObject6);
			IntentFilter localObject7 = new IntentFilter(
					"geak.intent.action.theme_changed");
			registerReceiver(this.mThemeReceiver, (IntentFilter) localObject7);
			IntentFilter localObject8 = new IntentFilter();
			((IntentFilter) localObject8)
					.addAction("android.intent.action.SCREEN_OFF");
			((IntentFilter) localObject8)
					.addAction("android.intent.action.USER_PRESENT");
			registerReceiver(this.mScreenReceiver, (IntentFilter) localObject8);
			Point localObject9 = new Point();
			getWindowManager().getDefaultDisplay().getSize((Point) localObject9);
			screenWidth = ((Point) localObject9).x;
			screenHeight = ((Point) localObject9).y;
			Interpolator localObject10 = AnimationUtils.loadInterpolator(this,
					AnimIds.folder_interpolator);
			this.mOverviewInterpolators[0] = localObject10;
			this.mOverviewInterpolators[1] = localObject10;
			this.mOverviewInterpolators[2] = localObject10;
			this.mOverviewInterpolators[3] = localObject10;
			boolean localObject11 = OsUtils.shouldApplyDefaultWallpaper();
			if (localObject11) {
				WallpaperManager localWallpaperManager = WallpaperManager.getInstance(this);
				String uri = "" + getPackageName() + "/raw/wallpaper_01";
				try {
					InputStream inputStream=AssetUtils.openStream(this, uri);
					if (inputStream != null) {
						Bitmap localObject14 = BitmapFactory.decodeStream(inputStream);
						getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), localObject14));
						localWallpaperManager.setStream(inputStream);
					}
				} catch (IOException e) {
					Logger.error("Failed to set wallpaper: " + e);
				}
			}
			if (sUserLeftHint)
				this.mModel.startLoader(true, -1);
			else
				this.mModel.startLoader(true, this.mWorkspace.getCurrentPage());
			Object localObject12 = AppContext.getContext();
			boolean localObject13 = AppUtils.isInitialized((Context) localObject12);
			if (!localObject13)
				LanternHelper.init(this);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.mShouldCleanUp) {
			this.mWorkspace.removeCallbacks(this.mDeferredUpdate);
			this.mModel.stopLoader();
			this.mModel.setCallbacks(null);
			try {
				this.mAppWidgetHost.stopListening();
			} catch (NullPointerException localNullPointerException) {  
				Log.w( "Launcher", "problem while stopping AppWidgetHost during Launcher destruction", localNullPointerException);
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

	@Override
	public final boolean onLongClick(View paramView) {
		boolean bool;
		if ((isModelReady()) && (!this.mWorkspaceLocked) && (!this.mOverviewMode)) {
			View localObject;
			// walk up to the enclosing cell layout
			for (localObject = paramView; !(localObject instanceof CellLayout); localObject = (View) localObject
					.getParent()) {
			}
			CellItemTag localCellItemTag = (CellItemTag) localObject.getTag();
			if (((CellLayout) localObject).isFullScreen()) {
				bool = true;
			} else if (localCellItemTag == null) {
				bool = true;
			} else {
				View localView = localCellItemTag.view;
				if ((this.mWorkspace.allowLongPress())
						&& (!this.mDragController.isDragging())) {
					if (localView == null) {
						 this.mWorkspace.performHapticFeedback(0,1);
						 this.mEditModeLayer.enterEditMode();
					} else if (!(localView instanceof Folder)) {
						if ((localView instanceof ShortcutIcon))
							((ShortcutIcon) localView).clearNew();
						 this.mWorkspace.startDrag(localCellItemTag);
					}
				}
				bool = true;
			}
		} else {
			bool = false;
		}
		return bool;
	  }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return false;
    }

    @Override
    protected final void onNewIntent(Intent intent)
    {
        boolean flag = true;
        super.onNewIntent(intent);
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

    @Override
    protected final void onPause()
    {
        super.onPause();
        mPaused = true;
        mDragController.cancelDrag();
        mDragController.reset();
        com.facebook.a.a_2.b(this , "");
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle)
    {
        super.onRestoreInstanceState(bundle);
    }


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
        com.facebook.a.a_2.a(this , "");
    }

    @Override
    public final Object onRetainNonConfigurationInstance()
    {
        mModel.stopLoader();
        return Boolean.TRUE;
    }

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


	public final void openFolder(FolderIcon foldericon) {
		if ((this.mWorkspace.getOpenFolder() == null) && (!this.mDragLayer.isAnimating())
				&& (!this.mWorkspaceLocked)) {
			Folder localFolder = foldericon.getFolder();
			if (localFolder.getState() != 1) {
				localFolder.mInfo.opened = true;
				if (isTemporaryFolder(localFolder.mInfo)) {
					Folder localFolder1 = foldericon.getFolder();
					CellLayout localCellLayout2 = this.mWorkspace.getCurrentCellLayout();
					if ((localFolder1 != null) && (localCellLayout2 != null)
							&& (localFolder1.getParent() == null)) {
						this.mWorkspace.setFolderOpened(true);
						foldericon.onFolderOpened();
						int j4 = (screenHeight - localFolder1.computeHeight()) / 2;
						this.mHotseat.setVisibility(View.VISIBLE);
						this.mDragLayer.addView(localFolder1);
						this.mDragController
								.setScrollTarget((ScrollTarget) localFolder1.getPageLayout());
						this.mDragController
								.setFolderLifecycle((FolderLifecycle) localFolder1);
						this.mDragController
								.setTouchTarget((TouchTarget) localFolder1.getPageLayout());
						localFolder1.prepareForDrag(j4);
						PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder
								.ofFloat(View.ALPHA, new float[] { 1.0F, 0.0F });
						ObjectAnimator localObjectAnimator1 = ObjectAnimator
								.ofPropertyValuesHolder(this.mHotseat, new PropertyValuesHolder[] { localPropertyValuesHolder2 });
						ObjectAnimator localObjectAnimator2 = ObjectAnimator
								.ofPropertyValuesHolder(this.mPageIndicator, new PropertyValuesHolder[] { localPropertyValuesHolder2 });
						ObjectAnimator localObjectAnimator3 = ObjectAnimator
								.ofPropertyValuesHolder(localFolder1, new PropertyValuesHolder[] {
										PropertyValuesHolder.ofFloat(
												View.SCALE_X,
												new float[] { 0.0F, 1.0F }),
										PropertyValuesHolder.ofFloat(
												View.SCALE_Y, new float[] { 0.0F,
														1.0F }) });
						localObjectAnimator3.addListener(new FolderOpenAnimatorListener2(this,
										localFolder1));
						localObjectAnimator3.addUpdateListener(new CellLayoutFadeListener(this,localCellLayout2));
						AnimatorSet localAnimatorSet2 = AnimatorHelper.createAnimatorSet();
						localAnimatorSet2.playTogether(localObjectAnimator3,
								localObjectAnimator1, localObjectAnimator2);
						localAnimatorSet2.setInterpolator(new AccelerateInterpolator());
						localAnimatorSet2.start();
					}
				} else {
					openFolderWithSlices(foldericon);
				}
			}
		}
	}

	// Opens a regular folder by splitting the current page into four slices that move apart
	private void openFolderWithSlices(FolderIcon foldericon) {
		Folder localFolder = foldericon.getFolder();
		CellLayout localCellLayout1 = this.mWorkspace.getCurrentCellLayout();
		if ((localFolder == null) || (localCellLayout1 == null)
				|| (localFolder.getParent() != null))
			return;
		this.mWorkspace.setFolderOpened(true);
		foldericon.onFolderOpened();
		int i = (screenHeight - localFolder
				.computeHeight()) / 2;
		int j = (screenWidth - localFolder.computeWidth()) / 2;
		Folder localFolder2 = foldericon.getFolder();
		this.mWorkspaceRect = new Rect();
		localCellLayout1.getGlobalVisibleRect(this.mWorkspaceRect);
		this.mFolderTargetRect = new Rect();
		foldericon.getPreviewView().getGlobalVisibleRect(this.mFolderTargetRect);
		Rect localRect1 = new Rect();
		foldericon.getIconView().getGlobalVisibleRect(localRect1);
		Rect localRect2 = new Rect();
		foldericon.getTitleView().getGlobalVisibleRect(localRect2);
		int k = localFolder2.computeHeight();
		this.mFolderScaleRatio = 0.22F;
		this.mFolderMaxScale = (1.0F / this.mFolderScaleRatio);
		workspaceHeight = localCellLayout1.getContentHeight();
		this.mFolderIconLeft = localRect1.left;
		this.mFolderIconTop = localRect1.top;
		this.mFolderIconRight = localRect1.right;
		this.mFolderIconBottom = localRect2.bottom;
		int m = (workspaceHeight
				- this.mFolderIconBottom + this.mFolderTargetRect.top) / 2;
		localCellLayout1.setDrawingCacheEnabled(true);
		Bitmap localBitmap = localCellLayout1.getDrawingCache();
		if (localBitmap != null) {
			if (this.mFolderTopView == null)
				this.mFolderTopView = createFolderSlice();
			int i2 = this.mFolderIconTop - this.mWorkspaceRect.top - m;
			this.mFolderSliceTopBitmap = cropBitmap(localBitmap, 0, i2,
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
			if (i2 > 0) {
				this.mFolderSliceLeftBitmap = cropBitmap(localBitmap, 0, 0,
						localBitmap.getWidth(), i2);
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
			int i1 = this.mFolderIconRight - this.mWorkspaceRect.left;
			this.mFolderSliceRightBitmap = cropBitmap(localBitmap, i1, i2,
					localBitmap.getWidth() - i1,
					workspaceHeight);
			this.mFolderRightView.setImageBitmap(this.mFolderSliceRightBitmap);
			((FrameLayout.LayoutParams) this.mFolderRightView
					.getLayoutParams()).topMargin = (this.mFolderIconTop - m);
			((FrameLayout.LayoutParams) this.mFolderRightView
					.getLayoutParams()).leftMargin = this.mFolderIconRight;
			this.mDragLayer.addView(this.mFolderRightView);
			if (this.mFolderBottomView == null)
				this.mFolderBottomView = createFolderSlice();
			int n = this.mFolderIconBottom
					- this.mWorkspaceRect.top;
			if ((n > 0) && (localBitmap.getHeight() > n)) {
				this.mFolderSliceBottomBitmap = cropBitmap(localBitmap, 0, n,
						localBitmap.getWidth(), localBitmap.getHeight() - n);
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
		}
		int i3 = this.mFolderTargetRect.left - j;
		int i4 = this.mFolderTargetRect.top - i;
		float f1 = k / (k - k
				* this.mFolderScaleRatio);
		float f2 = i3 * f1;
		float f3 = i4 * f1;
		localFolder2.setPivotX(f2);
		localFolder2.setPivotY(f3);
		this.mFolderTranslateLeft = this.mFolderIconLeft;
		this.mFolderTranslateRight = (screenWidth
				- this.mFolderIconRight);
		float f4 = this.mFolderIconLeft;
		float f5 = m + this.mFolderScaleRatio
				* f3;
		this.mFolderTopView.setPivotX(f4);
		this.mFolderTopView.setPivotY(f5);
		float f6 = f2 * this.mFolderScaleRatio + this.mFolderTargetRect.left;
		float f7 = this.mFolderTargetRect.top
				- this.mWorkspaceRect.top + this.mFolderScaleRatio
				* f3;
		this.mFolderLeftView.setPivotX(f6);
		this.mFolderLeftView.setPivotY(f7);
		float f8 = m + this.mFolderScaleRatio
				* f3;
		this.mFolderRightView.setPivotX(0.0F);
		this.mFolderRightView.setPivotY(f8);
		float f9 = localRect1.height()
				- this.mFolderScaleRatio * f3 + localRect2.height();
		this.mFolderBottomView.setPivotX(f6);
		this.mFolderBottomView.setPivotY(-f9);
		Rect localRect3 = new Rect();
		this.mHotseat.getGlobalVisibleRect(localRect3);
		float f10 = localRect3.top - this.mFolderTargetRect.top
				- this.mFolderScaleRatio * f3;
		this.mHotseat.setPivotX(f6);
		this.mHotseat.setPivotY(-f10);
		Rect localRect4 = new Rect();
		this.mPageIndicator.getGlobalVisibleRect(localRect4);
		float f11 = f6 - localRect4.left;
		float f12 = localRect4.top - this.mFolderTargetRect.top
				- f3 * this.mFolderScaleRatio;
		this.mPageIndicator.setPivotX(f11);
		this.mPageIndicator.setPivotY(-f12);
		localCellLayout1.setAlpha(0.0F);
		this.mHotseat.setVisibility(View.VISIBLE);
		this.mDragLayer.addView(localFolder);
		this.mDragController
				.setScrollTarget((ScrollTarget) localFolder.getPageLayout());
		this.mDragController
				.setFolderLifecycle((FolderLifecycle) localFolder);
		this.mDragController
				.setTouchTarget((TouchTarget) localFolder.getPageLayout());
		localFolder.prepareForDrag(i);
		PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder
				.ofFloat(View.ALPHA, new float[] { 1.0F, this.mFolderStartAlpha });
		PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder
				.ofFloat(View.SCALE_X, new float[] { 1.0F,
						this.mFolderMaxScale });
		PropertyValuesHolder localPropertyValuesHolder3 = PropertyValuesHolder
				.ofFloat(View.SCALE_Y, new float[] { 1.0F,
						this.mFolderMaxScale });
		PropertyValuesHolder localPropertyValuesHolder4 = PropertyValuesHolder
				.ofFloat(View.SCALE_X, new float[] {
						this.mFolderScaleRatio, 1.0F });
		PropertyValuesHolder localPropertyValuesHolder5 = PropertyValuesHolder
				.ofFloat(View.SCALE_Y, new float[] {
						this.mFolderScaleRatio, 1.0F });
		PropertyValuesHolder localPropertyValuesHolder6 = PropertyValuesHolder
				.ofFloat(View.TRANSLATION_X, new float[] { 0.0F,
						-this.mFolderTranslateLeft });
		PropertyValuesHolder localPropertyValuesHolder7 = PropertyValuesHolder
				.ofFloat(View.TRANSLATION_X, new float[] { 0.0F,
						this.mFolderTranslateRight });
		ObjectAnimator localObjectAnimator4 = ObjectAnimator
				.ofPropertyValuesHolder(localFolder, new PropertyValuesHolder[] {
						localPropertyValuesHolder4,
						localPropertyValuesHolder5 });
		ObjectAnimator localObjectAnimator5 = ObjectAnimator
				.ofPropertyValuesHolder(this.mFolderTopView, new PropertyValuesHolder[] {
						localPropertyValuesHolder1, localPropertyValuesHolder6,
						localPropertyValuesHolder2, localPropertyValuesHolder3 });
		ObjectAnimator localObjectAnimator6 = ObjectAnimator
				.ofPropertyValuesHolder(this.mFolderLeftView, new PropertyValuesHolder[] {
						localPropertyValuesHolder1,
						localPropertyValuesHolder2, localPropertyValuesHolder3 });
		ObjectAnimator localObjectAnimator7 = ObjectAnimator
				.ofPropertyValuesHolder(this.mFolderRightView, new PropertyValuesHolder[] {
						localPropertyValuesHolder1, localPropertyValuesHolder7,
						localPropertyValuesHolder2, localPropertyValuesHolder3 });
		ObjectAnimator localObjectAnimator8 = ObjectAnimator
				.ofPropertyValuesHolder(this.mFolderBottomView, new PropertyValuesHolder[] {
						localPropertyValuesHolder1, localPropertyValuesHolder2,
						localPropertyValuesHolder3 });
		ObjectAnimator localObjectAnimator9 = ObjectAnimator
				.ofPropertyValuesHolder(this.mHotseat, new PropertyValuesHolder[] {
						localPropertyValuesHolder1, localPropertyValuesHolder2,
						localPropertyValuesHolder3 });
		ObjectAnimator localObjectAnimator10 = ObjectAnimator
				.ofPropertyValuesHolder(this.mPageIndicator, new PropertyValuesHolder[] {
						localPropertyValuesHolder1, localPropertyValuesHolder2,
						localPropertyValuesHolder3 });
		localObjectAnimator4
				.addListener(new FolderOpenAnimatorListener(this, localFolder));
		localObjectAnimator4.addUpdateListener(new LauncherAnimatorUpdateListener(this));
		AnimatorSet localAnimatorSet1 = AnimatorHelper.createAnimatorSet();
		localAnimatorSet1.playTogether(localObjectAnimator5,
						localObjectAnimator6, localObjectAnimator7,
						localObjectAnimator8, localObjectAnimator9,
						localObjectAnimator10, localObjectAnimator4);
		// the interpolator depends on how far the folder sits from the page centre
		Rect localRect5 = this.mFolderTargetRect;
		int i5 = this.mWorkspaceRect.width();
		int i6 = this.mWorkspaceRect.height();
		int i7 = localRect5.centerX();
		int i8 = localRect5.centerY();
		int i9 = i5 / 2;
		int i10 = i6 / 2;
		double d1 = Math.pow(i5, 2.0D);
		double d2 = Math.sqrt(Math.pow(i6, 2.0D) + d1) / 8.0D;
		int i12 = (int) (Math
				.sqrt(Math.pow(i7 - i9, 2.0D) + Math.pow(i8 - i10, 2.0D)) / d2);
		if ((i12 >= 0) && (i12 < this.mOverviewInterpolators.length))
			this.mOpenInterpolator = this.mOverviewInterpolators[i12];
		else
			this.mOpenInterpolator = this.mAccelerateInterpolator;
		localAnimatorSet1.setInterpolator(this.mOpenInterpolator);
		localAnimatorSet1.start();
	}

	final void addToWorkspace(ShortcutInfo paramShortcutInfo) {
		int[] arrayOfInt = new int[2];
		paramShortcutInfo.screen = findFreeCell(arrayOfInt);
		paramShortcutInfo.cellX = arrayOfInt[0];
		paramShortcutInfo.cellY = arrayOfInt[1];
		paramShortcutInfo.container = -100L;
		this.mModel.updateItemInDatabase(paramShortcutInfo);
		View localView = createShortcutView(paramShortcutInfo);
		this.mWorkspace.addItemInScreen(localView, paramShortcutInfo.container,
				paramShortcutInfo.screen, paramShortcutInfo.cellX,
				paramShortcutInfo.cellY, 1, 1);
	}

	public final void closeFolderIfOpen() {
		Folder localFolder = this.mWorkspace.getOpenFolder();
		if ((localFolder != null)
				&& (localFolder.getState() != 1)
				&& (!localFolder.isPaging())) {
			if (localFolder.isNameEdited())
				localFolder.closeKeyboard();
			this.mDragController.setScrollTarget((ScrollTarget) this.mWorkspace);
			this.mDragController
					.setFolderLifecycle((FolderLifecycle) this.mDragLayer);
			if (isTemporaryFolder(localFolder.mInfo)) {
				Folder localFolder2 = this.mWorkspace.getOpenFolder();
				CellLayout localCellLayout2 = this.mWorkspace
						.getCurrentCellLayout();
				if ((localFolder2 != null) && (localCellLayout2 != null)) {
					localFolder2.detachAddButton();
					PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder
							.ofFloat(View.ALPHA, new float[] { 0.0F, 1.0F });
					ObjectAnimator localObjectAnimator1 = ObjectAnimator
							.ofPropertyValuesHolder(this.mHotseat, new PropertyValuesHolder[] { localPropertyValuesHolder2 });
					ObjectAnimator localObjectAnimator2 = ObjectAnimator
							.ofPropertyValuesHolder(this.mPageIndicator, new PropertyValuesHolder[] { localPropertyValuesHolder2 });
					ObjectAnimator localObjectAnimator3 = ObjectAnimator
							.ofPropertyValuesHolder(localFolder2, new PropertyValuesHolder[] {
									PropertyValuesHolder.ofFloat(
											View.SCALE_X,
											new float[] { 1.0F, 0.0F }),
									PropertyValuesHolder.ofFloat(
											View.SCALE_Y, new float[] { 1.0F,
													0.0F }) });
					localObjectAnimator3
							.addUpdateListener(new CellLayoutFadeInListener(this,
									localCellLayout2));
					AnimatorSet localAnimatorSet3 = AnimatorHelper
							.createAnimatorSet();
					localAnimatorSet3.setDuration(360L);
					localAnimatorSet3
							.addListener(new FolderCloseAnimatorListener2(this,
									localFolder2, localCellLayout2));
					localAnimatorSet3
							.playTogether(localObjectAnimator3, localObjectAnimator1,
									localObjectAnimator2);
					localAnimatorSet3.setInterpolator(new DecelerateInterpolator());
					localAnimatorSet3.start();
				}
			} else {
				Folder localFolder1 = this.mWorkspace
						.getOpenFolder();
				CellLayout localCellLayout1 = this.mWorkspace
						.getCurrentCellLayout();
				if ((localFolder1 != null) && (localCellLayout1 != null)) {
					localFolder1.detachAddButton();
					ObjectAnimator localObjectAnimator1 = ObjectAnimator
							.ofPropertyValuesHolder(localFolder1, new PropertyValuesHolder[] {
									PropertyValuesHolder.ofFloat(
											View.SCALE_X,
											new float[] {
													1.0F,
													this.mFolderScaleRatio }),
									PropertyValuesHolder.ofFloat(
											View.SCALE_Y, new float[] {
													1.0F,
													this.mFolderScaleRatio }) });
					PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder
							.ofFloat(View.ALPHA, new float[] {
									this.mFolderStartAlpha, 1.0F });
					PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder
							.ofFloat(View.SCALE_X, new float[] {
									this.mFolderMaxScale, 1.0F });
					PropertyValuesHolder localPropertyValuesHolder3 = PropertyValuesHolder
							.ofFloat(View.SCALE_Y, new float[] {
									this.mFolderMaxScale, 1.0F });
					PropertyValuesHolder localPropertyValuesHolder4 = PropertyValuesHolder
							.ofFloat(View.TRANSLATION_X, new float[] {
									-this.mFolderTranslateLeft, 0.0F });
					PropertyValuesHolder localPropertyValuesHolder5 = PropertyValuesHolder
							.ofFloat(View.TRANSLATION_X, new float[] {
									this.mFolderTranslateRight, 0.0F });
					ObjectAnimator localObjectAnimator2 = ObjectAnimator
							.ofPropertyValuesHolder(this.mFolderTopView, new PropertyValuesHolder[] {
									localPropertyValuesHolder1,
									localPropertyValuesHolder4,
									localPropertyValuesHolder2,
									localPropertyValuesHolder3 });
					ObjectAnimator localObjectAnimator3 = ObjectAnimator
							.ofPropertyValuesHolder(this.mFolderLeftView, new PropertyValuesHolder[] {
									localPropertyValuesHolder1,
									localPropertyValuesHolder2,
									localPropertyValuesHolder3 });
					ObjectAnimator localObjectAnimator4 = ObjectAnimator
							.ofPropertyValuesHolder(this.mFolderRightView, new PropertyValuesHolder[] {
									localPropertyValuesHolder1,
									localPropertyValuesHolder5,
									localPropertyValuesHolder2,
									localPropertyValuesHolder3 });
					ObjectAnimator localObjectAnimator5 = ObjectAnimator
							.ofPropertyValuesHolder(this.mFolderBottomView, new PropertyValuesHolder[] {
									localPropertyValuesHolder1,
									localPropertyValuesHolder2,
									localPropertyValuesHolder3 });
					ObjectAnimator localObjectAnimator6 = ObjectAnimator
							.ofPropertyValuesHolder(this.mHotseat, new PropertyValuesHolder[] {
									localPropertyValuesHolder1,
									localPropertyValuesHolder2,
									localPropertyValuesHolder3 });
					ObjectAnimator localObjectAnimator7 = ObjectAnimator
							.ofPropertyValuesHolder(this.mPageIndicator, new PropertyValuesHolder[] {
									localPropertyValuesHolder1,
									localPropertyValuesHolder2,
									localPropertyValuesHolder3 });
					ValueAnimator localValueAnimator1 = AnimatorHelper
							.animateFloats(new float[] { 1.0F, 0.0F });
					localValueAnimator1
							.addUpdateListener(new FolderScrollUpdateListener(this, localFolder1));
					 ValueAnimator localValueAnimator2 = AnimatorHelper
							.animateFloats(new float[] { 0.0F, 1.0F });
					localValueAnimator2.setStartDelay(180L);
					localValueAnimator2
							.addUpdateListener(new FolderUpdateListener(this, localFolder1));
					AnimatorSet localAnimatorSet2 = AnimatorHelper.createAnimatorSet();
					localAnimatorSet2.setDuration(360L);
					localAnimatorSet2.addListener(new FolderCloseAnimatorListener(this, localFolder1,localCellLayout1));
					localAnimatorSet2.playTogether(
									localObjectAnimator2, localObjectAnimator3,
									localObjectAnimator4, localObjectAnimator5,localObjectAnimator1, localValueAnimator1,
									localValueAnimator2, localObjectAnimator6,localObjectAnimator7);
					Interpolator localInterpolator;
					if (this.mOpenInterpolator != null)
						localInterpolator = this.mOpenInterpolator;
					else
						localInterpolator = this.mAccelerateInterpolator;
					localAnimatorSet2.setInterpolator(localInterpolator);
					localAnimatorSet2.start();
				}
			}
		}
	}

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
	public final void onWindowFocusChanged(boolean paramBoolean) {
	}

	// While paused, remembers that the workspace has to be reloaded on resume
	@Override
	public final boolean consumeResumeFlag() {
		boolean bool = true;
		if (this.mPaused)
			this.mPendingResume = true;
		else
			bool = false;
		return bool;
	}

	@Override
	public final void onPendingPageAdded(int paramInt) {
		this.mPendingPages.add(Integer.valueOf(paramInt));
	}

	@Override
	public final int getCurrentPage() {
		return this.mWorkspace != null ? this.mWorkspace.getCurrentPage() : -1;
	}

	public final boolean isWorkspaceLocked() {
		return this.mWorkspaceLocked;
	}

	@Override
	public final void onPackagesRemoved(ArrayList paramArrayList) {
		if (this.mDragController.isDragging())
			this.mDragController.cancelDrag();
		HashSet set = collectShortcutComponents();
		for (PendingAddInfo localPendingAddInfo : (ArrayList<PendingAddInfo>) paramArrayList) {
			PackageHelper.removeNewMark(localPendingAddInfo.componentName);
			if (!set.contains(localPendingAddInfo.componentName)) {
				LauncherModel localLauncherModel = this.mModel;
				boolean bool = LauncherModel.isExcluded(localPendingAddInfo.componentName);
				if (!bool) {
					addPendingItem(localPendingAddInfo);
					set.add(localPendingAddInfo.componentName);
				}
			}
		}
	}

	@Override
	public final void onPackagesAvailable(ArrayList paramArrayList, boolean paramBoolean) {
		if (this.mDragController.isDragging())
			this.mDragController.cancelDrag();
		ArrayList localArrayList = new ArrayList();
		for (String str : (ArrayList<String>) paramArrayList) {
			for (ResolveInfo localResolveInfo : (List<ResolveInfo>) PackageHelper.queryActivities(this, str)) {
				localArrayList.add(new ComponentName(
						localResolveInfo.activityInfo.packageName,
						localResolveInfo.activityInfo.name));
			}
			if ((localArrayList.size() > 0)
					|| (paramBoolean)
					|| (PackageHelper.isPackageEnabled(this, str))) {
				this.mWorkspace.updateShortcuts(paramArrayList,localArrayList, paramBoolean);
				this.mDragController.updateComponents(localArrayList);
			}
		}
	}

	@Override
	public final void onAppsAdded(ArrayList paramArrayList) {
		HashSet localHashSet = collectShortcutComponents();
		Iterator localIterator = paramArrayList.iterator();
		while (localIterator.hasNext()) {
			PendingAddInfo localPendingAddInfo = (PendingAddInfo) localIterator
					.next();
			if (!localHashSet.contains(localPendingAddInfo.componentName)) {
				LauncherModel localLauncherModel = this.mModel;
				if (!LauncherModel.isExcluded(localPendingAddInfo.componentName)) {
					addPendingItem(localPendingAddInfo);
					localHashSet.add(localPendingAddInfo.componentName);
				}
			}
		}
	}

	@Override
	public final void onAppsUpdated(ArrayList paramArrayList) {
		if (this.mDragController.isDragging())
			this.mDragController.cancelDrag();
		this.mWorkspace.updateItems(paramArrayList);
	}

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

	@Override
	public final void bindAppWidget(ItemInfo paramItemInfo) {
		consumeResumeFlag();
		if (paramItemInfo instanceof LauncherWidgetInfo)
			bindWidgetView((LauncherWidgetInfo) paramItemInfo);
		else if (paramItemInfo instanceof ComponentItemInfo)
			bindShortcutView((ComponentItemInfo) paramItemInfo);
	}

	@Override
	public final void bindFolders(HashMap paramHashMap) {
		consumeResumeFlag();
		sFolderInfosById.clear();
		sFolderInfosById.putAll(paramHashMap);
	}

	@Override
	public final void bindItems(ArrayList paramArrayList, int i, int j) {
		consumeResumeFlag();
		for (int k = i; k < j; k++) {
			ItemInfo localItemInfo = (ItemInfo) paramArrayList.get(k);
			if (localItemInfo.container == -101L) {
				this.mHotseat.bindItem(localItemInfo);
			} else {
				switch (localItemInfo.itemType) {
				case 1:
				case 0:
					ShortcutInfo localShortcutInfo = (ShortcutInfo) localItemInfo;
					View localView1 = createShortcutView(localShortcutInfo);
					this.mWorkspace.addInScreen(localView1, localItemInfo.container,
							localItemInfo.screen, localItemInfo.cellX,
							localItemInfo.cellY, 1, 1, false);

					break;
				case 3:
					FolderInfo localFolderInfo = (FolderInfo) localItemInfo;
					FolderIcon localFolderIcon = FolderIcon.fromXml(
							FolderLayoutIds.folder_icon, this,
							this.mWorkspace.getCurrentCellLayout(),
							localFolderInfo);
					this.mWorkspace.addInScreen(localFolderIcon, localItemInfo.container,
							localItemInfo.screen, localItemInfo.cellX,
							localItemInfo.cellY, 1, 1, false);

					break;
				default:
					break;
				}

			}
		}
		this.mWorkspace.requestLayout();
	}

	final void setFullscreen(boolean paramBoolean) {
		if (!isEditMode()) {
			WindowManager.LayoutParams localLayoutParams = getWindow()
					.getAttributes();
			if (paramBoolean)
				localLayoutParams.flags &= -1025;
			else
				localLayoutParams.flags |= 1024;
			getWindow().setAttributes(localLayoutParams);
		}
	}

	final boolean launchShortcut(View paramView, Intent paramIntent) {
		paramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		boolean bool;
		try {
			if (Build.VERSION.SDK_INT >= 16)
				startActivity(
						paramIntent,
						ActivityOptions.makeScaleUpAnimation(paramView, 0, 0,
								paramView.getMeasuredWidth(),
								paramView.getMeasuredHeight()).toBundle());
			else{
				startActivity(paramIntent);
				overridePendingTransition(AnimRes.enter, AnimRes.exit);
			}
			if ((paramView.getParent() instanceof ShortcutIcon)){
				((ShortcutIcon) paramView.getParent()).clearNew();
			}
			bool = true;
		} catch (Exception localException) {
			if (PackageHelper.isDisabled(paramIntent.getComponent()))
				showConfirmDialog(StringIds.app_disabled_title, StringIds.app_disabled_message,
						new LauncherDialogClickListener(this), null);
			else
				showToast(StringIds.activity_not_found);
			bool = false;
		}
		return bool;
	}

	public final void showToast(int paramInt) {
		Toast.makeText(this, paramInt, Toast.LENGTH_SHORT).show();
	}

	final boolean isModelReady() {
		return !this.mModel.isLoading();
	}

	public final void removeItemFromModel(ComponentItemInfo paramComponentItemInfo) {
		this.mModelHelper.removeView(paramComponentItemInfo.getComponentName());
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
			if (page != launcher.mWorkspace.getCurrentPage()) {
				launcher.mUiHandler.post(new PageSelectRunnable2(launcher, page));
			}
		}
		launcher.mWorkspace.removeFolderIcon(folderInfo);
		removeFolderInfo(folderInfo);
		LauncherModel model = launcher.mModel;
		Launcher launcher1 = launcher.mLauncher;
		model.deleteItemFromDatabase(folderInfo);
	}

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
		if (!launcher.consumeResumeFlag()) {
			launcher.mWorkspaceLocked = true;
			launcher.mModel.startLoader(true, -1);
		}
	}

	static void startWidgetHostListening(Launcher launcher) {
		if (launcher.mAppWidgetHost != null) {
			launcher.mAppWidgetHost.startListening();
		}
	}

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

	final void startWidgetPicker() {
		int i = this.mAppWidgetHost.allocateAppWidgetId();
		Intent localIntent = new Intent("android.appwidget.action.APPWIDGET_PICK");
		localIntent.putExtra("appWidgetId", i);
		startActivityForResultSafe(localIntent, 2);
	}

	static boolean finishAllAppsTransition(Launcher launcher) {
		launcher.mOverviewMode = false;
		return false;
	}


	public static FolderInfo findTemporaryFolder() {
		FolderInfo folderinfo = null;
		Set set = sFolderInfosById.keySet();
		Iterator iterator = set.iterator();
		do {
			long l;
			if(!iterator.hasNext()) {
				folderinfo = null;
				break;
			}
			l = ((Long) iterator.next()).longValue();
			FolderInfo folderinfo1 = (FolderInfo) sFolderInfosById.get(Long.valueOf(l));
			if(isTemporaryFolder(folderinfo1)) {
				folderinfo = folderinfo1;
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

	
	final View createShortcutView(ShortcutInfo paramShortcutInfo) {
		View localView = inflateShortcutIcon(FolderLayoutIds.shortcut_icon,
				this.mWorkspace.getCurrentCellLayout(), paramShortcutInfo);
		return localView;
	}

	final View inflateShortcutIcon(int paramInt, ViewGroup paramViewGroup,
			ShortcutInfo paramShortcutInfo) {
		ShortcutIcon localShortcutIcon = (ShortcutIcon) this.mInflater
				.inflate(paramInt, paramViewGroup, false);
		localShortcutIcon.bindInfo(paramShortcutInfo);
		localShortcutIcon.iconView.setOnClickListener(this);
		localShortcutIcon.iconView.setOnLongClickListener(this);
		return localShortcutIcon;
	}

	private static Bitmap cropBitmap(Bitmap paramBitmap, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4) {
		Bitmap localBitmap = null;
		try {
			localBitmap = Bitmap.createBitmap(paramBitmap, paramInt1, paramInt2,
					paramInt3, paramInt4);
		} catch (Exception localException) {
			Log.e("Launcher",
					"getFolderAnimBitmap error x: " + paramInt1 + "" + paramInt2
							+ " width: " + paramInt3 + "  height: "
							+ paramInt4);
		}
		return localBitmap;
	}

	private static int[] computeWidgetSpan(Context paramContext,
			int paramInt1, int paramInt2) {
		return CellLayout.rectToCell(paramContext.getResources(), paramInt1, paramInt2);
	}

	static int[] computeMinWidgetSpan(Context paramContext,
			AppWidgetProviderInfo paramAppWidgetProviderInfo) {
		ComponentName localComponentName = paramAppWidgetProviderInfo.provider;
		return computeWidgetSpan(paramContext,
				paramAppWidgetProviderInfo.minResizeWidth,
				paramAppWidgetProviderInfo.minResizeHeight);
	}

}

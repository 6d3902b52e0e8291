/*
 * Creates the favorites table and fills it with a default home-screen layout when the database is
 * first created or its version changes. The constructor reads the grid size, builds the exclusion
 * sets and seeds the static id counter from MAX(_id); opening the database there may itself run
 * onCreate. onCreate inserts fixed shortcuts, widgets and folders, then sorts other activities
 * with collectApps and lays them out with placeComponents. Every row takes its _id from
 * nextItemId, and addedComponents records what is already inserted so nothing is placed twice.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnovik.launcher.util.ActivityQuery;
import com.galnovik.launcher.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class LauncherDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Shared by all instances and the static insert helpers; -1 means unseeded, and nextItemId
	 * refuses to return ids until it is set.
	 */
	private static long maxItemId = -1;
	private static int cellCountX;
	private static int cellCountY;

	/**
	 * Exists only while onCreate runs, so insertAppShortcut and collectApps may only be called
	 * from there.
	 */
	private HashSet addedComponents;
	private HashSet ignoredPackages;
	private HashSet defaultComponents = new HashSet();
	private final Context context;
	private final AppWidgetHost appWidgetHost;
	private final PackageManager packageManager;

	public LauncherDatabaseHelper(Context context) {
		super(context, getDatabaseFileName(), null, 14);
		this.context = context;
		packageManager = this.context.getPackageManager();
		appWidgetHost = new AppWidgetHost(context, 1024);
		// Grid size and both exclusion sets must be filled before getReadableDatabase below,
		// because opening a new database runs onCreate, which lays out the grid and filters apps
		// with them.
		cellCountX = LauncherModel.getCellCountX();
		cellCountY = LauncherModel.getCellCountY();

		// Excluded exact components: this package's LauncherFacade activity plus the camera and
		// gallery activities found on the device, if any.
		defaultComponents = new HashSet();
		defaultComponents.add(new ComponentName(this.context.getPackageName(),
				LauncherFacade.class.getName()));
		ComponentName camera = findCameraComponent(this.context);
		ComponentName gallery = findGalleryComponent(this.context);
		if (camera != null){
		 defaultComponents.add(camera);
		}
		if (gallery != null){
			defaultComponents.add(gallery);
		}

		ignoredPackages = new HashSet();
		ignoredPackages.add("com.galnovik.mobile");
		ignoredPackages.add("com.android.stk");
		ignoredPackages.add("com.android.browser");
		ignoredPackages.add("com.android.email");
		ignoredPackages.add("com.galnovik.message.plugin.emoji");
		// Seeded once per process, so later rows continue after the largest existing _id.
		if (maxItemId == -1L) {
			long id = -1L;
			Cursor c = getReadableDatabase().rawQuery(
					"SELECT MAX(_id) FROM favorites", null);
			if ((c != null) && (c.moveToNext()))
				id = c.getLong(0);
			if (c != null)
				c.close();
			// Only a query that returns no row leaves id at -1; the constructor then fails instead
			// of handing out ids.
			if (id == -1L) {
				throw new RuntimeException("Error: could not query max id");
			}
			maxItemId = id;
		}
	}

	/**
	 * The activity is resolved first, so a missing one throws before any column is set or an id is
	 * consumed; it is logged, values stay untouched and -1 is returned. On success the row is 1x1,
	 * titled with the activity label, and the shared intent is modified in place with this
	 * component, overwriting the previous one.
	 */
	private long insertAppShortcut(SQLiteDatabase db, String packageName,
			String className, long container, int screen, int cellX, int cellY,
			ContentValues values, Intent intent) {
		ComponentName cn = null;
		long itemId = -1;
		try {
			cn = new ComponentName(packageName, className);
			ActivityInfo info = this.packageManager.getActivityInfo(cn, 0);
			itemId = nextItemId();
			intent.setComponent(cn);
			values.put("intent", intent.toUri(0));
			values.put("title", info.loadLabel(this.packageManager).toString());
			values.put("itemType", Integer.valueOf(0));
			values.put("container", Long.valueOf(container));
			values.put("screen", Integer.valueOf(screen));
			values.put("cellX", Integer.valueOf(cellX));
			values.put("cellY", Integer.valueOf(cellY));
			values.put("spanX", Integer.valueOf(1));
			values.put("spanY", Integer.valueOf(1));
			values.put("_id", Long.valueOf(itemId));
			db.insert("favorites", null, values);
			// Clearing lets the next insert reuse the same ContentValues without leftover columns.
			values.clear();
			this.addedComponents.add(cn);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("LauncherDatabaseHelper", "Unable to add favorite: "
					+ packageName + "/" + className, e);
		}
		return itemId;
	}

	/**
	 * Writes a 1x1 row of item type 3 in container -100 and returns its id, which callers use as
	 * the container of the shortcuts put inside it.
	 */
	private static long insertFolder(SQLiteDatabase db, int screen, int cellX,
			int cellY, String folderName, ContentValues values) {
		values.put("itemType", Integer.valueOf(3));
		values.put("container", Integer.valueOf(-100));
		values.put("screen", Integer.valueOf(screen));
		values.put("cellX", Integer.valueOf(cellX));
		values.put("cellY", Integer.valueOf(cellY));
		values.put("title", folderName);
		values.put("spanX", Integer.valueOf(1));
		values.put("spanY", Integer.valueOf(1));
		long id = nextItemId();
		values.put("_id", Long.valueOf(id));
		db.insert("favorites", null, values);
		values.clear();
		return id;
	}

	/**
	 * Fills cells row by row from (1, startCellY), wrapping to cellX 0 on the next row and to row
	 * 0 of the next screen after the last row. On screen startScreen + 1 it steps over (0,0), and
	 * also (1,0) when isUtilServicePlaced is true. Example with a 4x5 grid, startScreen 0 and
	 * startCellY 4: items go to (1,4), (2,4), (3,4), then to screen 1 at (1,0), or (2,0) when the
	 * util folder was placed.
	 */
	private void placeComponents(SQLiteDatabase db, int startScreen,
			int startCellY, List componentNames, ContentValues values,
			Intent intent, boolean isUtilServicePlaced) {
		int screen = startScreen;
		int cellX = 1;
		int cellY = startCellY;
		Iterator iterator = componentNames.iterator();
		while (iterator.hasNext()) {
			ComponentName cn = (ComponentName) iterator.next();
			// Skip the cells on the next screen that are taken by the folders
			while (((screen == startScreen + 1) && (cellX == 0) && (cellY == 0))
					|| ((screen == startScreen + 1) && (cellX == 1)
							&& (cellY == 0) && (isUtilServicePlaced))) {
				if (cellX < cellCountX - 1)
					cellX++;
				else {
					cellX = 0;
					if (cellY < cellCountY - 1)
						cellY++;
					else {
						cellY = 0;
						screen++;
					}
				}
			}
			// A null entry or a shortcut that fails to resolve still uses up its cell, leaving it
			// empty.
			if (cn != null) {
				insertAppShortcut(db, cn.getPackageName(), cn.getClassName(),
						-100L, screen, cellX, cellY, values, intent);
			}
			if (cellX < cellCountX - 1) {
				cellX++;
			} else {
				if (cellY < cellCountY - 1) {
					cellY++;
					cellX = 0;
				} else {
					cellY = 0;
					screen++;
					cellX = 0;
				}
			}
		}
	}

	/**
	 * Writes an item-type-4 row anchored at (0,0) with the given span and an intent naming the
	 * widget class; appWidgetId is not set, so it takes its column default of -1.
	 */
	private static void insertWidget(SQLiteDatabase db, String packageName,
			String className, int screen, int spanX, int spanY,
			ContentValues values, Intent intent) {
		values.put("itemType", Integer.valueOf(4));
		values.put("container", Integer.valueOf(-100));
		values.put("screen", Integer.valueOf(screen));
		values.put("cellX", Integer.valueOf(0));
		values.put("cellY", Integer.valueOf(0));
		values.put("spanX", Integer.valueOf(spanX));
		values.put("spanY", Integer.valueOf(spanY));
		intent.setComponent(new ComponentName(packageName, className));
		values.put("intent", intent.toUri(0));
		values.put("_id", Long.valueOf(nextItemId()));
		db.insert("favorites", null, values);
		values.clear();
	}

	/**
	 * Tries the candidate entries in list order and returns the first activity, among those
	 * ActivityQuery.queryActivities returns for the entry, whose lowercased class name contains
	 * "camera"; null if none matches.
	 */
	public static ComponentName findCameraComponent(Context context) {
		ArrayList<String> ar = new ArrayList<String>();
		ar.add("com.lge.camera");
		ar.add("com.android.camera");
		ar.add("com.motorola.camera");
		ar.add("com.android.gallery3d");
		ar.add("com.sonyericsson.android.camera");
		ar.add("com.android.camera2");
		ar.add("com.sec.android.app.camera");
		ar.add("com.google.android.GoogleCamera");
		ar.add("com.oppo.camera");
		ar.add("com.meizu.media.camera");
		ar.add("com.lenovo.scg");
		ar.add("com.amazon.camera");
		ar.add("com.miui.camera");
		ar.add("com.huawei.camera");
		ar.add("com.android.lgecamera");
		ar.add("com.android.hwcamera");
		ar.add("com.mediatek.camera");
		ar.add("com.baidu.camera");
		ar.add("com.tcl.mid.android.camera");
		ar.add("com.google.android.camera");
		ar.add("zte.com.cn.camera.Camera");
		ar.add("com.htc.camera");
		ar.add("com.asus.camera");
		ar.add("com.galnovik.camera");
		for (String element : ar) {
			List riList = ActivityQuery.queryActivities(context, element);
			@SuppressWarnings("rawtypes")
			Iterator iterator = riList.iterator();
			while (iterator.hasNext()) {
				ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
				ActivityInfo info = resolveInfo.activityInfo;
				if (info != null && info.name != null) {
					String name = info.name.toLowerCase();
					if (name.contains("camera")) {
						ComponentName cn = new ComponentName(info.packageName,
								info.name);
						return cn;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same search as findCameraComponent, but a class name matches when it contains "gallery",
	 * "photo" or "album".
	 */
	public static ComponentName findGalleryComponent(Context context) {
		ArrayList<String> ar = new ArrayList<String>();
		ar.add("com.android.gallery3d");
		ar.add("com.motorola.MotGallery2");
		ar.add("com.sonyericsson.album");
		ar.add("com.lewa.gallery3d");
		ar.add("com.sec.android.gallery3d");
		ar.add("com.tct.gallery3d");
		ar.add("com.oppo.gallery3d");
		ar.add("com.google.android.apps.photos");
		ar.add("com.meizu.media.gallery");
		ar.add("com.lenovo.scg");
		ar.add("com.lenovo.gallery");
		ar.add("com.amazon.gallery.app");
		ar.add("com.miui.gallery");
		ar.add("com.google.android.gallery3d");
		ar.add("com.android.gallery");
		ar.add("com.htc.album");
		ar.add("com.gionee.gallery");
		ar.add("zte.com.cn.gallery3d.app.Gallery");
		ar.add("com.oppo.cooliris.media");
		ar.add("com.motorola.blurgallery");
		ar.add("com.motorola.motgallery");
		ar.add("com.motorola.gallery");
		ar.add("com.motorola.cgallery.Dashboard");
		ar.add("com.cooliris.media.RenderView");
		ar.add("com.sonyericsson.gallery");
		ar.add("com.baidu.gallery3D.media");
		ar.add("com.alensw.PicFolder");
		ar.add("com.asus.ephoto");
		ar.add("com.cooliris.media");
		for (String element : ar) {
			List riList = ActivityQuery.queryActivities(context, element);
			@SuppressWarnings("rawtypes")
			Iterator iterator = riList.iterator();
			while (iterator.hasNext()) {
				ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
				ActivityInfo info = resolveInfo.activityInfo;
				if (info != null && info.name != null) {
					String name = info.name.toLowerCase();
					if (name.contains("gallery") || name.contains("photo")  || name.contains("album")
						) {
						ComponentName cn = new ComponentName(info.packageName,
								info.name);
						return cn;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Skips components already inserted or excluded and puts each remaining one in the first
	 * matching group: packages listed in the preferredApps resource, package names starting with
	 * com.google or com.android.vending into googlePlaca, utility apps into misc, and all others.
	 * usual then receives the preferred group followed by the others.
	 */
	private void collectApps(ArrayList googlePlaca, ArrayList misc,
			ArrayList usual) {
		List apps = ActivityQuery.queryActivities(context, null);
		String[] mostRequiredApps = context.getResources().getStringArray(
				ArrayIds.preferredApps);
		List preferredApps = Arrays.asList(mostRequiredApps);
		ArrayList requiredComponentNames = new ArrayList();
		ArrayList otherComponentNames = new ArrayList();
		Iterator iterator = apps.iterator();
		while (iterator.hasNext()) {
			ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
			String className = resolveInfo.activityInfo.name;
			String packageName = resolveInfo.activityInfo.packageName;
			ComponentName componentName = new ComponentName(packageName,
					className);
			if (this.addedComponents.contains(componentName)
					|| isExcludedComponent(componentName)) {
				continue;
			}
			if (preferredApps.contains(packageName)) {
				requiredComponentNames.add(componentName);
			} else if ((packageName.startsWith("com.google"))
					|| (packageName.startsWith("com.android.vending"))) {
				googlePlaca.add(componentName);
			} else if (ActivityQuery.isUtilityApp(resolveInfo)) {
				misc.add(componentName);
			} else {
				otherComponentNames.add(componentName);
			}
		}
		// Keep the preferred apps in the order of the resource array
		ArrayList requiredCN = new ArrayList();
		// Within a package, components keep their query order; with the array [b, a], every
		// activity of b comes before those of a.
		for (String packageName : mostRequiredApps) {

			for (ComponentName element : (ArrayList<ComponentName>) requiredComponentNames) {
				if (element.getPackageName().equals(packageName)) {
					requiredCN.add(element);
				}
			}
		}
		usual.addAll(requiredCN);
		usual.addAll(otherComponentNames);
	}

	/**
	 * True when the exact component is in defaultComponents or its whole package is in
	 * ignoredPackages.
	 */
	public final boolean isExcludedComponent(ComponentName componentName) {
	    if (defaultComponents.contains(componentName)) return true;
	    String packageName = componentName.getPackageName();
		return ignoredPackages.contains(packageName);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Restarts the counter so the rows inserted below get ids from 2 upward, since nextItemId
		// increments before returning.
		maxItemId = 1L;
		db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,itemType INTEGER,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,intent TEXT,title TEXT,appWidgetId INTEGER NOT NULL DEFAULT -1,category INTEGER NOT NULL DEFAULT 0,isHidden INTEGER DEFAULT 0);");
		// Deletes the widgets bound to this host, because the table that recorded their ids is new
		// or was just dropped, and notifies observers of the content URI.
		if (appWidgetHost != null) {
			appWidgetHost.deleteHost();
			context.getContentResolver().notifyChange(LauncherSettings.CONTENT_URI, null);
		}

		if (addedComponents == null) {
			addedComponents = new HashSet();
		}

		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setFlags(0x10200000);
		ContentValues values = new ContentValues();
		String packageName = context.getPackageName();
		insertAppShortcut(db, packageName, "com.galnovik.dialer.ui.MainActivity",
				-101L, -1, 0, 0, values, intent);
		
		insertAppShortcut(db, packageName, "com.galnovik.email.ui.MainActivity",
				-101L, -1, 1, 0, values, intent);
		
		insertAppShortcut(db, packageName, "com.galnovik.browser.ui.MainActivity",
				-101L, -1, 2, 0, values, intent);
		
		insertAppShortcut(db, packageName, "com.galnovik.message.ui.MainActivity",
				-101L, -1, 3, 0, values, intent);
		
		// Row holding camera, gallery, settings and the tools folder: 3, or 2 on a four-row grid,
		// so on four- and five-row grids the theme store row at cellY + 1 is the last row.
		int cellY = 3;
		if (cellCountY == 4) {
			cellY = 2;
		}
		
		boolean mBuiltinFeedEnabled = SettingsStore.isBuiltinFeedEnabled(context);
		int screen = 0;
		// With the built-in feed on, its widget fills all of screen 0 and the rest of the default
		// layout moves to screen 1.
		if (mBuiltinFeedEnabled) {
			screen = 1;
    		insertWidget(db, packageName,
    		  "com.galnovik.news.appwidget.ContentLauncherWidget", 0, cellCountX,
    		  cellCountY, values, intent);
		}
		
		insertWidget(db, packageName,
				"com.galnovik.weather.widget.WeatherLauncherWidget", screen, cellCountX, 2,
				values, intent);
		
		// The lookups only decide whether to add these own-package shortcuts; the found activities
		// themselves are excluded from the automatic layout.
		if (findCameraComponent(context) != null) {
			insertAppShortcut(db, packageName, "com.galnovik.camera.ui.MainActivity", -100L, screen, 0,
					cellY, values, intent);
		}
		
		if (findGalleryComponent(context) != null) {
			insertAppShortcut(db, packageName, "com.galnovik.gallery.ui.MainActivity", -100L, screen, 1,
					cellY, values, intent);
		}

		insertAppShortcut(db, packageName, "com.galnovik.settings.ui.MainActivity",
				-100L, screen, 2, cellY, values, intent);
		// Tools folder in the fourth cell of that row; rows inserted with folderId as container go
		// inside it, and their screen and cell are written as 0.
		long folderId = insertFolder(db, screen, 3, cellY,
				context.getString(StringIds.toolsFolder), values);
		insertAppShortcut(db, packageName, "com.galnovik.cloud.ui.MainActivity",
				folderId, 0, 0, 0, values, intent);
		insertAppShortcut(db, packageName, "com.galnovik.appstore.ui.MainActivity",
				folderId, 0, 0, 0, values, intent);
		insertAppShortcut(db, packageName,
				"com.galnovik.dm.ui.DownloadCenterViewActivity", folderId, 0, 0, 0,
				values, intent);
		insertAppShortcut(db, packageName, "com.galnovik.forum.ui.MainActivity",
				folderId, 0, 0, 0, values, intent);
		String[] oftenUsedApps = new String[] {
				"com.android.calculator",
				"com.android.calculator2", "com.android.deskclock",
				"com.android.calendar", };
		for (String appPackageName : oftenUsedApps) {
			Intent i = this.packageManager
					.getLaunchIntentForPackage(appPackageName);
			if (i == null)
				continue;
			ComponentName name = i.getComponent();
			if (name == null)
				continue;
			insertAppShortcut(db, name.getPackageName(), name.getClassName(),
					folderId, 0, 0, 0, values, intent);
		}

		ArrayList googlePlaca = new ArrayList();
		ArrayList misc = new ArrayList();
		ArrayList usual = new ArrayList();
		// Runs after the fixed shortcuts, so addedComponents already holds them and collectApps
		// leaves them out.
		collectApps(googlePlaca, misc, usual);

		if (googlePlaca.size() > 0) {
			String googleServicesName = context
					.getString(StringIds.googleServicesFolder);
			// Both service folders go on the screen after the default one, at (0,0) and (1,0), the
			// cells placeComponents steps over there.
			long googleServicesId = insertFolder(db, screen + 1, 0, 0,
					googleServicesName, values);
			Iterator iterator = googlePlaca.iterator();
			while (iterator.hasNext()) {
				ComponentName cn = (ComponentName) iterator.next();
				insertAppShortcut(db, cn.getPackageName(), cn.getClassName(),
						googleServicesId, 0, 0, 0, values, intent);
			}

		}

		boolean isUtilServicePlaced = false;
		if (misc.size() > 0) {
			String utilServicesName = context
					.getString(StringIds.utilServicesFolder);
			long utilServicesId = insertFolder(db, screen + 1, 1, 0,
					utilServicesName, values);
			Iterator iterator = misc.iterator();
			while (iterator.hasNext()) {
				ComponentName cn = (ComponentName) iterator.next();

				insertAppShortcut(db, cn.getPackageName(), cn.getClassName(),
						utilServicesId, 0, 0, 0, values, intent);
			}

			// Tells placeComponents to skip (1,0) on the next screen; (0,0) is skipped there
			// whether or not the googlePlaca folder exists.
			isUtilServicePlaced = true;
		}

		// The theme store takes the first cell of the next row, which is why placeComponents
		// starts at cellX 1.
		insertAppShortcut(db, packageName,
				"com.galnovik.themestore.ui.MainActivity", -100L, screen, 0,
				cellY + 1, values, intent);
		placeComponents(db, screen, cellY + 1, usual, values, intent,
				isUtilServicePlaced);

		addedComponents.clear();
		addedComponents = null;
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Any version change, in either direction, discards the stored layout and rebuilds the
		// default one.
		db.execSQL("DROP TABLE IF EXISTS favorites");
		onCreate(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS favorites");
		onCreate(db);
	}

	/**
	 * Pre-increments the shared counter, so a counter at 5 returns 6; it throws while the counter
	 * is still unseeded.
	 */
	public static long nextItemId() {
		if (maxItemId < 0L) {
			throw new RuntimeException("Error: max id was not initialized");
		}
		return ++maxItemId;
	}
	
	public static String getDatabaseFileName() {
		return "launcher.db";
	}
}

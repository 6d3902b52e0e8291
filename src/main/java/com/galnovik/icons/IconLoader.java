/*
 * Resolves launcher icons for components and shortcuts and brings them to one size, composing them
 * with the theme's optional mask and background. A component lookup maps it to an icon file name,
 * then tries a WeakReference cache, a directory of saved and downloaded icons, the theme zip,
 * bundled assets and the package's own activity icon. Components left with their stock icon are
 * queued; fetchPendingAppInfos posts them to a web service, AppInfoListener starts an
 * IconDownloadTask per returned entry, and LaunchListener asks the launcher to refresh each one.
 * Static state is set by the private constructor, so getInstance must run first.
 */
package com.galnovik.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belvodor.io.ResultCallback;
import com.galnovik.launcher.AppResources;
import com.galnovik.launcher.BitmapDrawableWrapper;
import com.galnovik.launcher.DimenIds;
import com.galnovik.launcher.DrawableIds;
import com.galnovik.launcher.apps.ActivityQuery;
import com.galnovik.launcher.settings.SettingsStore;
import com.galnovik.os.utils.BlurUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class IconLoader {
    /**
     * Absolute path of the saved-icon directory, ending in a slash so file names are appended
     * directly. It is set by the constructor and read by AppInfoListener and IconDownloadTask, so
     * it is null until getInstance has run.
     */
    static String iconDir;
    private static Context appContext;
    private static final Resources systemResources = Resources.getSystem();
    private static final int screenDensity = systemResources.getDisplayMetrics().densityDpi;
    /**
     * Maps an icon file name to a WeakReference to its Bitmap, so cached bitmaps can be reclaimed.
     * Every access locks the map itself.
     */
    private static final HashMap bitmapCache = new HashMap();
    /**
     * Keys are "<package or class>.png" names checked in resolveIcon. Values are the file names
     * looked up instead in the theme, the saved-icon directory and the assets.
     */
    private static final HashMap iconNameMap = new HashMap();
    /**
     * Side of the icon canvas: 81 scaled by scaleByDensity, which gives 108 px at 320 dpi.
     */
    public static final int iconWidth;
    public static final int iconHeight;
    public static Rect iconBounds;
    /**
     * One Canvas shared by every composeIcon call; setBitmap points it at the target bitmap before
     * each draw.
     */
    private static final Canvas drawCanvas = new Canvas();
    /**
     * maskPaint draws with DST_IN, keeping the icon only where the mask is opaque. backgroundPaint
     * draws with DST_OVER, putting the background behind existing pixels. Both modes are set in
     * the static block.
     */
    private static Paint maskPaint;
    private static Paint backgroundPaint;
    /**
     * Parsed lazily by ensureConfig; clearIconCache sets it back to null so the next lookup
     * rereads description.xml.
     */
    private static IconConfig config;
    /**
     * Opened from the "theme_path" setting. It stays null when no theme is set or the zip fails to
     * open, and then loadIconBitmap falls back to bundled assets.
     */
    private static ZipFile themeZip;
    private static IconLoader instance;
    /**
     * Components that fell back to their own activity icon in loadIcon. fetchPendingAppInfos sends
     * them for download, and within this class only clearMemoryCache empties the list.
     */
    private static final ArrayList pendingComponents = new ArrayList();
    /**
     * Five-thread pool that runs the IconDownloadTask instances started by downloadIcon.
     */
    private ExecutorService executor;
    private ResultCallback fetchListener;
    private ResultCallback launchListener;

    static {
        // Static initializers run in textual order, so screenDensity is already set when
        // scaleByDensity runs here.
        iconWidth = scaleByDensity(81);
        iconHeight = scaleByDensity(81);
        iconBounds = new Rect(0, 0, iconWidth, iconHeight);
        maskPaint = new Paint(3);
        backgroundPaint = new Paint(3);
        iconNameMap.put("com.galnovik.camera.ui.MainActivity.png", "com.galnovik.camera.png");
        iconNameMap.put("com.galnovik.gallery.ui.MainActivity.png", "com.galnovik.gallery.png");
        iconNameMap.put("com.galnovik.settings.ui.MainActivity.png", "com.galnovik.settings.png");
        iconNameMap.put("com.galnovik.dialer.ui.MainActivity.png", "com.galnovik.phone.png");
        iconNameMap.put("com.galnovik.email.ui.MainActivity.png", "com.galnovik.email.png");
        iconNameMap.put("com.galnovik.browser.ui.MainActivity.png", "com.galnovik.browser.png");
        iconNameMap.put("com.galnovik.message.ui.MainActivity.png", "com.galnovik.message.png");
        iconNameMap.put("com.galnovik.cloud.ui.MainActivity.png", "com.galnovik.cloud.png");
        iconNameMap.put("com.galnovik.appstore.ui.MainActivity.png", "com.galnovik.appstore.png");
        iconNameMap.put("com.galnovik.dm.ui.DownloadCenterViewActivity.png", "com.galnovik.download.png");
        iconNameMap.put("com.galnovik.forum.ui.MainActivity.png", "com.galnovik.forum.png");
        iconNameMap.put("com.galnovik.themestore.ui.MainActivity.png", "com.galnovik.themestore.png");
        iconNameMap.put("com.android.calendar.png", "com.galnovik.calendar.png");
        iconNameMap.put("com.android.calculator.png", "com.android.calculator2.png");
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(4, 2));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    }

    private IconLoader(Context context) {
        fetchListener = new AppInfoListener(this);
        launchListener = new LaunchListener(this);
        appContext = context;
        executor = Executors.newFixedThreadPool(5);
        iconDir = appContext.getFilesDir().getAbsolutePath() + "/customized_icons/";
        File file = new File(iconDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A missing setting or a zip that fails to open leaves themeZip null, so icons then come
        // only from saved files, assets and packages.
        String s = SettingsStore.getPreferences(appContext).getString("theme_path", null);
        if (s != null) {
            try {
                themeZip = new ZipFile(s);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Scales a size given for 240 dpi to the screen; small screens at or below 240 dpi use 216 dpi.
    private static int scaleByDensity(int size) {
        int density;
        if (screenDensity <= DisplayMetrics.DENSITY_HIGH) {
            Resources resources = Resources.getSystem();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Either dimension at or below its limit is enough, so a 540x800 screen counts as
            // small.
            if (metrics.widthPixels <= 480 || metrics.heightPixels <= 800) {
                density = 18 * DisplayMetrics.DENSITY_HIGH / 20;
            } else {
                density = DisplayMetrics.DENSITY_HIGH;
            }
        } else if (screenDensity == 320) {
            density = 320;
        } else if (screenDensity == 480) {
            density = 480;
        } else {
            density = screenDensity;
        }
        // Integer math truncates. At 240 dpi on a 480x800 screen, 81 becomes 81*216/240 = 72 px;
        // at 320 dpi it becomes 81*320/240 = 108.
        return size * density / DisplayMetrics.DENSITY_HIGH;
    }

    /**
     * Scales the bitmap to icon size, then draws the theme's icon_mask.png over it with maskPaint,
     * so only the part under the mask's opaque pixels remains in the new ARGB_8888 bitmap.
     */
    public static Bitmap applyMask(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        bitmap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, true);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        Bitmap mask = loadIconBitmap("icon_mask.png");
        canvas.drawBitmap(mask, 0f, 0f, maskPaint);
        return result;
    }

    /**
     * Renders the drawable, scales it to icon size and paints the icon_overlay drawable on top of
     * the scaled bitmap.
     */
    public static Bitmap iconFromDrawable(Drawable drawable) {
        Bitmap bitmap = drawableToBitmap(drawable);
        Bitmap icon = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, true);
        Canvas canvas = new Canvas(icon);
        Resources resources = appContext.getResources();
        Bitmap background = drawableToBitmap(resources.getDrawable(DrawableIds.icon_overlay));
        canvas.drawBitmap(background, 0f, 0f, null);
        return icon;
    }

    /**
     * Reads icons/<iconName> from the theme zip and scales it to icon size; when compose is true
     * it also runs through composeIcon. Returns null when there is no theme, no such entry or no
     * decodable image.
     */
    private static Bitmap loadThemeIcon(String iconName, boolean compose) {
        Bitmap bitmap = null;
        if (iconName != null && themeZip != null) {
            InputStream is = null;
            ZipEntry entry = themeZip.getEntry("icons/" + iconName);
            if (entry != null) {
                try {
                    is = themeZip.getInputStream(entry);
                    bitmap = scaleToIconSize(BitmapFactory.decodeStream(is));
                    if (bitmap != null) {
                        if (compose) {
                            BitmapDrawable drawable = toBitmapDrawable(bitmap);
                            bitmap = composeIcon(drawable);
                        }
                    } else {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Renders a resource drawable, then composes and scales it like any other icon.
     */
    public static BitmapDrawable fromResource(Resources resources, int id) {
        Drawable drawable = resources.getDrawable(id);
        return toIconDrawable(drawable);
    }

    /**
     * Goes through the same cache, saved-file, theme and asset chain as loadIconBitmap, and wraps
     * a null result as null.
     */
    public static BitmapDrawable getIcon(String iconName) {
        Bitmap bitmap = loadIconBitmap(iconName);
        return toBitmapDrawable(bitmap);
    }

    /**
     * Synchronized on the IconLoader class. It tries the theme icon (composed when config.compose
     * is set), then a bundled asset icon composed here, then the package's activity icon. Only
     * that last fallback queues the component for a download.
     */
    private static synchronized BitmapDrawable loadIcon(String iconName, ComponentName component) {
        BitmapDrawable result = null;
        result = toBitmapDrawable(loadThemeIcon(iconName, config.compose));
        if (result == null) {
            Bitmap bitmap = loadModIcon(iconName);
            if (bitmap != null) {
                BitmapDrawable drawable = toBitmapDrawable(bitmap);
                result = toIconDrawable(drawable);
            } else if (component != null) {
                Drawable activity = getActivityIcon(component);
                result = toIconDrawable(activity);
                // Added every time this path runs, so a component can appear more than once until
                // clearMemoryCache.
                pendingComponents.add(component);
            }
        }

        // A found icon is cached weakly and also written to the saved-icon directory in the
        // background, so later lookups with customIcon set find it there.
        if (result != null && !TextUtils.isEmpty(iconName)) {
            synchronized (bitmapCache) {
                bitmapCache.put(iconName, new WeakReference(result.getBitmap()));
            }
            saveIcon(iconName, result.getBitmap());
        }

        return result;
    }

    /**
     * Returns null for a null component. Calendar icons get today's weekday and date drawn on
     * them; every other component goes straight through resolveIcon.
     */
    public static Drawable getAppIcon(ComponentName component, boolean checkCache, boolean customIcon) {
        Drawable result = null;
        if (component != null) {
            String packageName = component.getPackageName();
            if (packageName.equals("com.android.calendar")) {
                // This always resolves with the cache and saved icons on, whatever checkCache and
                // customIcon say. The text is drawn onto a fresh bitmap, so the resolved icon
                // itself is not changed.
                Drawable icon = resolveIcon(component, true, true);
                if (icon != null) {
                    int width = icon.getIntrinsicWidth();
                    int height = icon.getIntrinsicHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, width, height);
                    icon.draw(canvas);
                    Calendar calendar = Calendar.getInstance();
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Wednesday gives index 3;
                    // calendar_week_days needs seven entries in that order.
                    int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    int date = calendar.get(Calendar.DAY_OF_MONTH);
                    Paint paint = new Paint(3);
                    paint.setTextAlign(Paint.Align.CENTER);
                    Resources resources = appContext.getResources();
                    String[] weekArray = resources.getStringArray(AppResources.calendar_week_days);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    paint.setColor(0xffffffff);
                    paint.setTextSize(resources.getDimension(DimenIds.calendar_week_text_size));
                    // Text is centered on the icon's horizontal middle, and the y values are
                    // baselines taken from dimension resources.
                    canvas.drawText(weekArray[day], width / 2, resources.getDimension(DimenIds.calendar_week_text_y), paint);
                    paint.setColor(0xffffffff);
                    paint.setTextSize(resources.getDimension(DimenIds.calendar_date_text_size));
                    canvas.drawText(String.valueOf(date), width / 2, resources.getDimension(DimenIds.calendar_date_text_y), paint);
                    result = new BitmapDrawableWrapper(bitmap);
                }
            } else {
                result = resolveIcon(component, checkCache, customIcon);
            }
        }
        return result;
    }

    /**
     * Creates the single instance on the first call; later calls ignore their context argument.
     */
    public static IconLoader getInstance(Context context) {
        if (instance == null) {
            instance = new IconLoader(context);
        }
        return instance;
    }

    /**
     * Returns an open stream for the entry. It returns null when the zip or name is null, the
     * entry is missing or opening fails.
     */
    private static InputStream openThemeEntry(ZipFile themeZip, String entryName) {
        try {
            if (themeZip != null && entryName != null) {
                ZipEntry entry = themeZip.getEntry(entryName);
                if (entry != null) {
                    return themeZip.getInputStream(entry);
                }
            }
        } catch (IOException e) {
		}
        return null;
    }

    /**
     * Deletes every saved icon except shortcut_ files, then drops the WeakReference cache and the
     * parsed theme options.
     */
    public static void deleteCustomIcons() {
        File file = new File(iconDir);
        File[] files = file.listFiles(new CustomIconFilter());
        for (File f : files) {
            f.delete();
        }
        clearIconCache();
    }

    /**
     * Names that would resolve outside the saved-icon directory are ignored. Otherwise the write
     * runs on a new thread, so the file may not exist yet when this returns.
     */
    public static void saveIcon(String iconName, Bitmap icon) {
        if (!isInIconDir(iconName)) {
            return;
        }
        new Thread(new IconSaver(iconName, icon)).start();
    }

    /**
     * Compares canonical paths, so "../x.png" or a symlink leading out of the directory gives
     * false, while "a/b.png" inside it gives true. Appending the separator keeps
     * "../customized_icons2/x.png" from matching just because it shares the prefix. Returns false
     * before the constructor sets iconDir or when a path can't be resolved.
     */
    static boolean isInIconDir(String iconName) {
        if (iconDir == null) {
            return false;
        }
        try {
            String base = new File(iconDir).getCanonicalPath();
            String target = new File(iconDir + iconName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * An empty list sends nothing. Otherwise all components go out in one POST body
     * "json_obj=<json>", and the reply reaches fetchListener, which starts a download for each
     * returned entry.
     */
    private void fetchAppInfos(List components) {
        int count = components.size();
        if (count > 0) {
            String json = buildAppInfoJson(components);
            String jsonSep = "json_obj=";
            String url = "http://app.example/interface/AppInfoAction?method=get_app_info_db";
            String param = jsonSep + json;
            AppInfoTask task = new AppInfoTask(fetchListener);
            // Runs on the shared AsyncTask pool rather than this loader's executor, which serves
            // the icon downloads.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url, param });
        }
    }

    /**
     * Measures the difference relative to the smaller value, with a floor of 1 so zero never
     * divides. 50 and 54 give 4/50 = 0.08 and pass; 50 and 55 give 0.1 and fail; 0 and 0 pass.
     */
    private static boolean isSimilarSize(int a, int b) {
        int min = Math.min(a, b);
        int max = Math.max(1, min);
        float diff = (float) Math.abs(a - b) / max;
        return diff <= 0.08f;
    }

    /**
     * Requires a positive intrinsic width and height, since createBitmap rejects sizes of zero or
     * less. The drawable's bounds are overwritten as a side effect.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Picks an icon file name first. It then tries the cache (when checkCache is set), the
     * downloaded package#class.png and the named saved file (when customIcon is set), and finally
     * loadIcon.
     */
    private static BitmapDrawable resolveIcon(ComponentName component, boolean checkCache, boolean customIcon) {
        BitmapDrawable drawable = null;
        ensureConfig();
        String packageName = component.getPackageName();
        String className = component.getClassName();
        String iconName = null;
        // A package mapping wins over a class mapping; for example, package com.android.calculator
        // maps to com.android.calculator2.png.
        String format = String.format("%s.png", new Object[] { packageName });
        iconName = (String) iconNameMap.get(format);

        if (iconName == null) {
            String format2 = String.format("%s.png", new Object[] { className });
            iconName = (String) iconNameMap.get(format2);
        }
        // Camera components always use their class name, overriding any mapping found above.
        if (packageName.equals("com.galnovik.camera")) {
            iconName = String.format("%s.png", new Object[] { className });
        }

        // Without a mapping, a package with one activity uses <package>.png and a package with
        // several uses <class>.png, so each entry point gets its own file. If no activities are
        // found, iconName stays null.
        if (iconName == null) {
            List records = ActivityQuery.queryActivities(appContext, packageName);
            int size = records.size();
            if (size == 1) {
                iconName = String.format("%s.png", new Object[] { packageName });
            } else if (size > 1) {
                String key = String.format("%s.png", new Object[] { className });
                iconName = key;
            }
        }
        if (checkCache) {
            drawable = getCachedIcon(iconName);
        }
        // An icon downloaded for the component is saved as package#class.png (IconDownloadTask).
        if (drawable == null && customIcon) {
            drawable = loadCustomIcon(String.format("%s#%s.png", new Object[] { packageName, className }));
        }
        if (drawable == null && customIcon) {
            drawable = loadCustomIcon(iconName);
        }
        if (drawable == null) {
            drawable = loadIcon(iconName, component);
        }
        return drawable;
    }

    /**
     * Null in, null out; the drawable takes the system resources for its density.
     */
    private static BitmapDrawable toBitmapDrawable(Bitmap bitmap) {
        BitmapDrawable result = null;
        if (bitmap != null) {
            result = new BitmapDrawable(systemResources, bitmap);
        }
        return result;
    }

    /**
     * Looks for shortcut_<encoded info>.png in the saved-icon directory and falls back to the
     * default activity icon. Either way, the result is composed and scaled.
     */
    public static BitmapDrawable getShortcutIcon(String info) {
        String flag = "shortcut_" + ActivityQuery.encodeName(info) + ".png";
        Drawable drawable = loadCustomIcon(flag);
        if (drawable == null) {
            drawable = appContext.getPackageManager().getDefaultActivityIcon();
        }
        return toIconDrawable(drawable);
    }

    /**
     * Prefers the activity's own icon, then its application's icon. An unresolved activity, an
     * unknown package or a missing icon gives the platform's default activity icon.
     */
    private static Drawable getActivityIcon(ComponentName component) {
        Drawable drawable = null;
        PackageManager manager = appContext.getPackageManager();
        try {
            ActivityInfo info = null;
            Intent intent = new Intent();
            intent.setComponent(component);
            ResolveInfo resolve = manager.resolveActivity(intent, 0);
            Resources resources = manager.getResourcesForApplication(component.getPackageName());
            if (resolve != null && resolve.activityInfo != null) {
                info = resolve.activityInfo;
                if (info.icon != 0) {
                    drawable = resources.getDrawable(info.icon);
                } else if (info.applicationInfo.icon != 0) {
                    drawable = resources.getDrawable(info.applicationInfo.icon);
                }
            }
        } catch (NameNotFoundException e) {
		}
        if (drawable == null) {
            drawable = manager.getDefaultActivityIcon();
        }
        return drawable;
    }

    /**
     * Produces
     * {"app_resource_type":1,"density":480,"data":[{"package_name":...,"class_name":...}]}, with
     * the density fixed at 480 whatever the screen. A JSONException leaves the object as far as it
     * was built.
     */
    private static String buildAppInfoJson(List components) {
        JSONObject obj = new JSONObject();
        try {
            int resType = 1;
            obj.put("app_resource_type", resType);
            obj.put("density", 480);
            JSONArray array = new JSONArray();
            for (Object component : components) {
                JSONObject item = new JSONObject();
                item.put("package_name", ((ComponentName)component).getPackageName());
                item.put("class_name", ((ComponentName)component).getClassName());
                array.put(item);
            }
            obj.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Clears the WeakReference cache, the parsed theme options and the queue of components
     * awaiting a download; saved files stay on disk.
     */
    public static void clearMemoryCache() {
        clearIconCache();
        pendingComponents.clear();
    }

    /**
     * Returns the input unchanged when it is null or already icon-sized. Otherwise it returns a
     * scaled copy tagged with the screen density.
     */
    private static Bitmap scaleToIconSize(Bitmap bitmap) {
        if (bitmap != null && (bitmap.getWidth() != iconWidth || bitmap.getHeight() != iconHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, true);
            scaled.setDensity(screenDensity);
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Tries the cache, then the saved-icon directory, then the uncomposed theme icon, and bundled
     * assets only when no theme zip is open. A null or empty name returns null.
     */
    private static Bitmap loadIconBitmap(String iconName) {
        Bitmap result = null;
        if (!TextUtils.isEmpty(iconName)) {
            BitmapDrawable cached = getCachedIcon(iconName);
            if (cached != null) {
                result = cached.getBitmap();
            }
            if (result == null) {
                BitmapDrawable custom = loadCustomIcon(iconName);
                if (custom != null) {
                    result = custom.getBitmap();
                }
            }
            if (result == null) {
                result = loadThemeIcon(iconName, false);
                if (result == null && themeZip == null) {
                    result = loadModIcon(iconName);
                }
            }
            // Found bitmaps are cached and written back to the saved-icon directory. After the
            // first load the saved copy is checked before the theme, until deleteCustomIcons
            // removes it.
            if (result != null) {
                synchronized (bitmapCache) {
                    bitmapCache.put(iconName, new WeakReference(result));
                }
                saveIcon(iconName, result);
            }
        }
        return result;
    }

    /**
     * Runs composeIcon, then scaleToIconSize; a null drawable gives null.
     */
    private static BitmapDrawable toIconDrawable(Drawable drawable) {
        Bitmap bitmap = composeIcon(drawable);
        Bitmap scaled = scaleToIconSize(bitmap);
        return toBitmapDrawable(scaled);
    }

    /**
     * Renders the drawable and, when the theme has icon_mask.png or icon_background.png, either
     * crops and masks it or shrinks it onto the background. With neither file, it returns the
     * plain rendered bitmap at the drawable's own size.
     */
    private static Bitmap composeIcon(Drawable drawable) {
        Bitmap result = null;
        if (drawable != null) {
            boolean judgeRect = false;
            ensureConfig();
            Bitmap originBitmap = drawableToBitmap(drawable);
            result = originBitmap;
            Rect rect;
            int width;
            Bitmap mask = loadIconBitmap("icon_mask.png");
            Bitmap background = loadIconBitmap("icon_background.png");
            if (mask != null || background != null) {
                rect = new Rect();
                // A centered, nearly square icon with even corners is cropped and masked
                // instead of being shrunk onto the theme background.
                if (config.judgeRect) {
                    width = originBitmap.getWidth();
                    int height = originBitmap.getHeight();
                    BlurUtils.findEdge(originBitmap, rect);
                    // Each check allows 5 px. width - right - left compares the right margin with
                    // the left one, and height - bottom - top compares the bottom margin with the
                    // top one. The last two compare the top margin with the left one and the
                    // content's width with its height.
                    if (Math.abs(width - rect.right - rect.left) <= 5 && Math.abs(height - rect.bottom - rect.top) <= 5 && Math.abs(rect.top - rect.left) <= 5 && Math.abs(rect.width() - rect.height()) <= 5) {
                        // The content must span at least half the icon width: with iconWidth 108,
                        // a 60 px rect passes (0.56) and a 50 px one fails.
                        if ((float) rect.width() / iconWidth >= 0.5f) {
                            Rect rect3 = new Rect();
                            BlurUtils.findSideLength(originBitmap, rect3);
                            // The four values from findSideLength must each agree within the 8% of
                            // isSimilarSize. rect3.top must also be at least 0.55 of the content
                            // width, as 60 against 100 px is.
                            if (isSimilarSize(rect3.left, rect3.right) && isSimilarSize(rect3.top, rect3.bottom) && isSimilarSize(rect3.left, rect3.top)) {
                                if ((float) rect3.top / rect.width() >= 0.55f) {
                                    judgeRect = true;
                                }
                            }
                        }
                    }
                }
                if (judgeRect) {
                    width = rect.width();
                    int height = rect.height();
                    // The longer side is scaled to iconWidth: a 100x96 crop with iconWidth 108
                    // uses 1.08 and comes out about 108x104.
                    float scale = (float) iconWidth / Math.max(width, height);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap bitmap = Bitmap.createBitmap(originBitmap, rect.left, rect.top, width, height, matrix, true);
                    // The copy is a mutable ARGB_8888 bitmap because Canvas.setBitmap needs a
                    // mutable one. The mask is stretched over iconBounds and applied with DST_IN;
                    // this branch never draws the background.
                    drawCanvas.setBitmap(result = bitmap.copy(Bitmap.Config.ARGB_8888, true));
                    if (mask != null) {
                        drawCanvas.drawBitmap(mask, null, iconBounds, maskPaint);
                    }
                } else {
                    // With the default scaleSize of 63, at 240 dpi on a screen wider than 480 and
                    // taller than 800 px, the icon is drawn at 63 px on an 81 px canvas, offset
                    // (81-63)/2 = 9 on each side. Only the background, drawn behind it, is used in
                    // this branch.
                    int newWidth = scaleByDensity(config.scaleSize);
                    int newHeight = scaleByDensity(config.scaleSize);
                    result = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                    drawCanvas.setBitmap(result);
                    originBitmap = Bitmap.createScaledBitmap(originBitmap, newWidth, newHeight, true);
                    drawCanvas.drawBitmap(originBitmap, (iconWidth - newWidth) / 2, (iconHeight - newHeight) / 2, null);
                    if (background != null) {
                        drawCanvas.drawBitmap(background, null, iconBounds, backgroundPaint);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Opens mod_icons/<iconName> from the app's assets and scales it to icon size; a missing asset
     * throws, and the result is null.
     */
    private static Bitmap loadModIcon(String iconName) {
        InputStream is = null;
        try {
            is = appContext.getAssets().open("mod_icons/" + iconName);
            if (is != null) {
                Bitmap bitmap = scaleToIconSize(BitmapFactory.decodeStream(is));
                is.close();
                return bitmap;
            }
        } catch (IOException e) {
		}
        return null;
    }

    /**
     * A cleared WeakReference gives a null bitmap and so a null result, the same as a miss. The
     * stale entry stays in the map until it is overwritten or the cache is cleared.
     */
    private static BitmapDrawable getCachedIcon(String iconName) {
        BitmapDrawable result = null;
        synchronized (bitmapCache) {
            WeakReference bitmap = (WeakReference) bitmapCache.get(iconName);
            if (bitmap != null) {
                result = toBitmapDrawable((Bitmap)bitmap.get());
            }
        }
        return result;
    }

    private static void clearIconCache() {
        synchronized (bitmapCache) {
            bitmapCache.clear();
        }
        config = null;
    }

    /**
     * Decodes <iconDir><iconName> and scales it to icon size. A name outside the directory or a
     * missing file gives null.
     */
    private static BitmapDrawable loadCustomIcon(String iconName) {
        String path = iconDir + iconName;
        File icon = null;
        BitmapDrawable drawable = null;
        if (!isInIconDir(iconName)) {
            return drawable;
        }
        icon = new File(path);
        if (icon.exists()) {
            // Running out of memory returns null and leaves the file alone. Any other exception
            // deletes the file, so later lookups fall through to other sources.
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmap = scaleToIconSize(bitmap);
                drawable = toBitmapDrawable(bitmap);
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
                icon.delete();
            }
        }
        return drawable;
    }

    /**
     * Callers that read config call this first; loadIcon relies on resolveIcon having done so. The
     * result is kept until clearIconCache resets it.
     */
    private static void ensureConfig() {
        if (config == null) {
            config = parseIconConfig();
        }
    }

    /**
     * Starts from the IconConfig defaults and overrides scaleSize, compose and judgeRect from the
     * first element of each name in the theme's description.xml; for example,
     * <scaleSize>70</scaleSize> gives 70. Any failure, such as a non-numeric scaleSize or an empty
     * element, is swallowed and returns the values set so far.
     */
    private static IconConfig parseIconConfig() {
        InputStream is = null;
        IconConfig result = new IconConfig();
        try {
            is = openThemeEntry(themeZip, "description.xml");
            if (is != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // When the parser accepts this feature, a description.xml that declares a
                    // DOCTYPE fails to parse and the defaults are returned.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // the platform parser may not support this feature
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(is);
                NodeList nodes = doc.getElementsByTagName("scaleSize");
                if (nodes.getLength() > 0) {
                    String scaleSize = nodes.item(0).getFirstChild().getNodeValue();
                    if (scaleSize != null) {
                        result.scaleSize = Integer.parseInt(scaleSize);
                    }
                }
                nodes = doc.getElementsByTagName("compose");
                if (nodes.getLength() > 0) {
                    String compose = nodes.item(0).getFirstChild().getNodeValue();

                    if (compose != null) {
                        result.compose = Boolean.parseBoolean(compose);
                    }
                }
                nodes = doc.getElementsByTagName("judgeRect");
                if (nodes.getLength() > 0) {
                    String judgeRect = nodes.item(0).getFirstChild().getNodeValue();
                    if (judgeRect != null) {
                        result.judgeRect = Boolean.parseBoolean(judgeRect);
                    }
                }
            }
        } catch (Exception e) {
		}
        return result;
    }

    /**
     * Sends a request for a single component at once, without touching the pending queue.
     */
    public final void requestAppInfo(ComponentName component) {
        List list = new ArrayList();
        list.add(component);
        fetchAppInfos(list);
    }

    /**
     * Runs the download on this loader's executor; the result goes to launchListener, which
     * refreshes the launcher icon when the code is 1.
     */
    public final void downloadIcon(AppInfo info, String iconDir) {
        IconDownloadTask task = new IconDownloadTask(launchListener, info);
        task.executeOnExecutor(executor, new String[] { iconDir });
    }

    /**
     * Sends every queued component in one request. The queue is not emptied here, so repeated
     * calls resend the same components.
     */
    public final void fetchPendingAppInfos() {
        fetchAppInfos(pendingComponents);
    }
}

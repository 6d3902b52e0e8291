/*
 * Stands in for the device's wallpaper service as WallpaperManager.getDrawable reads it.
 * Robolectric's WallpaperManager keeps the wallpaper set with setBitmap or setStream but answers
 * getDrawable with null; this answers it with that wallpaper, and a new wallpaper sends
 * WALLPAPER_CHANGED, as a device does. Named in
 * src/test/resources/robolectric.properties (shadows=), so every test has it; a Robolectric
 * shadow needs the test classpath, so it lives here and not in stubs/.
 */
package standin;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Robolectric puts this shadow in place for every WallpaperManager, so the three methods below
 * replace the real ones and every other method comes from ShadowWallpaperManager.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        // Only the home-screen wallpaper is read: when no wallpaper is set, or one is set for
        // FLAG_LOCK alone, getDrawable gives null.
        Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return bitmap == null ? null
                : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        return changed(super.setBitmap(bitmap, visibleCropHint, allowBackup, which));
    }

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
        return changed(super.setStream(stream, visibleCropHint, allowBackup, which));
    }

    /**
     * Sent only after super has stored the wallpaper, so a receiver's getDrawable already sees the
     * new one; it is sent whatever id super returned.
     */
    private static int changed(int id) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        return id;
    }
}

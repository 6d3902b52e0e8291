/*
 * Checks the wallpaper content provider's built-in list and the tasks that fetch categories,
 * wallpaper pages and search results from the local servers. Each task reports through a callback
 * that stores its code and data in reply. await polls reply while idling the main looper, so a
 * callback posted there can run. A code of 1 marks a good fetch in these tests, and 40 marks a
 * refused signature.
 */
package com.galnovik.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.galnovik.wallpaper.data.CategoryListResult;
import com.galnovik.wallpaper.data.CategoryListTask;
import com.galnovik.wallpaper.data.UrlBuilder;
import com.galnovik.wallpaper.data.WallpaperFetchResult;
import com.galnovik.wallpaper.data.WallpaperFetchTask;
import com.galnovik.wallpaper.data.WallpaperListResult;
import com.galnovik.wallpaper.data.WallpaperListTask;
import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WallpaperBaseTest {
    /**
     * The wallpaper provider's content URI, which the first test queries and deletes from.
     */
    private static final Uri PROVIDER = Uri.parse("content://com.os10.os10ilaucnher.wallpaper");

    /**
     * Set by a task callback to its code and data, and null until a reply arrives. JUnit makes a
     * new instance for each test, so it always starts as null.
     */
    private Object[] reply;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** Runs the task's request and waits for its callback on the main thread. */
    private Object[] await() throws InterruptedException {
        // Up to 3000 rounds of 10 ms, about thirty seconds. On timeout it returns null, and the
        // caller's reply[0] then throws a NullPointerException.
        for (int i = 0; i < 3000 && reply == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    @Test
    public void defaultProviderGivesFirstBuiltinAndDeleteRewritesTheList() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(PROVIDER, null, null, null, null)) {
            // The default list has one row. Column 0 holds the image id and column 2 an
            // android.resource URI into the app's raw resources.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("wallpaper_default_1", c.getString(0));
            assertEquals("android.resource://com.os10.os10ilaucnher/raw/wallpaper_default_1", c.getString(2));
            // the URI opens the bundled image
            assertTrue(resolver.openInputStream(Uri.parse(c.getString(2))).read() >= 0);
        }
        // Deleting by id returns 1 and rewrites wallpaper_builtin.json in the files folder so it
        // lists only the next built-in. The provider then returns that image first.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(PROVIDER, "wallpaper_default_1"), null, null));
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wallpaper_builtin.json");
        assertEquals("{\"Data\":[{\"ImageId\":\"wallpaper_default_2\"}]}", new String(Files.readAllBytes(saved.toPath())));
        try (Cursor c = resolver.query(PROVIDER, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("wallpaper_default_2", c.getString(0));
        }
    }

    @Test
    public void categoryTaskParsesTheServersTags() throws Exception {
        // Asks for page 1 at 30 per page. Five tags come back, the first with its id, name and
        // full icon URL.
        new CategoryListTask((code, msg, data) -> reply = new Object[] { code, data })
                .execute(UrlBuilder.getCategoryListUrl(1, 30));
        await();
        assertEquals(1, reply[0]);
        CategoryListResult result = (CategoryListResult) reply[1];
        assertEquals(5, result.categories.size());
        CategoryItem first = (CategoryItem) result.categories.get(0);
        assertEquals("1", first.id);
        assertEquals("Nature", first.name);
        assertEquals("http://img.wallpaper-api.example/interface/tags/tag1.jpg", first.iconUrl);
    }

    @Test
    public void listTaskParsesAPageWithTheRecommendedTags() throws Exception {
        // Fetches the first page with a null category. The task gets the URL and "1" as its two
        // arguments.
        String url = WallpaperApp.getUrls().getCategoryUrl(null, 1);
        new WallpaperFetchTask((code, msg, data) -> reply = new Object[] { code, data }).execute(url, "1");
        await();
        assertEquals(1, reply[0]);
        WallpaperFetchResult result = (WallpaperFetchResult) reply[1];
        // Eight wallpapers come back with w012 first. Its full-size and thumbnail URLs differ only
        // in the size suffix, and four recommended tags come along.
        assertEquals(8, result.wallpapers.size());
        WallpaperItem newest = (WallpaperItem) result.wallpapers.get(0);
        assertEquals("w012", newest.id);
        assertEquals("Dusk", newest.name);
        assertEquals("http://img.wallpaper-api.example/interface/wallpapers/w012_1080.jpg", newest.uri);
        assertEquals("http://img.wallpaper-api.example/interface/wallpapers/w012_270.jpg", newest.thumbnail);
        assertEquals(4, result.categories.size());
    }

    @Test
    public void searchTaskParsesMatchesAndThumbnails() throws Exception {
        new WallpaperListTask((code, msg, data) -> reply = new Object[] { code, data })
                .execute(WallpaperApp.getUrls().getSearchUrl("sky", 1));
        await();
        assertEquals(1, reply[0]);
        WallpaperListResult result = (WallpaperListResult) reply[1];
        assertEquals(2, result.wallpapers.size());
        // Two matches with hasNext false, so the search has no further page.
        assertFalse(result.hasNext);
        WallpaperItem item = (WallpaperItem) result.wallpapers.get(0);
        assertEquals("http://img.wallpaper-api.example/interface/search/w007_m.jpg", item.thumbnail);
    }

    @Test
    public void aBadSignatureIsRefused() throws Exception {
        // Only the sign parameter's value is replaced, with 0, and the rest of the URL stays as
        // built. The refusal comes back as code 40 instead of 1.
        String url = UrlBuilder.getCategoryListUrl(1, 30).replaceFirst("sign=\\w+", "sign=0");
        new CategoryListTask((code, msg, data) -> reply = new Object[] { code, data }).execute(url);
        await();
        assertEquals(40, reply[0]);
    }
}

/*
 * Exercises the file manager's container activity: the category home page with its counts, sizes
 * and storage chart, the picture list with thumbnails and selection, and the menu actions for
 * delete, send, copy and move. It also covers the file view's folder browsing, paste and delete.
 * setUp writes a small external-storage tree and registers each file with MediaStore; the category
 * counts come from there, while copies, moves and deletes are checked on the files themselves.
 * AsyncTasks run inline and their results arrive on the main looper, so most steps end with
 * idle(). Selection goes through the category fragment's onOptionsItemSelected, and paste goes
 * through the file view, which the activity shows on pager page 1.
 */
package com.galnovik.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.filemanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandIns;

/**
 * Native graphics make Bitmap compress and decode produce real pixels, which the thumbnail test
 * reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileManagerTest {
    /**
     * Root of external storage; every test file sits below it.
     */
    private File sd;
    private File music;
    private File picture1;
    private File picture2;
    private File apk;
    private ContainerActivity activity;
    /**
     * Fragment 0 of the activity, set by start().
     */
    private FileCategoryFragment category;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        // AsyncTasks (the category counts, the paste) run at once; their results come on the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sd = Environment.getExternalStorageDirectory();
        // 100 blocks of which 58 are free: 42% in use.
        ShadowStatFs.registerStats(sd, 100, 58, 58);
        // Sizes are chosen for the legend: 1000 bytes prints as "1000 B", and 3000 bytes as 3000 /
        // 1024 ≈ 2.93, shown as "2.9 KB".
        music = write("Music/song.mp3", 1000);
        picture1 = picture("DCIM/one.png");
        picture2 = picture("DCIM/two.png");
        apk = write("Download/game.apk", 3000);
        // An empty folder, used as the paste target.
        new File(sd, "Backup").mkdirs();
        // The category counts below expect one audio row, two image rows, one apk among the files
        // and no video.
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture1);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture2);
        insert(MediaStore.Files.getContentUri("external"), apk);
    }

    private File write(String name, int size) throws Exception {
        File file = new File(sd, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every byte is zero; only the length matters.
            out.write(new byte[size]);
        }
        return file;
    }

    private File picture(String name) throws Exception {
        File file = new File(sd, name);
        file.getParentFile().mkdirs();
        // A 300 by 300 solid red image, so any sampled thumbnail pixel is red.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void insert(Uri uri, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        // Idling lets the inline AsyncTasks' results, such as the category counts, reach the views
        // before the fragment is read.
        idle();
        category = (FileCategoryFragment) activity.getFragment(0);
    }

    private FileViewFragment fileView() {
        // The paste and browsing tests reach this fragment after the pager moves to page 1.
        return (FileViewFragment) activity.getFragment(1);
    }

    private String text(int id) {
        return ((TextView) category.rootView.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return category.rootView.findViewById(id).getVisibility();
    }

    private void select(int itemId) {
        // The menu only serves to build a MenuItem with group 101 and the given id, which the
        // fragment then handles as if it were chosen from its options menu.
        Menu menu = new belvodor.app.ActionMenu(activity);
        category.onOptionsItemSelected(menu.add(101, itemId, 0, ""));
        idle();
    }

    private GridView openPictures() {
        category.rootView.findViewById(R.id.category_pic).performClick();
        idle();
        // Returns the category grid that the picture tap has filled.
        return (GridView) category.rootView.findViewById(R.id.category_cate);
    }

    /** Long-presses the first picture and selects all: both pictures are chosen. */
    private GridView selectBothPictures() {
        GridView grid = openPictures();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        select(1112);
        return grid;
    }

    private static int resourceOf(ImageView view) {
        // The resource id the drawable was made from, or -1 when it was built from a bitmap, as a
        // loaded thumbnail is.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsCountsSizesAndStorageChart() {
        start();
        assertEquals(View.VISIBLE, visibility(R.id.category_pages));
        assertEquals("(1)", text(R.id.category_music_count));
        assertEquals("(2)", text(R.id.category_pic_count));
        assertEquals("(1)", text(R.id.category_apk_count));
        assertEquals("(0)", text(R.id.category_video_count));
        assertEquals(activity.getString(R.string.category_music) + ":1000 B", text(R.id.category_legend_music));
        assertEquals(activity.getString(R.string.category_apk) + ":2.9 KB", text(R.id.category_legend_apk));
        ImageView tens = (ImageView) category.rootView.findViewById(R.id.digit_tens);
        ImageView ones = (ImageView) category.rootView.findViewById(R.id.digit_ones);
        assertEquals(View.VISIBLE, tens.getVisibility());
        // 42% in use is drawn as two digit images: 4 in the tens place and 2 in the ones place.
        assertEquals(R.drawable.filemanager_number_white_4, resourceOf(tens));
        assertEquals(R.drawable.filemanager_number_white_2, resourceOf(ones));
    }

    @Test
    public void withoutSdCardShowsNoSdState() {
        // Set before start() so the fragment finds the card missing when it first lays out.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start();
        assertEquals(View.VISIBLE, visibility(R.id.category_nosd));
        assertEquals(View.GONE, visibility(R.id.category_pages));
    }

    @Test
    public void categoryTapOpensItsList() {
        start();
        GridView grid = openPictures();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, visibility(R.id.category_pages));
        assertEquals(2, grid.getAdapter().getCount());
        // While a category list is open, the home pages and the title are hidden.
        assertEquals(View.GONE, visibility(R.id.category_title));
        // Back returns to the home page.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.category_pages));
    }

    @Test
    public void pictureListShowsThumbnails() throws Exception {
        start();
        GridView grid = openPictures();
        assertEquals(2, grid.getChildCount());
        TextView name = (TextView) grid.getChildAt(0).findViewById(R.id.file_category_item_name);
        assertTrue(name.getText().toString().endsWith(".png"));
        ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.file_category_item_icon);
        // The placeholder is a bitmap too: wait until the loader's thumbnail replaces it.
        for (int i = 0; i < 500 && shadowOf(icon.getDrawable()).getCreatedFromResId() != -1; i++) {
            // Up to 500 rounds of 20 ms, about ten seconds, before the assertions run on whatever
            // drawable is there.
            Thread.sleep(20);
            idle();
        }
        Bitmap thumbnail = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The 300-pixel picture comes back as a 270-pixel-wide thumbnail, and the red pixel at
        // (10, 10) shows it was decoded from the file.
        assertEquals(270, thumbnail.getWidth());
        assertEquals(Color.RED, thumbnail.getPixel(10, 10));
    }

    @Test
    public void longPressStartsSelectionAndSelectAllChoosesEveryItem() {
        start();
        GridView grid = openPictures();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        idle();
        // The long press alone turns selection mode on and checks only the pressed item.
        assertTrue(category.menuHelper.isInSelection());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.file_category_item_check).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.file_category_item_check).getVisibility());
        select(1112);
        // The selected-file list is read only after collectSelection has run.
        category.menuHelper.collectSelection();
        assertEquals(2, category.menuHelper.getSelectedFileList().size());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.file_category_item_check).getVisibility());
    }

    @Test
    public void deleteRemovesTheChosenFiles() {
        start();
        selectBothPictures();
        // This item asks for confirmation; accepting it removes both pictures, and the count is
        // refreshed once the looper idles.
        select(2001);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(picture1.exists());
        assertFalse(picture2.exists());
        // The song was never chosen and must survive.
        assertTrue(music.exists());
        assertEquals("(0)", text(R.id.category_pic_count));
    }

    @Test
    public void sendSharesTheChosenFiles() {
        start();
        selectBothPictures();
        select(2004);
        // Sending wraps an ACTION_SEND_MULTIPLE intent in a chooser that carries both pictures as
        // file URIs under EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertTrue(streams.contains(Uri.fromFile(picture1)));
        assertTrue(streams.contains(Uri.fromFile(picture2)));
    }

    /** Clicks the file view's entry of that name. */
    private void clickEntry(String name) {
        ListView list = (ListView) fileView().getView().findViewById(R.id.file_view_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Folders are listed with a trailing slash, e.g. "DCIM/". The position also serves as
            // the id, and no view is passed.
            if (list.getAdapter().getItem(i).equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing name fails the test with that name rather than clicking nothing.
        throw new AssertionError(name + " not listed");
    }

    private void pasteIntoBackup() {
        // After copy or move is chosen, the activity must have switched the pager to page 1, the
        // file view, and shown its paste bar.
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(com.os10.os10ilaucnher.R.id.os_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, fileView().getView().findViewById(R.id.file_view_paste_bar).getVisibility());
        // Opening Backup/ makes it the current folder, so the paste below writes into it.
        clickEntry("Backup/");
        fileView().getView().findViewById(R.id.file_view_paste).performClick();
        // Idling delivers the inline paste task's result.
        idle();
    }

    @Test
    public void copyingTwoFilesAndPastingIntoAFolderCopiesBoth() {
        start();
        selectBothPictures();
        select(2000);
        pasteIntoBackup();
        // Copy adds same-named files in Backup and leaves the sources in DCIM.
        assertTrue(new File(sd, "Backup/one.png").exists());
        assertTrue(new File(sd, "Backup/two.png").exists());
        assertTrue(picture1.exists());
        assertTrue(picture2.exists());
    }

    @Test
    public void movingRemovesTheFilesFromTheSource() {
        start();
        selectBothPictures();
        select(2002);
        pasteIntoBackup();
        assertTrue(new File(sd, "Backup/one.png").exists());
        assertTrue(new File(sd, "Backup/two.png").exists());
        // Move leaves no file at the source.
        assertFalse(picture1.exists());
        assertFalse(picture2.exists());
    }

    @Test
    public void movingIntoItsOwnFolderKeepsTheName() {
        start();
        selectBothPictures();
        select(2002);
        // Pastes into DCIM, where the pictures already are.
        clickEntry("DCIM/");
        fileView().getView().findViewById(R.id.file_view_paste).performClick();
        idle();
        assertTrue(picture1.exists());
        // The picture stays where it is, and no renamed copy such as "one (2).png" appears.
        assertFalse(new File(sd, "DCIM/one (2).png").exists());
    }

    @Test
    public void browsingIntoAFolderAndBackWorks() {
        start();
        // Tab 1 shows the file view without going through copy or move.
        activity.switchToTab(1);
        idle();
        clickEntry("DCIM/");
        // Both the current folder and the path label follow the click.
        assertEquals(new File(sd, "DCIM"), fileView().getCurrentDir());
        TextView path = (TextView) fileView().getView().findViewById(R.id.file_view_path);
        assertEquals(new File(sd, "DCIM").getAbsolutePath(), path.getText().toString());
        activity.onBackPressed();
        assertEquals(sd, fileView().getCurrentDir());
        // Back climbs one folder and leaves the activity running instead of closing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingAFolderRemovesIt() {
        start();
        activity.switchToTab(1);
        idle();
        ListView list = (ListView) fileView().getView().findViewById(R.id.file_view_list);
        int position = -1;
        // The loop keeps the last position whose entry is "DCIM/"; position stays -1 if no entry
        // matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals("DCIM/")) {
                position = i;
            }
        }
        // A long press on a folder opens a confirmation dialog, which is checked for null before
        // it is accepted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(sd, "DCIM").exists());
        // After the deletion the list must no longer start with DCIM/.
        assertFalse(list.getAdapter().getCount() > 0 && "DCIM/".equals(list.getAdapter().getItem(0)));
    }
}

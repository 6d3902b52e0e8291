/*
 * Exercises MainActivity's conversation list under Robolectric against the device providers, with
 * threads seeded as SMS rows and matching contacts. It covers listing, multi-select delete and
 * archive, composing to two recipients, and the MENU panel leading to settings. Loads run on
 * AsyncTask's thread pool, so settle polls the main looper until a condition holds. The @After
 * drain waits for the pool to go idle, keeping late loads out of the next test. Several helpers
 * are package-visible static so other tests can reuse them.
 */
package com.galnovik.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodor.io.DateFormatter;
import com.galnovik.dialer.DialerDataTest;
import com.galnovik.os.intercept.CallBlockChecker;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/** The messages' main screen: MainActivity showing the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    /**
     * One day in milliseconds; NOW is a fixed instant, so expected dates are computed from the
     * same values the seeded rows carry.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static final long NOW = 1700000000000L;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** Runs the main looper until the condition holds (the loads run on background threads). */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // Idles before the first check, so a condition already true after pending main-thread work
        // returns at once; 250 tries of 20 ms give about 5 seconds before failing.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lets the screens' background loads finish, so none reaches the providers of the next test. */
    @After
    public void drain() throws InterruptedException {
        drainTasks();
    }

    static void drainTasks() throws InterruptedException {
        // The shared executor is cast to ThreadPoolExecutor to read its active count; the drain
        // ends once no task is running.
        settle(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    /** An SMS in the device's provider, in the thread of its address. */
    static Uri sms(String address, String body, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        // Incoming rows (type 1) are stored unread, every other type as read.
        values.put("read", type == 1 ? 0 : 1);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), values);
    }

    /** Three threads: Bob's newest, then Carol's, then Alice's. */
    private static void threeThreads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DialerDataTest.addContact(app, "Alice", "5550001");
        DialerDataTest.addContact(app, "Bob", "5550002");
        DialerDataTest.addContact(app, "Carol", "5550003");
        sms("5550001", "Lunch at noon?", NOW - 2 * DAY, 1);
        // The older row of 5550002 shows that a thread's date and snippet come from its newest
        // message, not its first.
        sms("5550002", "Old news", NOW - 3 * DAY, 1);
        sms("5550002", "See you tomorrow", NOW, 1);
        // Type 2 makes this a sent message; it is still its thread's snippet in the list.
        sms("5550003", "Thanks!", NOW - DAY, 2);
    }

    private static MainActivity open(int threads) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListFragment fragment = fragment(activity);
        // Waits until the adapter exists and holds the expected number of threads, since the list
        // loads after setup() returns.
        settle(() -> fragment.adapter != null && fragment.adapter.getCount() == threads);
        return activity;
    }

    static ConversationListFragment fragment(MainActivity activity) {
        // Idles first so any pending fragment transaction from setup has run before the lookup by
        // class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (ConversationListFragment) activity.getFragmentManager()
                .findFragmentByTag(ConversationListFragment.class.getName());
    }

    /** The row as the list shows it, once the contact lookup has named it. */
    static ConversationListItemView row(MainActivity activity, int position) throws Exception {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ConversationListFragment fragment = fragment(activity);
        // A one-element array lets the lambda hand back the view it built on the last try.
        ConversationListItemView[] view = new ConversationListItemView[1];
        settle(() -> {
            // A fresh view is built on each try, with no convertView, so the title reflects the
            // contact lookup as of that pass; the wait ends when the title is non-empty.
            view[0] = (ConversationListItemView) fragment.adapter.getView(position, null, list);
            return ((TextView) view[0].findViewById(com.galnovik.message.R.id.conversation_title)).length() > 0;
        });
        return view[0];
    }

    private static String text(ConversationListItemView row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int threadCount() {
        // The simple=true conversations URI returns one row per thread, so its count is the number
        // of threads still in the provider.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://mms-sms/conversations?simple=true"), null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Long-presses the first row, taps the second: both selected. */
    private static void selectFirstTwo(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ConversationListFragment fragment = fragment(activity);
        // The long-press enters selection mode with row 0 selected; the item click that follows,
        // made in that mode, adds row 1 instead of opening it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, fragment.adapter.getItemId(0));
        list.performItemClick(null, 1, fragment.adapter.getItemId(1));
        assertTrue(fragment.isSelectionMode());
        assertEquals(2, fragment.adapter.getSelectedCount());
    }

    private static void confirm(ConversationListFragment fragment, int menuItem) {
        // Selects the menu item by bare id, presses the positive button of the confirmation dialog
        // it shows, and idles so the confirmed action starts.
        fragment.onOptionsItemSelected(new RoboMenuItem(menuItem));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsEachThreadWithContactSnippetAndDateNewestFirst() throws Exception {
        threeThreads();
        MainActivity activity = open(3);
        Application app = RuntimeEnvironment.getApplication();
        String[][] expected = {
                {"Bob", "See you tomorrow", DateFormatter.format(app, NOW)},
                {"Carol", "Thanks!", DateFormatter.format(app, NOW - DAY)},
                {"Alice", "Lunch at noon?", DateFormatter.format(app, NOW - 2 * DAY)},
        };
        for (int i = 0; i < 3; i++) {
            ConversationListItemView row = row(activity, i);
            assertEquals(expected[i][0], text(row, com.galnovik.message.R.id.conversation_title));
            assertEquals(expected[i][1], text(row, com.galnovik.message.R.id.conversation_subject));
            assertEquals(expected[i][2], text(row, com.galnovik.message.R.id.conversation_date));
        }
    }

    @Test
    public void deletingTwoSelectedThreadsRemovesExactlyThose() throws Exception {
        threeThreads();
        MainActivity activity = open(3);
        ConversationListFragment fragment = fragment(activity);
        selectFirstTwo(activity);

        // Item id 2 deletes the selection; the removal finishes asynchronously, hence the settle
        // on the adapter count.
        confirm(fragment, 2);
        settle(() -> fragment.adapter.getCount() == 1);
        assertEquals(1, threadCount());
        // The thread left is that of 5550001, the oldest, because the first two rows were the two
        // newer threads.
        assertEquals("Alice", text(row(activity, 0), com.galnovik.message.R.id.conversation_title));
        assertFalse(fragment.isSelectionMode());
    }

    @Test
    public void archivingBlacklistsTheSelectedSendersAndKeepsTheirThreads() throws Exception {
        threeThreads();
        MainActivity activity = open(3);
        ConversationListFragment fragment = fragment(activity);
        // Rendering every row until it is titled lets the contact lookups finish before the
        // selection is archived.
        for (int i = 0; i < 3; i++) {
            row(activity, i);
        }
        selectFirstTwo(activity);

        // Item id 3 blacklists the senders of the selected rows, 5550002 and 5550003 by list
        // order, while all three threads stay.
        confirm(fragment, 3);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(CallBlockChecker.isBlocked(app, "5550002"));
        assertTrue(CallBlockChecker.isBlocked(app, "5550003"));
        assertFalse(CallBlockChecker.isBlocked(app, "5550001"));
        assertEquals(3, threadCount());
        assertFalse(fragment.isSelectionMode());
    }

    @Test
    public void newMessageToTwoTypedRecipientsMakesOneThreadWithBoth() throws Exception {
        MainActivity activity = open(0);
        // Item id 1 starts the compose screen; Robolectric only records the intent, so it is
        // fetched from the shadow application and built into a ComposeActivity here.
        fragment(activity).onOptionsItemSelected(new RoboMenuItem(1));
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        Activity compose = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecipientsEditor) compose.findViewById(com.galnovik.message.R.id.recipients_editor)).setText("5551111, 5552222");
        ((EditText) compose.findViewById(com.galnovik.message.R.id.input_edit)).setText("Hi both");
        // The third bar button sends; two comma-separated recipients must give two SMS rows with
        // the same body.
        compose.findViewById(com.galnovik.message.R.id.bar_button_third).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, threadCount());
        Cursor c = activity.getContentResolver().query(Uri.parse("content://sms"),
                new String[] {"address", "thread_id"}, "body=?", new String[] {"Hi both"}, "_id");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        long thread = c.getLong(1);
        assertEquals("5551111", c.getString(0));
        c.moveToNext();
        assertEquals("5552222", c.getString(0));
        assertEquals(thread, c.getLong(1));
        c.close();
    }

    /** Presses MENU as a user does: the list of the menu panel it shows. */
    private static AdapterView<?> pressMenu(Activity activity) {
        // Sends MENU down and up through the decor view as a key press does. The panel opens as a
        // new window, so the last view registered with the window manager holds it. Its first
        // child is expected to be the list of menu items.
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View panel = ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        assertTrue("no menu panel shown", panel instanceof AdapterView);
        return (AdapterView<?>) panel;
    }

    @Test
    public void menuOpensWithSettingsEachTimeAndSettingsOpensTheMessageSettings() throws Exception {
        MainActivity activity = open(0);
        // Two rounds, with onBackPressed in between, check the menu holds exactly one item every
        // time it opens, not just the first.
        for (int i = 0; i < 2; i++) {
            AdapterView<?> menu = pressMenu(activity);
            assertEquals(1, menu.getCount());
            assertEquals(activity.getString(com.galnovik.message.R.string.setting),
                    ((MenuItem) menu.getItemAtPosition(0)).getTitle().toString());
            menu.performItemClick(null, 0, 0);
            Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            // The settings item must start MessageViewerActivity hosting SettingsFragment in its
            // content container.
            MessageViewerActivity viewer = Robolectric.buildActivity(MessageViewerActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(viewer.getFragmentManager().findFragmentById(com.os10.os10ilaucnher.R.id.belvodor_content)
                    instanceof SettingsFragment);
            viewer.onBackPressed();
        }
    }
}

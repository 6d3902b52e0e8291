/*
 * Drives the blacklist screen and the blocked-record screen under Robolectric, and checks the
 * outcome through CallBlockChecker.isBlocked. Each blacklist test opens BlacklistActivity and
 * selects menu item 100 on the fragment in R.id.belvodor_content. It then picks an entry from the
 * dialog that appears: entry 3 leads to a number field, 1 to a call-log picker and 2 to a
 * conversation picker. A picker takes over the same container, so shown() is read again on the
 * same activity. Calls and messages are seeded through the application's content resolver before
 * the screen is built.
 */
package com.galnovik.dialer;

import static com.galnovik.dialer.DialerTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import belvodor.app.ListFragment;

import com.galnovik.dialer.blackintercept.BlacklistActivity;
import com.galnovik.dialer.blackintercept.InterceptRecordActivity;
import com.galnovik.message.ui.ComposeActivity;
import com.galnovik.os.BlacklistUtils;
import com.galnovik.os.intercept.BlackListEntity;
import com.galnovik.os.intercept.CallBlockChecker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The blacklist screen and the blocked calls and SMS pages. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
    /**
     * The Robolectric application, fetched again in every setUp. Its content resolver seeds the
     * calls and messages, and it is the context passed to isBlocked.
     */
    private Application app;

    /**
     * Runs once for the class, before any setUp.
     */
    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /**
     * Runs before each test. The singleton reset comes ahead of reading the application and
     * building any screen.
     */
    @Before
    public void setUp() throws Exception {
        DialerTests.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * settle() runs before ShadowDialog.getLatestDialog() is read, so the dialog raised by the
     * action just taken is returned. The cast throws if the latest dialog is not an AlertDialog.
     */
    private static AlertDialog dialog() throws Exception {
        settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns whatever fragment is in R.id.belvodor_content right now. Once a picker is chosen
     * this is the picker, not the blacklist, so callers look it up again rather than keep the
     * first result.
     */
    private static ListFragment shown(android.app.Activity activity) {
        return (ListFragment) activity.getFragmentManager().findFragmentById(R.id.belvodor_content);
    }

    /**
     * setup() creates, starts and resumes BlacklistActivity. settle() then runs before the shown
     * list fragment is returned.
     */
    private ListFragment openBlacklist() throws Exception {
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        settle();
        return shown(activity);
    }

    /**
     * Inflates the row at position afresh through the adapter, with no recycled view, and reads
     * the TextView with the given id. The text therefore comes from the adapter's data, not from
     * what is on screen.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void typedNumberIsListedAndBlockedAndUnblockedAgain() throws Exception {
        ListFragment blacklist = openBlacklist();
        // Menu item 100 raises a chooser dialog. Its entry 3 opens a second dialog holding
        // R.id.number_input.
        blacklist.onOptionsItemSelected(new RoboMenuItem(100));
        shadowOf(dialog()).clickOnItem(3);
        AlertDialog input = dialog();
        ((EditText) input.findViewById(R.id.number_input)).setText("13800138000");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(CallBlockChecker.isBlocked(app, "13800138000"));
        ListView list = blacklist.getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("13800138000", rowText(list, 0, R.id.intercept_number));

        // Tapping the only row raises a dialog whose entry 0 removes the number. Both the blocked
        // state and the list must then be empty again.
        blacklist.onListItemClick(list, 0, 0);
        shadowOf(dialog()).clickOnItem(0);
        settle();
        assertFalse(CallBlockChecker.isBlocked(app, "13800138000"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void choosingFromTheCallLogBlocksTheChosenNumbers() throws Exception {
        // The calls are inserted oldest first, so the picker lists them newest first: 13512345678
        // at 0, 01087654321 at 1, 10086 at 2.
        addIncomingCalls("10086", "01087654321", "13512345678");
        ListFragment blacklist = openBlacklist();
        blacklist.onOptionsItemSelected(new RoboMenuItem(100));
        shadowOf(dialog()).clickOnItem(1);
        settle();
        ListFragment picker = shown(blacklist.getActivity());
        ListView list = picker.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Each chosen row is marked checked on the ListView and also passed to onListItemClick
        // with its adapter id, as a real tap would do both.
        for (int position : new int[] {0, 2}) {
            list.setItemChecked(position, true);
            picker.onListItemClick(list, position, list.getAdapter().getItemId(position));
        }
        // Item 100 on the picker raises a confirmation dialog, and its positive button blocks the
        // checked rows.
        picker.onOptionsItemSelected(new RoboMenuItem(100));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // Newest first: 13512345678, 01087654321, 10086.
        assertTrue(CallBlockChecker.isBlocked(app, "13512345678"));
        // Position 1 was never checked, so the middle number stays unblocked.
        assertFalse(CallBlockChecker.isBlocked(app, "01087654321"));
        assertTrue(CallBlockChecker.isBlocked(app, "10086"));
    }

    @Test
    public void choosingAllFromTheCallLogLeavesAnUncheckedOneUnblocked() throws Exception {
        // 13512345678 gets the later date, so it is row 0, the one blockAllButTheNewest unchecks.
        addIncomingCalls("10086", "13512345678");
        blockAllButTheNewest(1);

        assertFalse(CallBlockChecker.isBlocked(app, "13512345678"));
        assertTrue(CallBlockChecker.isBlocked(app, "10086"));
    }

    /** Adds incoming calls from the numbers, oldest first. */
    private void addIncomingCalls(String... numbers) {
        // Dates grow by 1000 ms with the index. For three numbers they are 1000, 2000 and 3000, so
        // the last argument is the newest call.
        for (int i = 0; i < numbers.length; i++) {
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.NUMBER, numbers[i]);
            values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
            values.put(CallLog.Calls.DATE, 1000L * (i + 1));
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        }
    }

    /** Adds from the given source all rows but the newest: select all, then uncheck the first. */
    private void blockAllButTheNewest(int source) throws Exception {
        ListFragment blacklist = openBlacklist();
        blacklist.onOptionsItemSelected(new RoboMenuItem(100));
        shadowOf(dialog()).clickOnItem(source);
        settle();
        ListFragment picker = shown(blacklist.getActivity());
        ListView list = picker.getListView();
        // Item 107 checks every row. Row 0 is then unchecked both on the ListView and through
        // onListItemClick, so the picker sees the change either way.
        picker.onOptionsItemSelected(new RoboMenuItem(107));
        list.setItemChecked(0, false);
        picker.onListItemClick(list, 0, list.getAdapter().getItemId(0));
        picker.onOptionsItemSelected(new RoboMenuItem(100));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void choosingFromTheConversationsLeavesAnUncheckedOneUnblocked() throws Exception {
        // A group thread takes two addresses, so the next conversation's id differs from its
        // recipient's id.
        app.getContentResolver().query(Uri.parse(
                "content://mms-sms/threadID?recipient=5550001&recipient=5550002"), null, null, null, null).close();
        // The single message is dated a minute after now, so its conversation is the newest, row
        // 0. That is the row left unchecked.
        ContentValues values = new ContentValues();
        values.put("address", "5550003");
        values.put("body", "Hi");
        values.put("date", System.currentTimeMillis() + 60000);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        blockAllButTheNewest(2);

        // The group thread stayed checked, so its first recipient 5550001 is blocked.
        assertFalse(CallBlockChecker.isBlocked(app, "5550003"));
        assertTrue(CallBlockChecker.isBlocked(app, "5550001"));
    }

    @Test
    public void blockedSmsIsListedAndViewInMessageOpensIt() throws Exception {
        // The blocked SMS record is stored directly through BlacklistUtils, with no screen
        // involved.
        BlackListEntity sms = new BlackListEntity();
        sms.number = "10086";
        sms.content = "Your bill is ready";
        BlacklistUtils.addBlockRecord(sms);

        InterceptRecordActivity activity = Robolectric.buildActivity(InterceptRecordActivity.class).setup().get();
        // Page 1 holds blocked messages, and its fragment is read as index 1 of the fragment
        // manager's list. The page order therefore matters to this lookup.
        activity.setCurrentPage(1);
        settle();
        ListFragment smsPage = (ListFragment) activity.getFragmentManager().getFragments().get(1);
        ListView list = smsPage.getListView();
        assertEquals(1, list.getAdapter().getCount());
        // In an SMS row, the intercept_number view shows the message body rather than the sender.
        assertEquals("Your bill is ready", rowText(list, 0, R.id.intercept_number));

        smsPage.onListItemClick(list, 0, list.getAdapter().getItemId(0));
        // Entry 1 of the row's dialog starts an ACTION_SENDTO intent to smsto:10086.
        shadowOf(dialog()).clickOnItem(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, opened.getAction());
        assertEquals(Uri.parse("smsto:10086"), opened.getData());
        // The messages' compose screen answers it, addressed to the number.
        assertEquals(ComposeActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // Robolectric does not launch started activities, so ComposeActivity is built by hand from
        // the captured intent to check its recipients field.
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class, opened).setup().get();
        settle();
        assertTrue(((TextView) compose.findViewById(com.galnovik.message.R.id.recipients_editor))
                .getText().toString().contains("10086"));
    }
}

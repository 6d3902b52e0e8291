/*
 * Drives the dialer's main activity under Robolectric against the app's content resolver. Each
 * test seeds contacts or calls, opens the activity and presses keypad buttons. It then checks the
 * filtered list, the rows that list builds, the call intent, or the call log after a menu action.
 * setUp drops the dialer's singletons so they bind to this test's app, and open() must run after
 * seeding so the first background load sees the data. Most steps end in settle(), because list
 * loads finish on a background thread and only reach the adapter through the main looper.
 */
package com.galnovik.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;

import com.galnovik.dialer.dialer.DialerFragment;
import com.galnovik.dialer.ui.MainActivity;
import com.galnovik.dialer.widget.ListItemView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The phone's keypad page, as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class DialerMainTest {
    /**
     * A fresh application for each test, used for the content resolver and for string resources.
     */
    private Application app;
    private MainActivity activity;
    /**
     * Set in open() from the activity's first fragment; every view lookup goes through its root
     * view.
     */
    private DialerFragment keypad;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        // Must come before the activity is built, otherwise the databases still hold the previous
        // test's Context.
        DialerTests.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the keypad is the first fragment the manager returns; the cast fails if another
        // fragment comes first.
        keypad = (DialerFragment) activity.getFragmentManager().getFragments().get(0);
        settle();
    }

    /** The lists load on a background thread: let it finish and its result arrive. */
    private void settle() throws Exception {
        // Twenty rounds of 25 ms give the loader about half a second of real time, and idling
        // after each sleep delivers whatever it posted meanwhile.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ListView list() {
        return (ListView) keypad.getView().findViewById(IdRes.list);
    }

    private ListItemView row(int position) {
        ListView list = list();
        // Passing null as the convert view makes the adapter build a new row on each call, so the
        // row reflects the adapter's data and not what the screen last drew.
        return (ListItemView) list.getAdapter().getView(position, null, list);
    }

    private void type(String digits) throws Exception {
        for (char c : digits.toCharArray()) {
            // '0' is looked up on its own. For '1' to '9', c - '0' indexes the array, e.g. '5'
            // gives 5 and so IdRes.five, and slot 0 is never read. Any non-digit gives an index
            // outside 0..9 and throws.
            int id = c == '0' ? IdRes.zero : new int[] {0, IdRes.one, IdRes.two, IdRes.three, IdRes.four,
                    IdRes.five, IdRes.six, IdRes.seven, IdRes.eight, IdRes.nine}[c - '0'];
            keypad.getView().findViewById(id).performClick();
        }
        // Settling once after all digits lets the filter run on the final string.
        settle();
    }

    private void addCall(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        // Every call is stored as a 30-second incoming call; only the number and the date vary
        // between tests, and the date decides which row comes first.
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private int calls(String number) {
        Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                number == null ? null : "number=?", number == null ? null : new String[] {number}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private void chooseFromMenu(int position, String label) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the label before clicking makes a reordered menu fail here instead of silently
        // choosing another action.
        assertEquals(label, menu.getListView().getAdapter().getItem(position));
        shadowOf(menu).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean highlighted(CharSequence text) {
        // True only when some ForegroundColorSpan lies on the text; a plain String is never
        // highlighted.
        return text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length > 0;
    }

    @Test
    public void typingDigitsFiltersContactsAndCallLogWithHighlights() throws Exception {
        DialerDataTest.addContact(app, "Bob", "13900001111");
        addCall("13512345678", 1000);
        addCall("01087654321", 2000);
        open();
        // With one contact and two calls stored, the unfiltered list has two rows.
        assertEquals(2, list().getAdapter().getCount());

        // On the keypad B, O and B fall on 2, 6 and 2, so "262" leaves Bob as the one match, with
        // the matched letters marked.
        type("262");
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Bob", row(0).nameView.getText().toString());
        assertTrue(highlighted(row(0).nameView.getText()));

        // The match on 13512345678 below relies on this long press dropping the earlier "262", so
        // that "1234" is filtered on its own.
        keypad.getView().findViewById(R.id.dialer_delete_button).performLongClick();
        type("1234");
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("13512345678", row(0).nameView.getText().toString());
        assertTrue(highlighted(row(0).nameView.getText()));

        // Nothing matches: the rows offer to call, message or save the digits.
        type("999");
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("Call", row(0).nameView.getText().toString());
    }

    @Test
    public void contactSavedWhileThePhoneIsOpenIsFoundByItsDigits() throws Exception {
        open();
        // Saved after the first load, so the search below relies on the dialer picking up changes
        // while it is open; settle gives it time to reload.
        DialerDataTest.addContact(app, "Carol", "13700002222");
        settle();

        // C, A, R, O and L sit on 2, 2, 7, 6 and 5.
        type("22765");
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Carol", row(0).nameView.getText().toString());
    }

    @Test
    public void contactRowReusingACallRowShowsNoLocation() throws Exception {
        DialerDataTest.addContact(app, "Carol White", "13812340000");
        addCall("075512345678", 1000);
        open();
        ListItemView callRow = row(0);
        // The call row shows a location for its number; the contact row below reuses this very
        // view.
        assertEquals("Shenzhen", callRow.locationView.getText().toString());

        type("22765");
        // callRow is passed as the convert view, so the adapter rebinds it, and the location it
        // showed must be hidden for a contact row.
        View contactRow = list().getAdapter().getView(0, callRow, list());
        assertEquals(View.GONE, ((ListItemView) contactRow).locationView.getVisibility());
    }

    @Test
    public void pressingCallStartsActionCallWithTheNumber() throws Exception {
        open();
        type("10086");
        keypad.getView().findViewById(R.id.dialer_call_button).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The typed digits go unchanged into a tel: URI.
        assertEquals(Uri.parse("tel:10086"), call.getData());
    }

    @Test
    public void deletingOneNumbersLogRemovesOnlyItsCalls() throws Exception {
        addCall("13512345678", 1000);
        addCall("13512345678", 1500);
        addCall("01087654321", 2000);
        open();
        // Newest first: the second row is 13512345678.
        list().getOnItemLongClickListener().onItemLongClick(list(), row(1), 1, 0);
        // Position 2 of the long-press menu deletes the pressed number's log; the positive button
        // of the dialog that follows confirms it.
        chooseFromMenu(2, app.getString(StringRes.menuDeleteCallLog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the deletion and anything it posts before the log is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, calls("13512345678"));
        assertEquals(1, calls("01087654321"));
    }

    @Test
    public void clearingTheLogEmptiesIt() throws Exception {
        addCall("13512345678", 1000);
        addCall("01087654321", 2000);
        open();
        list().getOnItemLongClickListener().onItemLongClick(list(), row(0), 0, 0);
        // Clearing is menu item 6, followed by the same confirm-then-idle steps.
        chooseFromMenu(6, app.getString(StringRes.menuClearCallLog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, calls(null));
        // The list reloads in the background after the log is emptied, so it is counted only after
        // settling.
        settle();
        assertEquals(0, list().getAdapter().getCount());
    }
}

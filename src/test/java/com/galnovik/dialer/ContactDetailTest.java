/*
 * Checks the detail screen reached from the phone's call log. MainActivity is built, and the
 * detail button of row 0 in the keypad fragment's list starts an intent. That intent is replayed
 * to build a FragmentActivity, whose ContactDetailMainFragment sits in R.id.belvodor_content.
 * Contacts and calls are seeded through the providers first, and addAnn syncs DialerDatabaseHelper
 * before any screen opens. The fragment's ViewPager holds the calls on page 0 and the contact's
 * details on page 1. Action bar items are found by their visible title text, so each lookup
 * depends on the string resources.
 */
package com.galnovik.dialer;

import static com.galnovik.dialer.DialerTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import belvodor.app.FragmentActivity;
import belvodor.app.ListFragment;

import com.galnovik.dialer.contact.ContactDetailMainFragment;
import com.galnovik.dialer.data.DialerDatabaseHelper;
import com.galnovik.dialer.dialer.DialerFragment;
import com.galnovik.dialer.ui.MainActivity;
import com.galnovik.dialer.widget.ListItemView;
import com.galnovik.os.intercept.CallBlockChecker;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The contact and call detail, opened from the detail button of a row of the phone's call log. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
    private Application app;
    /**
     * Set by openNewestCallDetail and null until it runs. chooseAction and hasAction read it, so a
     * test must open the detail first.
     */
    private FragmentActivity detail;
    /**
     * The detail fragment, also set by openNewestCallDetail. page() and the name lookup go through
     * its view.
     */
    private ContactDetailMainFragment main;

    /**
     * Runs once for the class, before any setUp.
     */
    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /**
     * Runs before each test. The singleton reset comes before the application is read and before
     * any contact is added.
     */
    @Before
    public void setUp() throws Exception {
        DialerTests.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /** Ann: a mobile and a work number and an email. */
    private void addAnn() throws Exception {
        // All rows go in one batch. The raw contact is op 0, and every data op built by data()
        // back-references op 0 for its raw contact id, so the raw contact insert must stay first.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null).build());
        ops.add(data(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, "Ann").build());
        ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, "13512345678")
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, "01087654321")
                .withValue(Phone.TYPE, Phone.TYPE_WORK).build());
        ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, "ann@mail.example")
                .withValue(Email.TYPE, Email.TYPE_HOME).build());
        app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        // The dialer's index of contacts, which the call log rows are matched against.
        DialerDatabaseHelper.getInstance().syncContacts(true);
    }

    /**
     * Begins an insert into Data for one mime type, taking RAW_CONTACT_ID from the result of
     * operation 0 of the same batch. It only works inside a batch whose first op inserts the raw
     * contact.
     */
    private static ContentProviderOperation.Builder data(String mimetype) {
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimetype);
    }

    /**
     * Adds an incoming 30-second call. The date orders the calls: the largest is the newest, so it
     * becomes row 0 of the phone's list that openNewestCallDetail taps.
     */
    private void addCall(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** The phone's call log: the detail button of its newest row opens the detail screen. */
    private void openNewestCallDetail() throws Exception {
        // The keypad fragment is fragment 0 of MainActivity, and its view holds the call log list
        // under IdRes.list.
        MainActivity phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        DialerFragment keypad = (DialerFragment) phone.getFragmentManager().getFragments().get(0);
        ListView list = (ListView) keypad.getView().findViewById(IdRes.list);
        ((ListItemView) list.getAdapter().getView(0, null, list)).detailButton.performClick();
        Intent intent = shadowOf(phone).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the detail activity is built from it by
        // hand and settled before its fragment is read.
        detail = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        settle();
        main = (ContactDetailMainFragment) detail.getFragmentManager().findFragmentById(R.id.belvodor_content);
    }

    /** Page 0 is the call log, page 1 the contact's details. */
    private ListView page(int index) {
        // The pager adapter's getItem(index) is cast to ListFragment, and that fragment's ListView
        // is returned.
        ViewPager pager = (ViewPager) main.getView().findViewById(IdRes.pager);
        return ((ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index)).getListView();
    }

    /**
     * Builds the row afresh through the adapter with no recycled view. The tests click these rows
     * and then read the intents that were started.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the action bar item of this title. */
    private void chooseAction(int titleId) throws Exception {
        // Scans the action bar's children for the one whose text equals the resource string, then
        // clicks it and settles. If none matches, an AssertionError naming the title is thrown.
        // Every child must be a TextView, or the cast throws.
        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.belvodor_action_menu);
        String title = app.getString(titleId);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    /**
     * The same scan as chooseAction, but without clicking. It returns false when no child carries
     * the title.
     */
    private boolean hasAction(int titleId) {
        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.belvodor_action_menu);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (app.getString(titleId).equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads STARRED of the first contact the provider returns; each test here holds at most Ann.
     * The result of moveToFirst is ignored, so at least one contact must exist.
     */
    private int starred() {
        Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts.STARRED}, null, null, null);
        c.moveToFirst();
        int starred = c.getInt(0);
        c.close();
        return starred;
    }

    @Test
    public void contactShowsItsPhonesAndEmailWithTheirActions() throws Exception {
        addAnn();
        // The work number's call is at 500 and the mobile's at 1000. The mobile call is therefore
        // row 0, and it opens Ann's detail.
        addCall("01087654321", 500);
        addCall("13512345678", 1000);
        openNewestCallDetail();

        assertEquals("Ann", ((TextView) main.getView().findViewById(IdRes.name)).getText().toString());
        // The call log page of a contact holds the calls of each of its numbers.
        assertEquals(2, page(0).getAdapter().getCount());
        ListView info = page(1);
        // Both numbers, the email, and the ringtone row that always comes last.
        assertEquals(4, info.getAdapter().getCount());
        View mobile = row(info, 0);
        // normalizeNumber removes any separators the screen adds to the number before it is
        // compared.
        assertEquals("13512345678", PhoneNumberUtils.normalizeNumber(text(mobile, IdRes.detail_text)));
        assertEquals("Mobile", text(mobile, IdRes.detail_label));
        assertEquals("Work", text(row(info, 1), IdRes.detail_label));
        View email = row(info, 2);
        assertEquals("ann@mail.example", text(email, IdRes.detail_text));
        assertEquals(app.getString(StringRes.ringtone), text(row(info, 3), IdRes.detail_label));

        // A click on the phone row starts ACTION_CALL. Its secondary action starts an SMS, and the
        // email row starts mailto with the address as the scheme-specific part.
        mobile.performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13512345678"), call.getData());
        mobile.findViewById(IdRes.detail_secondary_action).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        email.performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("ann@mail.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void callTabListsThatNumbersCallsAndDeletesOne() throws Exception {
        // With dates 1000, 2000 and 3000, 13512345678 is the newest and opens the detail.
        // +8613512345678 is another form of the same number, and 01087654321 is a different
        // number.
        addCall("01087654321", 1000);
        addCall("+8613512345678", 2000);
        addCall("13512345678", 3000);
        openNewestCallDetail();

        // A number without a contact opens on its calls: both forms of the number, not the other.
        ListView calls = page(0);
        assertEquals(2, calls.getAdapter().getCount());
        // A click on row 0 raises a menu whose entry 0 is delete. Choosing it raises a
        // confirmation dialog. The main looper is idled in between so that the confirmation exists
        // before the latest dialog is read.
        calls.performItemClick(row(calls, 0), 0, calls.getAdapter().getItemId(0));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(StringRes.menuDeleteCallLog), menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // Sorted by date, the calls left are 01087654321 and then +8613512345678. That shows the
        // 3000 call, row 0, was the one deleted, while the row of the other form remains.
        assertEquals(1, calls.getAdapter().getCount());
        Cursor left = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER},
                null, null, CallLog.Calls.DATE);
        assertEquals(2, left.getCount());
        left.moveToLast();
        assertEquals("+8613512345678", left.getString(0));
        left.close();
    }

    @Test
    public void starAndShareFromTheMenuOfAContact() throws Exception {
        addAnn();
        addCall("13512345678", 1000);
        openNewestCallDetail();

        // Adding a favourite sets STARRED to 1 and brings up the remove action, which sets it back
        // to 0.
        chooseAction(StringRes.add_favorite);
        assertEquals(1, starred());
        assertTrue(hasAction(StringRes.remove_favorite));
        chooseAction(StringRes.remove_favorite);
        assertEquals(0, starred());

        // Share starts ACTION_CHOOSER. It wraps an intent whose type is the vCard type and which
        // carries an EXTRA_STREAM.
        chooseAction(StringRes.share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ContactsContract.Contacts.CONTENT_VCARD_TYPE, share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void blockAndUnblockFromTheMenuOfANumber() throws Exception {
        // A number with no contact still offers block and unblock actions. Each takes effect in
        // CallBlockChecker as soon as it is tapped.
        addCall("13512345678", 1000);
        openNewestCallDetail();
        assertFalse(CallBlockChecker.isBlocked(app, "13512345678"));

        chooseAction(StringRes.add_to_blacklist);
        assertTrue(CallBlockChecker.isBlocked(app, "13512345678"));
        assertTrue(hasAction(StringRes.remove_from_blacklist));
        chooseAction(StringRes.remove_from_blacklist);
        assertFalse(CallBlockChecker.isBlocked(app, "13512345678"));
    }
}

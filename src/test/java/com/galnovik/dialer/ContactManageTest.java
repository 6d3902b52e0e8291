/*
 * Drives the dialer's contact screens under Robolectric and checks what they leave in the content
 * providers, not in the screens' own state. Each test seeds phone contacts with
 * DialerDataTest.addContact or SIM rows through the SIM phonebook URI. It opens a screen in a
 * FragmentActivity host and acts on it through list clicks, menu items and the latest dialog. It
 * calls settle so queued work finishes before reading back. contacts() and simEntries() flatten
 * the providers into strings, so one assertEquals compares a whole outcome.
 */
package com.galnovik.dialer;

import static com.galnovik.dialer.DialerTests.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import belvodor.app.FragmentActivity;

import com.galnovik.dialer.contact.ContactDeleteFragment;
import com.galnovik.dialer.contact.ContactImportExportFragment;
import com.galnovik.dialer.contact.ContactJoinFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Contact management: deleting many, merging duplicates, importing from and copying to the SIM. */
@RunWith(RobolectricTestRunner.class)
public class ContactManageTest {
    /**
     * SIM phonebook provider: rows are inserted with "tag" and "number" keys and read back from
     * the "name" and "number" columns.
     */
    private static final Uri SIM = Uri.parse("content://icc/adn");
    private Application app;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        // Reset before each test, so singletons cannot carry data from an earlier test into this
        // one.
        DialerTests.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * settle runs first so a dialog queued by the last action has been shown; the cast assumes the
     * latest dialog is an AlertDialog.
     */
    private static AlertDialog dialog() throws Exception {
        settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Fragment open(Class<?> fragment) throws Exception {
        // The host reads the fragment's class name from the "fragment" extra; setup() takes the
        // activity through create, start and resume.
        Intent intent = new Intent(app, FragmentActivity.class).putExtra("fragment", fragment.getName());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // Lets the fragment's loads finish before the caller reads its list.
        settle();
        return shown(activity);
    }

    private static Fragment shown(android.app.Activity activity) {
        // Every screen here sits in the host's belvodor_content container, so this returns
        // whichever fragment is on top there, including one opened from another screen.
        return activity.getFragmentManager().findFragmentById(R.id.belvodor_content);
    }

    /** Taps a row of the import and export screen and returns the screen it opens. */
    private Fragment openFromImportExport(int row) throws Exception {
        ContactImportExportFragment importExport = (ContactImportExportFragment) open(ContactImportExportFragment.class);
        // The row index is passed as both position and id; after settle the host shows the screen
        // the row opened, no longer importExport.
        importExport.onListItemClick(importExport.getListView(), row, row);
        settle();
        return shown(importExport.getActivity());
    }

    private static void tap(ListView list, int position) throws Exception {
        // The row view, position and id all come from the adapter, so the list's item-click
        // listener gets the values a real tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        settle();
    }

    /** "name|numbers" of every contact (and "@account" when it has one), by name. */
    private List<String> contacts() {
        List<String> result = new ArrayList<String>();
        // Sorted by display name so the joined result has a fixed order.
        Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME);
        while (c.moveToNext()) {
            // The name is followed by '|' even when the contact has no numbers, which gives "Bob|"
            // in that case.
            StringBuilder row = new StringBuilder(c.getString(1)).append('|');
            // Only this contact's phones, ordered by row id so numbers keep insert order; each row
            // also carries its raw contact's account name.
            Cursor p = app.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] {Phone.NUMBER, RawContacts.ACCOUNT_NAME}, Phone.CONTACT_ID + "=?",
                    new String[] {c.getString(0)}, Phone._ID);
            while (p.moveToNext()) {
                // Numbers are joined with commas, so two phones give "Anna Smith|5550101,5550199".
                row.append(p.isFirst() ? "" : ",").append(p.getString(0));
                // The account is read from the last phone row only and appended once; a contact
                // without one gets no '@' part.
                if (p.isLast() && p.getString(1) != null) {
                    row.append('@').append(p.getString(1));
                }
            }
            p.close();
            result.add(row.toString());
        }
        c.close();
        return result;
    }

    private void addTwoSimEntries() {
        for (String[] entry : new String[][] {{"Anna Smith", "5550101"}, {"Li Lei", "5550202"}}) {
            ContentValues values = new ContentValues();
            values.put("tag", entry[0]);
            values.put("number", entry[1]);
            app.getContentResolver().insert(SIM, values);
        }
    }

    /**
     * Rows come as "name|number" in the provider's own order, unsorted.
     */
    private List<String> simEntries() {
        List<String> result = new ArrayList<String>();
        Cursor c = app.getContentResolver().query(SIM, null, null, null, null);
        while (c.moveToNext()) {
            result.add(c.getString(c.getColumnIndex("name")) + "|" + c.getString(c.getColumnIndex("number")));
        }
        c.close();
        return result;
    }

    @Test
    public void deletingThreeChosenContactsRemovesExactlyThose() throws Exception {
        DialerDataTest.addContact(app, "Anna", "5550101");
        DialerDataTest.addContact(app, "Bob", "5550102");
        DialerDataTest.addContact(app, "Carl", "5550103");
        DialerDataTest.addContact(app, "Dora", "5550104");
        ContactDeleteFragment delete = (ContactDeleteFragment) open(ContactDeleteFragment.class);
        ListView list = delete.getListView();
        assertEquals(4, list.getAdapter().getCount());
        // Choosing positions 0, 2 and 3 leaves only the second row, which the final assertion
        // expects to be Bob.
        for (int position : new int[] {0, 2, 3}) {
            tap(list, position);
        }

        // Menu id 100 is expected to raise a confirmation dialog; nothing is deleted until its
        // positive button is clicked.
        delete.onOptionsItemSelected(new RoboMenuItem(100));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("[Bob|5550102]", contacts().toString());
        // The same list instance drops to one row, so the screen reloads its adapter after
        // deleting.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void twoContactsWithTheSameNameAndPhoneMergeIntoOne() throws Exception {
        DialerDataTest.addContact(app, "Anna Smith", "5550101");
        DialerDataTest.addContact(app, "Bob", "5550102");
        DialerDataTest.addContact(app, "Anna Smith", "5550101");
        ContactJoinFragment join = (ContactJoinFragment) open(ContactJoinFragment.class);
        // Only the one group of duplicates is listed, since Bob has no twin.
        assertEquals(1, join.getListView().getAdapter().getCount());

        join.onOptionsItemSelected(new RoboMenuItem(100));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("[Anna Smith|5550101, Bob|5550102]", contacts().toString());
        // With no duplicates left, the join list is empty.
        assertEquals(0, join.getListView().getAdapter().getCount());
    }

    @Test
    public void mergingKeepsTheNumbersTheDuplicatesDoNotShare() throws Exception {
        DialerDataTest.addContact(app, "Anna Smith", "5550101");
        DialerDataTest.addContact(app, "Anna Smith", "5550199");
        ContactJoinFragment join = (ContactJoinFragment) open(ContactJoinFragment.class);

        join.onOptionsItemSelected(new RoboMenuItem(100));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // A single contact remains and carries both numbers.
        assertEquals("[Anna Smith|5550101,5550199]", contacts().toString());
    }

    @Test
    public void importingTwoSimEntriesIntoAnAccountAddsTwoContacts() throws Exception {
        Account account = new Account("anna@mail.test", "com.example.sync");
        // An authenticator, the account, a contacts sync adapter of its type and a syncable flag
        // together make this an account contacts can sync to.
        shadowOf(AccountManager.get(app)).addAuthenticator(
                new AuthenticatorDescription(account.type, "com.example", 0, 0, 0, 0));
        shadowOf(AccountManager.get(app)).addAccount(account);
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType(ContactsContract.AUTHORITY, account.type, true, true)});
        ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
        addTwoSimEntries();
        // Row 2 of the import and export screen opens the SIM list.
        Fragment sim = openFromImportExport(2);
        ListView list = (ListView) sim.getView().findViewById(R.id.dialer_list);
        assertEquals(2, list.getAdapter().getCount());

        // Ids 107 and 1000 are picked in this order; the dialog's first item must then be the
        // account set up above, since both contacts come back with its name after '@'.
        sim.onOptionsItemSelected(new RoboMenuItem(107));
        sim.onOptionsItemSelected(new RoboMenuItem(1000));
        shadowOf(dialog()).clickOnItem(0);
        settle();

        assertEquals("[Anna Smith|5550101@anna@mail.test, Li Lei|5550202@anna@mail.test]",
                contacts().toString());
    }

    @Test
    public void searchingTheSimListImportsOnlyTheEntriesItFinds() throws Exception {
        addTwoSimEntries();
        Fragment sim = openFromImportExport(2);
        ((EditText) sim.getView().findViewById(R.id.dialer_search_edit)).setText("lei");
        // Typing "lei" filters the SIM list to one of the two rows.
        settle();
        assertEquals(1, ((ListView) sim.getView().findViewById(R.id.dialer_list)).getAdapter().getCount());

        // The same menu ids as the account test, but with no account set up, the imported contact
        // carries no '@' part.
        sim.onOptionsItemSelected(new RoboMenuItem(107));
        sim.onOptionsItemSelected(new RoboMenuItem(1000));
        settle();

        assertEquals("[Li Lei|5550202]", contacts().toString());
    }

    @Test
    public void eachScreenOfImportExportShowsOnlyItsOwnBarItems() throws Exception {
        // One phone contact and one SIM entry, so each screen has rows.
        DialerDataTest.addContact(app, "Anna Smith", "5550101");
        ContentValues entry = new ContentValues();
        entry.put("tag", "Li Lei");
        entry.put("number", "5550202");
        app.getContentResolver().insert(SIM, entry);
        Activity activity = openFromImportExport(1).getActivity();
        // Row 1 shows a single Export item in the action menu.
        assertEquals("[Export]", bar(activity, R.id.belvodor_action_menu));

        backAndOpen(activity, 2);
        // Row 2 puts its items in the panel and leaves the action menu empty.
        assertEquals("[]", bar(activity, R.id.belvodor_action_menu));
        assertEquals("[Deselect all, Select all, Import]", bar(activity, R.id.belvodor_panel));
        backAndOpen(activity, 3);
        // Row 3 empties the panel again, so each screen replaces the bar items instead of adding
        // to them.
        assertEquals("[]", bar(activity, R.id.belvodor_panel));
    }

    /**
     * Goes back to the import and export screen (Robolectric's back key finishes the activity)
     * and taps its row.
     */
    private static void backAndOpen(Activity activity, int row) throws Exception {
        // Popping the back stack returns to the import and export screen without finishing the
        // activity; settle lets the pop complete before the cast.
        activity.getFragmentManager().popBackStack();
        settle();
        ((ContactImportExportFragment) shown(activity)).onListItemClick(null, row, row);
        settle();
    }

    /** The item titles a bar of the screen's host shows. */
    private static String bar(Activity activity, int id) {
        // Every child of the bar must be a TextView, or the cast below fails.
        ViewGroup bar = (ViewGroup) activity.findViewById(id);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            items.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return items.toString();
    }

    @Test
    public void copyingAContactToTheSimAddsItsRow() throws Exception {
        // The dash in this number is dropped on the SIM, as the assertion on "5550101" shows.
        DialerDataTest.addContact(app, "Anna Smith", "555-0101");
        DialerDataTest.addContact(app, "Bob", "5550102");
        // Row 3 opens the list of phone contacts to copy, here two.
        Fragment sim = openFromImportExport(3);
        ListView list = (ListView) sim.getView().findViewById(R.id.dialer_list);
        assertEquals(2, list.getAdapter().getCount());
        tap(list, 0);

        // Id 100 copies the chosen contact without a dialog; only that one ends up on the SIM.
        sim.onOptionsItemSelected(new RoboMenuItem(100));
        settle();

        assertEquals("[Anna Smith|5550101]", simEntries().toString());
    }
}

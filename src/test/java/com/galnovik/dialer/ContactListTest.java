/*
 * Drives the dialer's contacts tab under Robolectric: tests write contacts straight into the
 * contacts provider, open MainActivity, and read the rows its ContactFragment adapter builds.
 * openPhone must run before list() or text(), because it sets the contacts field they read.
 * openSetting likewise sets the static settings activity, whose started intents a test inspects.
 * Settings screens are hosted by FragmentActivity, which picks its screen from a "fragment" extra
 * holding the class name. Their choices carry over to a phone opened afterwards, or to the list
 * already on screen.
 */
package com.galnovik.dialer;

import static com.galnovik.dialer.DialerTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import belvodor.app.FragmentActivity;

import com.galnovik.dialer.contact.ContactFragment;
import com.galnovik.dialer.contact.ContactListItemView;
import com.galnovik.dialer.setting.ContactArrangeActivity;
import com.galnovik.dialer.setting.ContactDisplaySetting;
import com.galnovik.dialer.setting.SettingsFragment;
import com.galnovik.dialer.ui.MainActivity;
import com.galnovik.dialer.widget.LetterSideBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.StandIns;

/** The contacts tab of the phone and the settings that choose what it shows and in which order. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    private Application app;
    /**
     * Set only by openPhone; null until then, so list() and text() fail if called first.
     */
    private ContactFragment contacts;
    /**
     * Static because the static openSetting helpers assign it; it holds the last settings activity
     * built, whose next started intent a test reads.
     */
    private static FragmentActivity settings;

    @BeforeClass
    public static void startStandIns() {
        // Runs once for the class, before any setUp.
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of fetching the application that the helpers insert
        // through.
        DialerTests.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    private void addContact(String name, String given, String family, String accountName,
            String accountType) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Operation 0 creates the raw contact. Null account name and type, as the one-argument
        // overload passes, leave it outside any account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name)
                .withValue(StructuredName.GIVEN_NAME, given)
                .withValue(StructuredName.FAMILY_NAME, family).build());
        // Both operations go in one batch, because the back reference only resolves within the
        // same applyBatch call.
        app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    private void addContact(String name) throws Exception {
        // Only a display name, with no given or family name and no account.
        addContact(name, null, null, null, null);
    }

    /** The lists load on a background thread: let it finish and its result arrive. */
    private MainActivity openPhone() throws Exception {
        MainActivity phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the background load finish before the fragment's list is read.
        settle();
        // Keeps the last ContactFragment found among the activity's fragments; if there is none,
        // the field keeps its earlier value.
        for (android.app.Fragment fragment : phone.getFragmentManager().getFragments()) {
            if (fragment instanceof ContactFragment) {
                contacts = (ContactFragment) fragment;
            }
        }
        return phone;
    }

    /** A settings screen of the dialer, as its settings rows open it. */
    private static ListView openSetting(Class<?> screen) throws Exception {
        return openSetting(new Intent().putExtra("fragment", screen.getName()));
    }

    private static ListView openSetting(Intent intent) throws Exception {
        // The returned activity is kept in the static field so callers can check what a row click
        // started.
        settings = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        settle();
        // The screen's fragment is found by a tag equal to the same class name the extra carries,
        // and its root view is taken as the ListView.
        return (ListView) settings.getFragmentManager()
                .findFragmentByTag(intent.getStringExtra("fragment")).getView();
    }

    private static void clickRow(ListView list, int position) {
        // Builds a fresh row with no view to recycle, as the list would show it.
        View row = list.getAdapter().getView(position, null, list);
        // Passes the position as the item id too, not the adapter's getItemId.
        list.performItemClick(row, position, position);
        // Runs the work the click posted to the main thread, such as starting an activity or
        // showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) contacts.getView().findViewById(IdRes.list);
    }

    private String text(int position) {
        ListAdapter adapter = list().getAdapter();
        View view = adapter.getView(position, null, list());
        // Row 0 is a header, not a ContactListItemView, so its title is read from header_title
        // instead of a name view.
        if (view instanceof ContactListItemView) {
            return ((ContactListItemView) view).nameView.getText().toString();
        }
        return ((TextView) view.findViewById(IdRes.header_title)).getText().toString();
    }

    @Test
    public void listShowsPinyinLettersAndSideBarJumpsToALetter() throws Exception {
        for (String name : new String[] {"Anna", "Ben", "Dan", "Eve", "Finn", "Ian", "Kim", "Ned", "Otto",
                "Rob", "张三", "李四", "杨洋", "王五", "胡六", "谢七", "郭八", "钱九", "马十"}) {
            addContact(name);
        }
        openPhone();
        // 19 contacts plus the header row at position 0 give 20 rows.
        assertEquals(20, list().getAdapter().getCount());
        assertEquals("Phone: 19 contacts", text(0));
        // Chinese names sort by their pinyin among the others.
        assertEquals("Anna", text(1));
        // Sorted by Latin letter or pinyin, the rows run Anna, Ben, Dan, Eve, Finn, then 郭 (guo)
        // at 6, 胡 (hu) at 7, Ian at 8, Kim at 9, 李 (li) at 10, and so on up to 张 (zhang) last at
        // 19.
        assertEquals("郭八", text(6));
        assertEquals("李四", text(10));
        assertEquals("张三", text(19));
        LetterSideBar bar = (LetterSideBar) contacts.getView().findViewById(R.id.dialer_letter_bar);
        assertEquals('A', bar.getCurrentLetter());

        contacts.onLetterTouched('L');
        settle();
        // L jumps to row 10, 李四, the first name under that letter, and the side bar follows the
        // jump.
        assertEquals(10, list().getFirstVisiblePosition());
        assertEquals('L', bar.getCurrentLetter());

        contacts.onLetterTouched('G');
        settle();
        assertEquals(6, list().getFirstVisiblePosition());
        assertEquals('G', bar.getCurrentLetter());

        // No contact under T: the list stays.
        contacts.onLetterTouched('T');
        settle();
        // The side bar's letter is not checked here, only that the scroll position is unchanged.
        assertEquals(6, list().getFirstVisiblePosition());
    }

    @Test
    public void tappingAContactOpensItsDetail() throws Exception {
        addContact("Bob");
        MainActivity phone = openPhone();
        // Row 1 is Bob, the first contact after the header.
        clickRow(list(), 1);

        Intent detail = shadowOf(phone).getNextStartedActivity();
        assertEquals("belvodor.app.FragmentActivity", detail.getComponent().getClassName());
        assertEquals("com.galnovik.dialer.contact.ContactDetailMainFragment", detail.getStringExtra("fragment"));
        Uri uri = detail.getBundleExtra("args").getParcelable("uri");
        // The detail gets a contact lookup URI, which queryName resolves back to the same contact.
        assertTrue(uri.toString().startsWith(ContactsContract.Contacts.CONTENT_LOOKUP_URI.toString()));
        assertEquals("Bob", queryName(uri));
    }

    private String queryName(Uri uri) {
        android.database.Cursor c = app.getContentResolver().query(uri,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        // Assumes the URI matches at least one row; the result of moveToFirst is not checked.
        c.moveToFirst();
        String name = c.getString(0);
        c.close();
        return name;
    }

    @Test
    public void displaySettingShowsOnlyTheChosenAccountsContacts() throws Exception {
        Account work = new Account("me@work.example", "com.example.work");
        // The contacts sync adapter for the account type, the authenticator, the account and
        // setIsSyncable all feed the setting's account rows, which the row 3 checks below rely on.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
                new SyncAdapterType(ContactsContract.AUTHORITY, work.type, true, true)});
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAuthenticator(work.type);
        shadowOf(accounts).addAccount(work);
        ContentResolver.setIsSyncable(work, ContactsContract.AUTHORITY, 1);
        // Alice has no account and Walter belongs to the work account, so the filter has one
        // contact on each side.
        addContact("Alice");
        addContact("Walter", null, null, work.name, work.type);

        // The phone's settings lead to the display setting.
        clickRow(openSetting(SettingsFragment.class), 1);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ContactDisplaySetting.class.getName(), next.getStringExtra("fragment"));

        // Rows: only with numbers, the accounts group, all contacts, the work account.
        ListView display = openSetting(next);
        assertEquals(4, display.getAdapter().getCount());
        View row = display.getAdapter().getView(3, null, display);
        assertEquals(work.name, ((TextView) row.findViewById(android.R.id.title)).getText().toString());
        // The count shows 1 because only Walter is in that account.
        assertEquals("1", ((TextView) row.findViewById(IdRes.contact_count)).getText().toString());
        clickRow(display, 3);

        // A new phone opened after the choice shows only that account: its header plus Walter make
        // 2 rows.
        openPhone();
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("me@work.example: 1 contacts", text(0));
        assertEquals("Walter", text(1));
    }

    @Test
    public void sortingByLastNameReordersTheList() throws Exception {
        // The display names sort the other way from the family names, so the two orders can be
        // told apart.
        addContact("Adam Zeta", "Adam", "Zeta", null, null);
        addContact("Zack Abbot", "Zack", "Abbot", null, null);
        openPhone();
        assertEquals("Adam Zeta", text(1));
        assertEquals("Zack Abbot", text(2));

        // Row 0 of the arrange screen opens a choice dialog whose item 1 is "Last name".
        clickRow(openSetting(ContactArrangeActivity.class), 0);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Last name", choices.getListView().getAdapter().getItem(1).toString());
        shadowOf(choices).clickOnItem(1);
        settle();

        // No new phone is opened: the list already shown reorders, so Abbot now comes before Zeta.
        assertEquals("Zack Abbot", text(1));
        assertEquals("Adam Zeta", text(2));
    }
}

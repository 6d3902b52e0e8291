/*
 * Checks the dialer's data layer directly, with no screen. Contacts are written through the
 * contacts provider. DialerDatabaseHelper.syncContacts(true) builds its keypad search index from
 * them, and queryContacts returns a HighlightCursor whose match ranges mark the matched characters
 * of the name. Number locations come from PhoneLocationResolver, including rows a test writes
 * straight into location.db. A yellow-page entry put in ContactCache is found by the same
 * queryContacts. addContact is public and static so ContactManageTest can reuse it.
 */
package com.galnovik.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.galnovik.dialer.data.ContactCache;
import com.galnovik.dialer.data.DialerDatabaseHelper;
import com.galnovik.dialer.data.HighlightCursor;
import com.galnovik.dialer.data.MatchRange;
import com.galnovik.dialer.location.PhoneLocationResolver;
import com.galnovik.dialer.model.YellowPage;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The dialer's data layer as DialerApp sets it up: the search index, number locations, yellow pages. */
@RunWith(RobolectricTestRunner.class)
public class DialerDataTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        DialerTests.resetSingletons();
    }

    /** A contact with a name and a mobile number, as the contacts app stores one. */
    public static void addContact(Application app, String name, String number) throws Exception {
        // All three inserts go in one batch so the data rows can point at the raw contact created
        // first.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // A null account name and type make a local contact with no account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null).build());
        // The back reference to operation 0 fills RAW_CONTACT_ID with the id of the raw contact
        // just inserted.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, number).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    private static MatchRange onlyRange(Cursor cursor) {
        // The ranges come back as an untyped list; the non-null check gives a clear failure before
        // get(0) would throw.
        ArrayList ranges = (ArrayList) ((HighlightCursor) cursor).getMatchRanges();
        assertNotNull(ranges);
        return (MatchRange) ranges.get(0);
    }

    @Test
    public void indexFindsContactByT9DigitsAndPinyinInitialsWithRanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addContact(app, "张三", "13812345678");
        addContact(app, "Bob", "13900001111");
        DialerDatabaseHelper index = DialerDatabaseHelper.getInstance();
        // Queries run after the sync so the two contacts just added are in the index.
        index.syncContacts(true);

        // "zhang" on the keypad: the first character is the match.
        Cursor byPinyin = index.queryContacts("94264");
        assertEquals(1, byPinyin.getCount());
        byPinyin.moveToFirst();
        // In the index cursor, column 5 holds the display name and column 6 the number.
        assertEquals("张三", byPinyin.getString(5));
        assertEquals("13812345678", byPinyin.getString(6));
        MatchRange range = onlyRange(byPinyin);
        // A range runs from start up to end, so 0 to 1 covers only the first character.
        assertEquals(0, range.start);
        assertEquals(1, range.end);

        // Initials z, s: both characters.
        Cursor byInitials = index.queryContacts("97");
        byInitials.moveToFirst();
        assertEquals("张三", byInitials.getString(5));
        // One range for each matched initial.
        assertEquals(2, ((ArrayList) ((HighlightCursor) byInitials).getMatchRanges()).size());

        // "bob" is 262; a latin name matches over the digits typed.
        Cursor byLatin = index.queryContacts("26");
        byLatin.moveToFirst();
        assertEquals("Bob", byLatin.getString(5));
        range = onlyRange(byLatin);
        assertEquals(0, range.start);
        // "26" matches the first two letters of "Bob", so the range ends at 2.
        assertEquals(2, range.end);
    }

    @Test
    public void initialsMatchAfterARepeatedFirstDigit() throws Exception {
        addContact(RuntimeEnvironment.getApplication(), "王伟明", "5550001");
        DialerDatabaseHelper index = DialerDatabaseHelper.getInstance();
        index.syncContacts(true);

        // Initials w, w, m are 9, 9, 6: "96" is wei ming, after a first 9 that is not followed by 6.
        Cursor byInitials = index.queryContacts("96");
        byInitials.moveToFirst();
        // Exactly one contact matches, with a range for each of the last two characters.
        assertEquals(1, byInitials.getCount());
        assertEquals(2, ((ArrayList) ((HighlightCursor) byInitials).getMatchRanges()).size());
    }

    @Test
    public void numberLocationResolvesAreaAndUnknownToNone() {
        Application app = RuntimeEnvironment.getApplication();
        // Numbers with dashes, spaces or a country prefix resolve as plain digits do.
        assertEquals("Beijing", PhoneLocationResolver.lookup(app, "138-1234-0000"));
        assertEquals("Shanghai", PhoneLocationResolver.lookup(app, "+86 139 1234 0000"));
        assertEquals("Shenzhen", PhoneLocationResolver.lookup(app, "075512345678"));
        assertEquals("United Kingdom", PhoneLocationResolver.lookup(app, "+442071234567"));
        // An unknown number resolves to an empty string, not null.
        assertEquals("", PhoneLocationResolver.lookup(app, "13700000000"));

        // a prefix or an area code whose row has no area resolves to none too
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("location.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO number_location VALUES (?, ?, ?)", new Object[] {1370001, 1, null});
        db.execSQL("INSERT INTO area_code VALUES (?, ?)", new Object[] {"0999", null});
        db.close();
        assertEquals("", PhoneLocationResolver.lookup(app, "13700010000"));
        assertEquals("", PhoneLocationResolver.lookup(app, "099912345678"));
    }

    @Test
    public void yellowPageNumberShowsItsName() {
        YellowPage page = new YellowPage();
        page.setName("China Mobile");
        // The shown name is name and tag joined as they are, hence the leading space, giving the
        // name, a space and "service".
        page.setTag(" service");
        page.setNumber("10086");
        // Called so the cache exists before the static insertIfAbsent puts the page in it.
        ContactCache.getInstance();
        ContactCache.insertIfAbsent(page);

        // The entry is found by its full number through the ordinary contact query.
        Cursor cursor = DialerDatabaseHelper.getInstance().queryContacts("10086");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("China Mobile service", cursor.getString(5));
        assertEquals("10086", cursor.getString(6));
    }
}

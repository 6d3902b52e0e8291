/*
 * Tests contact backup and restore through the cloud MainActivity against Robolectric's contacts
 * provider. setUp signs in a user with SignInTest's helpers, stores the tickets in AccountManager,
 * and writes two contacts as raw contacts with Data rows. Each test backs up first, then changes
 * the provider by deleting everything, changing a phone, or deleting one contact. It then restores
 * and reads the Data rows back by MIME type to check what was written. Completion of each action
 * is detected only through the activity's status text.
 */
package com.galnovik.cloud.ui;

import static com.galnovik.account.authenticator.SignInTest.fetch;
import static com.galnovik.account.authenticator.SignInTest.register;
import static com.galnovik.account.authenticator.SignInTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.galnovik.account.net.ApiUrls;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
    /**
     * Eight known bytes stored as Ann's photo and compared byte for byte after a restore.
     */
    private static final byte[] PHOTO = { 1, 2, 3, 4, 5, 6, 7, 8 };
    private ContentResolver resolver;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** A signed-in user with two contacts: Ann with phone, email and photo, and Bob with a phone. */
    @Before
    public void setUp() throws Exception {
        String email = register("secret1");
        // The email returned by register is logged in with the same password; the response's
        // "data" object holds both tickets.
        JSONObject data = new JSONObject(fetch(ApiUrls.buildEmailLoginUrl(email, "secret1"))).getJSONObject("data");
        AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(email, "com.galnovik");
        // The refresh ticket becomes the account password, and the temp ticket becomes the auth
        // token under the token type "com.galnovik", which is also the account type.
        manager.addAccountExplicitly(account, data.getString("refresh_ticket"), null);
        manager.setAuthToken(account, "com.galnovik", data.getString("temp_ticket"));

        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Ann has a phone, an email and a photo; Bob has only a name and a phone. So a correct
        // restore yields two names, two phones and one email.
        long ann = contact("Ann Lee", "5550101");
        insert(ann, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@example.com");
        ContentValues photo = new ContentValues();
        photo.put(Data.RAW_CONTACT_ID, ann);
        photo.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        photo.put(Photo.PHOTO, PHOTO);
        resolver.insert(Data.CONTENT_URI, photo);
        contact("Bob Ray", "5550202");
    }

    private long contact(String name, String phone) {
        // Inserting an empty raw contact returns its URI; parseId takes the trailing id that the
        // Data rows then reference.
        long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        insert(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
        insert(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone);
        return id;
    }

    private void insert(long rawContactId, String mimetype, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimetype);
        values.put(column, value);
        resolver.insert(Data.CONTENT_URI, values);
    }

    /** The values of the column in the Data rows of the mimetype, of every raw contact. */
    private List<String> values(String mimetype, String column) {
        List<String> out = new ArrayList<>();
        // Reads across all raw contacts, with no ordering, so the tests check membership and
        // counts rather than positions.
        try (Cursor c = resolver.query(Data.CONTENT_URI, new String[] { column }, Data.MIMETYPE + "=?",
                new String[] { mimetype }, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    private byte[] photoOf(String name) {
        // Two lookups: first Ann's raw contact id through her name row, then that raw contact's
        // photo row. It returns null when there is no photo row and fails the assertion when there
        // is no name row.
        try (Cursor c = resolver.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
                Data.MIMETYPE + "=? AND " + StructuredName.DISPLAY_NAME + "=?",
                new String[] { StructuredName.CONTENT_ITEM_TYPE, name }, null)) {
            assertTrue(c.moveToFirst());
            try (Cursor p = resolver.query(Data.CONTENT_URI, new String[] { Photo.PHOTO },
                    Data.MIMETYPE + "=? AND " + Data.RAW_CONTACT_ID + "=?",
                    new String[] { Photo.CONTENT_ITEM_TYPE, c.getString(0) }, null)) {
                return p.moveToFirst() ? p.getBlob(0) : null;
            }
        }
    }

    private static void run(MainActivity activity, int button, String done) throws Exception {
        activity.findViewById(button).performClick();
        // Waits until statusText equals the expected done message.
        waitFor(() -> done.equals(activity.statusText.getText().toString()));
    }

    private MainActivity backUp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before backing up, the count text must report 2 local contacts; the done message
        // receives the count as the string "2".
        assertEquals(activity.getString(R.string.cloud_local_count, 2), activity.countText.getText().toString());
        run(activity, R.id.cloud_backup, activity.getString(R.string.cloud_backup_done, "2"));
        return activity;
    }

    @Test
    public void backupUploadsTheContacts() throws Exception {
        backUp();
    }

    @Test
    public void restoreBringsDeletedContactsBackWithTheirData() throws Exception {
        MainActivity activity = backUp();
        // In the contacts provider, caller_is_syncadapter=true makes the delete final instead of
        // only flagging rows deleted. The next line checks that no name rows remain.
        resolver.delete(RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build(), null, null);
        assertEquals(0, values(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME).size());

        run(activity, R.id.cloud_restore, activity.getString(R.string.cloud_restore_done));
        // The local count is back to 2 and every kind of data returns: both names, both phones,
        // Ann's single email and her photo bytes.
        assertEquals(activity.getString(R.string.cloud_local_count, 2), activity.countText.getText().toString());
        List<String> names = values(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME);
        assertTrue(names.contains("Ann Lee") && names.contains("Bob Ray"));
        List<String> phones = values(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER);
        assertTrue(phones.contains("5550101") && phones.contains("5550202"));
        assertEquals(List.of("ann@example.com"), values(Email.CONTENT_ITEM_TYPE, Email.ADDRESS));
        assertArrayEquals(PHOTO, photoOf("Ann Lee"));
    }

    @Test
    public void restoreOverAChangedPhoneWritesThatPhoneRowOnly() throws Exception {
        ContentValues mobile = new ContentValues();
        // Ann's phone is set to mobile before the backup, and its number is changed only after the
        // backup.
        mobile.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.update(Data.CONTENT_URI, mobile, Phone.NUMBER + "=?", new String[] { "5550101" });
        MainActivity activity = backUp();
        ContentValues changed = new ContentValues();
        changed.put(Phone.NUMBER, "5550199");
        resolver.update(Data.CONTENT_URI, changed, Phone.NUMBER + "=?", new String[] { "5550101" });

        // After restore the backed-up number 5550101 is present again and the changed 5550199 is
        // gone.
        run(activity, R.id.cloud_restore, activity.getString(R.string.cloud_restore_done));
        List<String> names = values(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME);
        assertTrue(names.contains("Ann Lee") && names.contains("Bob Ray"));
        List<String> phones = values(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER);
        assertTrue(phones.contains("5550101") && !phones.contains("5550199"));
    }

    @Test
    public void restoreOntoAnExistingContactMergesWithoutADuplicate() throws Exception {
        MainActivity activity = backUp();
        // Bob goes; Ann stays as she was.
        Uri rawContacts = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
        // Finds Bob's raw contact through his name row and deletes only that raw contact, as a
        // sync adapter.
        try (Cursor c = resolver.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
                StructuredName.DISPLAY_NAME + "=?", new String[] { "Bob Ray" }, null)) {
            assertTrue(c.moveToFirst());
            resolver.delete(ContentUris.withAppendedId(rawContacts, c.getLong(0)), null, null);
        }

        run(activity, R.id.cloud_restore, activity.getString(R.string.cloud_restore_done));
        List<String> names = values(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME);
        // Exact counts show that Bob came back while Ann's existing name, phone and email rows
        // were not duplicated.
        assertEquals(2, names.size());
        assertTrue(names.contains("Ann Lee") && names.contains("Bob Ray"));
        assertEquals(2, values(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER).size());
        assertEquals(1, values(Email.CONTENT_ITEM_TYPE, Email.ADDRESS).size());
    }
}

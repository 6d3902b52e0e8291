/*
 * Exercises ContactEditorActivity against the contacts provider. Each test starts an insert or
 * edit intent, through IntentUtils or startActivity. open() then takes that recorded intent,
 * checks that the manifest routes it to the editor, and builds the activity with it. Field rows
 * are EditorItemView children of IdRes.item_container; they are added through the add-field dialog
 * and filled through their value_edit text. done() taps the first action bar child to save.
 * Results are read back from the Data, RawContacts and Contacts tables, and from the result code,
 * the latest toast and isFinishing.
 */
package com.galnovik.dialer;

import static com.galnovik.dialer.DialerTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnovik.dialer.contact.ContactEditorActivity;
import com.galnovik.dialer.contact.EditorItemView;
import com.galnovik.dialer.data.DialerDatabaseHelper;
import com.galnovik.dialer.util.IntentUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** The contact editor: a new contact, an edited one, a deleted one, and an empty save. */
@RunWith(RobolectricTestRunner.class)
public class ContactEditorTest {
    private Application app;
    /**
     * The application's content resolver, set in setUp. Seeding, the read-back queries and
     * lookupUriOf all use it.
     */
    private ContentResolver resolver;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        DialerTests.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    /** The editor the app opens for the intent it started, checked against the manifest. */
    private Activity open() throws Exception {
        // Takes the next intent the application recorded as started, so each test starts exactly
        // one before calling open().
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The package manager matches the type the contacts provider gives the intent's URI.
        Intent typed = new Intent(intent).setDataAndType(intent.getData(), intent.resolveType(app));
        // The typed copy must resolve to the editor, which shows that the manifest's filter
        // accepts the mime type the provider reports.
        ResolveInfo info = app.getPackageManager().resolveActivity(typed, 0);
        assertEquals(ContactEditorActivity.class.getName(), info.activityInfo.name);
        // The original intent is then aimed explicitly at the editor class, so building the
        // activity does not depend on resolution.
        intent.setClass(app, ContactEditorActivity.class);
        Activity activity = Robolectric.buildActivity(ContactEditorActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Casts every child of item_container to EditorItemView, in display order. A child of any
     * other type would throw.
     */
    private static List<EditorItemView> rows(Activity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(IdRes.item_container);
        List<EditorItemView> rows = new ArrayList<EditorItemView>();
        for (int i = 0; i < container.getChildCount(); i++) {
            rows.add((EditorItemView) container.getChildAt(i));
        }
        return rows;
    }

    /**
     * Replaces the text in the row's value_edit field. Nothing reaches the provider until done()
     * is called.
     */
    private static void type(EditorItemView row, String text) {
        ((EditText) row.findViewById(IdRes.value_edit)).setText(text);
    }

    /** Adds a row through the add-field dialog, choosing the label given. */
    private static void addField(Activity activity, int labelRes) throws Exception {
        // Scans the dialog's list for entries whose text equals the label and clicks each match.
        // If nothing matches, no row is added and the caller's row count check fails.
        activity.findViewById(IdRes.add_field_button).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String label = activity.getString(labelRes);
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (label.equals(dialog.getListView().getItemAtPosition(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        settle();
    }

    /** Taps the title bar's done item. */
    private static void done(Activity activity) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.belvodor_action_menu)).getChildAt(0).performClick();
        // The done item is child 0 of the action menu. settle() lets the save run before any table
        // is read.
        settle();
    }

    /**
     * Returns each matching Data row as mimetype|data1|data2, ordered by _ID. For a name, data1 is
     * the display name and data2 the given name. For a phone, data1 is the number and data2 the
     * type, with 2 being Phone.TYPE_MOBILE.
     */
    private List<String> dataRows(String selection, String[] args) {
        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(Data.CONTENT_URI, new String[]{Data.MIMETYPE, Data.DATA1, Data.DATA2},
                selection, args, Data._ID);
        while (c.moveToNext()) {
            rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }
        c.close();
        return rows;
    }

    /**
     * Counts the rows of any URI with no selection, closing the cursor before returning.
     */
    private int count(Uri uri) {
        Cursor c = resolver.query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** A stored contact Ann Lee with one mobile number; its raw contact id. */
    private long storeContact() {
        // Inserts an empty raw contact, then adds the name and mobile-number data rows under its
        // id one by one, not as a batch.
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, raw);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, "Ann");
        name.put(StructuredName.FAMILY_NAME, "Lee");
        resolver.insert(Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(Data.RAW_CONTACT_ID, raw);
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, "5550001");
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, phone);
        return raw;
    }

    /**
     * Reads the raw contact's CONTACT_ID, then asks the provider for that contact's lookup URI,
     * the form the editor is opened with.
     */
    private Uri lookupUriOf(long raw) {
        Cursor c = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw),
                new String[]{RawContacts.CONTACT_ID}, null, null, null);
        c.moveToFirst();
        long contactId = c.getLong(0);
        c.close();
        return Contacts.getLookupUri(resolver, ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
    }

    @Test
    public void createsContactWithNameTwoPhonesAndEmail() throws Exception {
        // addToContacts records a started intent carrying the number. open() picks it up, and the
        // number becomes the editor's first row.
        IntentUtils.addToContacts(app, "5551234");
        Activity activity = open();
        assertEquals(activity.getString(StringRes.new_contact_title), activity.getTitle().toString());
        // The number handed in is the first row; the delete button is hidden for a new contact.
        assertEquals(1, rows(activity).size());
        assertEquals(android.view.View.GONE, activity.findViewById(IdRes.delete_contact_button).getVisibility());

        ((EditText) activity.findViewById(IdRes.first_name)).setText("Bob");
        ((EditText) activity.findViewById(IdRes.last_name)).setText("Stone");
        // Each added field is appended after the number's row, so the phone lands at index 1 and
        // the email at index 2.
        addField(activity, StringRes.label_phone);
        addField(activity, StringRes.label_email);
        List<EditorItemView> rows = rows(activity);
        assertEquals(3, rows.size());
        type(rows.get(1), "5556789");
        type(rows.get(2), "bob@example.com");
        done(activity);

        // One raw contact exists after the save, so saving created exactly one.
        assertEquals(1, count(RawContacts.CONTENT_URI));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result data is a raw contact URI, and its id selects the data rows written.
        assertEquals(RawContacts.CONTENT_ITEM_TYPE, resolver.getType(result.getData()));
        String raw = String.valueOf(ContentUris.parseId(result.getData()));
        List<String> data = dataRows(Data.RAW_CONTACT_ID + "=?", new String[]{raw});
        // Four rows: the name, the handed-in phone, the added phone and the email. The name row
        // reads Bob Stone as display name and Bob as given name.
        assertEquals(4, data.size());
        assertTrue(data.contains(StructuredName.CONTENT_ITEM_TYPE + "|Bob Stone|Bob"));
        // Both phone rows carry type 2, Phone.TYPE_MOBILE, although no label was picked in the
        // editor.
        assertTrue(data.contains(Phone.CONTENT_ITEM_TYPE + "|5551234|2"));
        assertTrue(data.contains(Phone.CONTENT_ITEM_TYPE + "|5556789|2"));
        assertTrue(data.contains(Email.CONTENT_ITEM_TYPE + "|bob@example.com|2"));
        assertEquals(activity.getString(StringRes.contact_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingPhoneUpdatesIt() throws Exception {
        long raw = storeContact();
        // The editor is opened with the contact's lookup URI, and open() checks the type the
        // provider gives it.
        IntentUtils.openContactEditor(app, lookupUriOf(raw));
        Activity activity = open();
        assertEquals("Ann", ((EditText) activity.findViewById(IdRes.first_name)).getText().toString());
        List<EditorItemView> rows = rows(activity);
        assertEquals(1, rows.size());
        assertEquals("5550001", ((EditText) rows.get(0).findViewById(IdRes.value_edit)).getText().toString());

        type(rows.get(0), "5550002");
        done(activity);

        // The number is updated in place: there is still one raw contact and one phone row, now
        // holding 5550002.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, count(RawContacts.CONTENT_URI));
        List<String> phones = dataRows(Data.MIMETYPE + "=?", new String[]{Phone.CONTENT_ITEM_TYPE});
        assertEquals(1, phones.size());
        assertEquals(Phone.CONTENT_ITEM_TYPE + "|5550002|2", phones.get(0));
    }

    @Test
    public void editedContactIsFoundOnTheKeypadByItsNewNameOnly() throws Exception {
        long raw = storeContact();
        DialerDatabaseHelper index = DialerDatabaseHelper.getInstance();
        // The index is synced from the provider before the edit. On a phone keypad 266 spells Ann,
        // and it matches one contact.
        index.syncContacts(false);
        assertEquals(1, index.queryContacts("266").getCount());
        IntentUtils.openContactEditor(app, lookupUriOf(raw));
        Activity activity = open();
        ((EditText) activity.findViewById(IdRes.first_name)).setText("Bob");
        type(rows(activity).get(0), "5550002");
        done(activity);

        index.syncContacts(false);
        // After the rename and a second sync, 266 finds nothing and 262, Bob on the keypad, finds
        // the contact. Column 6 of that row holds the new number.
        assertEquals(0, index.queryContacts("266").getCount());
        Cursor bob = index.queryContacts("262");
        assertEquals(1, bob.getCount());
        bob.moveToFirst();
        assertEquals("5550002", bob.getString(6));
    }

    @Test
    public void removingStoredRowDeletesItOnSave() throws Exception {
        long raw = storeContact();
        IntentUtils.openContactEditor(app, lookupUriOf(raw));
        Activity activity = open();
        // The remove button drops the stored phone row from the editor. On save that row is
        // deleted, while the name row stays.
        rows(activity).get(0).findViewById(IdRes.remove_button).performClick();
        settle();
        done(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, dataRows(Data.MIMETYPE + "=?", new String[]{Phone.CONTENT_ITEM_TYPE}).size());
        assertEquals(1, dataRows(Data.MIMETYPE + "=?", new String[]{StructuredName.CONTENT_ITEM_TYPE}).size());
    }

    @Test
    public void deletingAsksThenRemovesContact() throws Exception {
        long raw = storeContact();
        IntentUtils.openContactEditor(app, lookupUriOf(raw));
        Activity activity = open();
        // The delete button asks first. The message names the contact by full name, and the
        // contact remains until the positive button is pressed.
        activity.findViewById(IdRes.delete_contact_button).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(StringRes.delete_contact_message, "Ann Lee"),
                shadowOf(dialog).getMessage().toString());
        assertEquals(1, count(Contacts.CONTENT_URI));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, count(Contacts.CONTENT_URI));
        assertEquals(activity.getString(StringRes.contact_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingEveryFieldEmptySavesNothing() throws Exception {
        // This insert intent carries no number. NEW_TASK is needed because it is started from the
        // application context rather than an activity.
        app.startActivity(new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity activity = open();
        // Without a number handed in, an empty phone row and an empty email row are offered.
        assertEquals(2, rows(activity).size());
        // Saving with every row empty writes no raw contact and returns RESULT_CANCELED, yet the
        // activity still finishes.
        done(activity);

        assertEquals(0, count(RawContacts.CONTENT_URI));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoFromGalleryIsCroppedAndSaved() throws Exception {
        IntentUtils.addToContacts(app, "5551234");
        Activity activity = open();
        activity.findViewById(IdRes.photo).performClick();
        settle();
        // No photo yet: take or choose, no remove.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        // Entry 1 chooses from the gallery, which starts ACTION_GET_CONTENT for a result.
        shadowOf(dialog).clickOnItem(1);
        settle();

        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A real 40x40 PNG in the cache directory is returned as the gallery's result data, as a
        // file URI.
        File picked = new File(app.getCacheDir(), "picked.png");
        writePicture(picked);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();

        // The picked picture is copied to the capture file and handed to the crop, which writes
        // its output file.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(new File(crop.getData().getPath()).length() > 0);
        // No crop activity runs, so the test writes the picture into the EXTRA_OUTPUT file itself
        // and reports RESULT_OK with no data.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
        done(activity);

        // Exactly one photo row is saved, and its PHOTO blob is not empty.
        assertEquals(1, dataRows(Data.MIMETYPE + "=?", new String[]{Photo.CONTENT_ITEM_TYPE}).size());
        Cursor c = resolver.query(Data.CONTENT_URI, new String[]{Photo.PHOTO}, Data.MIMETYPE + "=?",
                new String[]{Photo.CONTENT_ITEM_TYPE}, null);
        c.moveToFirst();
        assertTrue(c.getBlob(0).length > 0);
        c.close();
    }

    @Test
    public void organizationOnlyOnceAndSetByDatePicker() throws Exception {
        IntentUtils.addToContacts(app, "5551234");
        Activity activity = open();
        addField(activity, StringRes.label_organization);
        // Reopening the add-field dialog after adding an organization shows the organization entry
        // is no longer offered.
        activity.findViewById(IdRes.add_field_button).performClick();
        settle();
        AlertDialog fields = (AlertDialog) ShadowDialog.getLatestDialog();
        // Phone, address, IM, email and note are left.
        assertEquals(5, fields.getListView().getCount());
        fields.dismiss();

        // Row 1 is the organization, after the handed-in phone at row 0.
        EditorItemView organization = rows(activity).get(1);
        pickDate(organization);
        String date = ((EditText) organization.findViewById(IdRes.value_edit)).getText().toString();
        // Only the year is checked, so the assertion holds whatever date format the row uses. The
        // text is given as the failure message.
        assertTrue(date, date.contains("2020"));
    }

    /** Sets 15 January 2020 in the row's date picker. */
    private static void pickDate(EditorItemView row) throws Exception {
        // Clicking the value field raises the picker dialog. updateDate takes a zero-based month,
        // so 0 is January.
        row.findViewById(IdRes.value_edit).performClick();
        settle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(IdRes.datePicker)).updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void editingOrganizationKeepsItsTypeAndTitle() throws Exception {
        long raw = storeContact();
        // Ann gets an organization row with a company, a work type and a title. In the editor it
        // comes after her phone, at row 1.
        ContentValues org = new ContentValues();
        org.put(Data.RAW_CONTACT_ID, raw);
        org.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
        org.put(Organization.COMPANY, "Acme");
        org.put(Organization.TYPE, Organization.TYPE_WORK);
        org.put(Organization.TITLE, "Engineer");
        resolver.insert(Data.CONTENT_URI, org);
        IntentUtils.openContactEditor(app, lookupUriOf(raw));
        Activity activity = open();
        EditorItemView row = rows(activity).get(1);
        pickDate(row);
        // Setting the date through the editor must leave the row's other columns alone, so the
        // type and title must read back unchanged.
        done(activity);

        Cursor c = resolver.query(Data.CONTENT_URI, new String[]{Organization.TYPE, Organization.TITLE},
                Data.MIMETYPE + "=?", new String[]{Organization.CONTENT_ITEM_TYPE}, null);
        assertTrue(c.moveToFirst());
        assertEquals(Organization.TYPE_WORK, c.getInt(0));
        assertEquals("Engineer", c.getString(1));
        c.close();
    }

    /**
     * Writes a 40x40 blue PNG at full quality into the file, creating its parent directories
     * first.
     */
    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

/*
 * Seeds two contacts, opens the import/export screen inside a FragmentActivity and moves to the
 * export list. It then chooses both rows and runs the export through its menu item and
 * confirmation dialog. The written .vcf is checked for both cards. Every contact is then deleted
 * and the file is fed to the importer from VCardImportTest, so the test passes only if export and
 * import agree on names, numbers and emails. Each UI step is followed by settle(), because the
 * list loads and the export itself finish on background threads and report through the main
 * looper.
 */
package com.galnovik.dialer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.widget.ListView;

import belvodor.app.FragmentActivity;

import com.galnovik.dialer.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Exporting chosen contacts from the export screen to a .vcf file, and importing the file back. */
@RunWith(RobolectricTestRunner.class)
public class VCardExportTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /**
     * Twenty 25 ms sleeps, each followed by idling the main looper, so about half a second of
     * background work gets delivered.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void addContact(Activity activity, String given, String family, String number, String email)
            throws Exception {
        // One batch per contact: a raw contact with no account, then a name row, a mobile number
        // row and a work email row; the display name joins given and family name with a space,
        // e.g. "Anna Smith".
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null).build());
        // Back-reference 0 fills RAW_CONTACT_ID with the id produced by the first operation, so
        // all three data rows belong to the raw contact inserted just before.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.GIVEN_NAME, given).withValue(StructuredName.FAMILY_NAME, family)
                .withValue(StructuredName.DISPLAY_NAME, given + " " + family).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, number).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                .withValue(Email.ADDRESS, email).withValue(Email.TYPE, Email.TYPE_WORK).build());
        // applyBatch runs the operations in list order, which the back-references need.
        activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    @Test
    public void exportedContactsComeBackOnImport() throws Exception {
        // The "fragment" extra names the fragment class the activity puts into
        // R.id.belvodor_content, as the cast below expects.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("fragment", ContactImportExportFragment.class.getName());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        addContact(activity, "Anna", "Smith", "5550101", "anna@mail.test");
        // A second contact whose names are given as escaped Unicode characters, to check that
        // non-ASCII text survives the round trip.
        addContact(activity, "\u4e3d", "\u674e", "5550202", "li@mail.test");
        settle();
        ContactImportExportFragment importExport = (ContactImportExportFragment) activity.getFragmentManager()
                .findFragmentById(R.id.belvodor_content);
        // Clicking row 1 replaces the import/export fragment with the export list in the same
        // container.
        importExport.onListItemClick(importExport.getListView(), 1, 1);
        settle();
        ContactExportVCardFragment export = (ContactExportVCardFragment) activity.getFragmentManager()
                .findFragmentById(R.id.belvodor_content);
        ListView list = (ListView) export.getView().findViewById(R.id.dialer_list);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking each row once, with a freshly built view, marks both contacts for export.
        for (int position = 0; position < 2; position++) {
            list.performItemClick(list.getAdapter().getView(position, null, list), position,
                    list.getAdapter().getItemId(position));
        }

        // Menu item 100 starts the export; the confirmation dialog it shows is accepted next.
        export.onOptionsItemSelected(new RoboMenuItem(100));
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Exported 2 contacts", ShadowToast.getTextOfLatestToast());
        // The exporter chooses the file name; the test expects the file at the root of external
        // storage.
        File file = new File(Environment.getExternalStorageDirectory(), "contacts1.vcf");
        String vcf = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of "BEGIN:VCARD" markers, e.g. two cards give three pieces.
        assertEquals(2, vcf.split("BEGIN:VCARD", -1).length - 1);
        // The second contact's mobile number is expected under TEL;CELL.
        assertTrue(vcf, vcf.contains("FN:Anna Smith") && vcf.contains("TEL;CELL:5550202"));

        // Every contact is removed so the import below cannot pass on leftovers; the next line
        // checks that the store is empty.
        activity.getContentResolver().delete(Contacts.CONTENT_URI.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true").build(), null, null);
        assertEquals(0, VCardImportTest.contacts(activity).size());

        String toast = VCardImportTest.importFiles(activity, file);

        assertTrue(toast, toast.contains("2"));
        // contacts() orders by display name, so Anna Smith comes first, and each entry keeps its
        // one number and one email.
        assertEquals("[Anna Smith|5550101|anna@mail.test, \u4e3d \u674e|5550202|li@mail.test]",
                VCardImportTest.contacts(activity).toString());
    }
}

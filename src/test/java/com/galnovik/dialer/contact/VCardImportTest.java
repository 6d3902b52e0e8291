/*
 * Writes small .vcf files into the cache directory, runs ContactImporter on them as the import
 * dialog does, and reads the resulting contacts back through the content resolver. importFiles and
 * contacts are also used by VCardExportTest to check a full export and import round trip.
 * contacts() flattens each contact to "name|phones|emails", so a whole store compares as one
 * string.
 */
package com.galnovik.dialer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Importing .vcf files through ContactImporter, the task the import dialog starts. */
@RunWith(RobolectricTestRunner.class)
public class VCardImportTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** Runs the importer the way VcfImportClickListener does (no account) and returns its toast. */
    static String importFiles(Activity activity, File... files) throws Exception {
        ContactImporter importer = new ContactImporter(activity, null);
        // The cast passes the files as the varargs array itself, so each file becomes one
        // parameter of the task.
        importer.execute((Object[]) files);
        // Blocks until the background import finishes and throws a TimeoutException after ten
        // seconds; the task's result step is still queued on the main looper afterwards.
        importer.get(10, TimeUnit.SECONDS);
        // Running that queued step is what shows the toast read next.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** "name|phones|emails" of every contact, by name. */
    static List<String> contacts(Context context) {
        List<String> result = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(Contacts.CONTENT_URI,
                new String[] {Contacts._ID, Contacts.DISPLAY_NAME}, null, null, Contacts.DISPLAY_NAME);
        while (c.moveToNext()) {
            String id = c.getString(0);
            // Phones and emails are each joined in _id order, and a contact without one ends in a
            // bare separator, e.g. "Bob Jones|5550202,5550203|".
            result.add(c.getString(1) + "|" + join(context, Phone.CONTENT_URI, Phone.NUMBER, Phone.CONTACT_ID, id)
                    + "|" + join(context, Email.CONTENT_URI, Email.ADDRESS, Email.CONTACT_ID, id));
        }
        c.close();
        return result;
    }

    private static String join(Context context, android.net.Uri uri, String column, String idColumn, String id) {
        StringBuilder sb = new StringBuilder();
        Cursor c = context.getContentResolver().query(uri, new String[] {column}, idColumn + "=?",
                new String[] {id}, "_id");
        while (c.moveToNext()) {
            // A comma goes only between values, since the builder is empty before the first one.
            sb.append(sb.length() > 0 ? "," : "").append(c.getString(0));
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void brokenLineIsReportedAndTheGoodEntriesAreImported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "broken.vcf");
        FileOutputStream out = new FileOutputStream(file);
        // The first card has a line with no colon between FN and TEL; the second card is well
        // formed, with two phones and no email.
        out.write(("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Smith;Anna;;;\r\nFN:Anna Smith\r\n"
                + "THIS LINE IS BROKEN\r\n"
                + "TEL;TYPE=CELL:5550101\r\nEMAIL;TYPE=HOME:anna@mail.test\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Jones;Bob;;;\r\nFN:Bob Jones\r\n"
                + "TEL;TYPE=WORK:5550202\r\nTEL;TYPE=HOME:5550203\r\nEND:VCARD\r\n").getBytes("UTF-8"));
        out.close();

        String toast = importFiles(activity, file);

        assertTrue(toast, toast.contains("2"));
        // Anna keeps the number and email that follow the broken line, so parsing carries on after
        // the error rather than dropping the card.
        assertEquals("[Anna Smith|5550101|anna@mail.test, Bob Jones|5550202,5550203|]",
                contacts(activity).toString());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // |= keeps the flag set once any log message names the error and quotes the line.
            reported |= item.msg != null && item.msg.contains("ParseError")
                    && item.msg.contains("THIS LINE IS BROKEN");
        }
        assertTrue("the broken line is logged as a ParseError", reported);
    }

    @Test
    public void fileWithoutEndIsSkipped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "cut.vcf");
        FileOutputStream out = new FileOutputStream(file);
        // The card has no END:VCARD, so the importer is expected to store nothing and report zero.
        out.write("BEGIN:VCARD\r\nVERSION:2.1\r\nN:Smith;Anna\r\nTEL;CELL:5550101\r\n".getBytes("UTF-8"));
        out.close();

        String toast = importFiles(activity, file);

        assertTrue(toast, toast.contains("0"));
        assertEquals(0, contacts(activity).size());
    }
}

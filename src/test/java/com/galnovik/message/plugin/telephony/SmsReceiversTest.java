/*
 * Feeds hand-built SMS-DELIVER PDUs to the app's receivers through the SMS_RECEIVED broadcast,
 * then checks what lands in the SMS provider or in the block list's sms table. Separately, it
 * sends MESSAGE_SENT reports to mark outgoing rows as sent or failed. deliverPdu is public static
 * because PopupTest builds its incoming message with it. Every broadcast is followed by idling the
 * main looper, so the receivers have run before the provider is queried.
 */
package com.galnovik.message.plugin.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.galnovik.os.intercept.CallBlockChecker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiversTest {
    /**
     * Set anew before each test from Robolectric's application.
     */
    private Application app;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** A GSM SMS-DELIVER PDU from the number with the text in the 7-bit alphabet (ASCII letters). */
    public static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: a 7-digit number writes 7 here while four
        // bytes follow.
        out.write(from.length());
        out.write(0x81); // national number
        // Digits are packed two per byte, the first in the low nibble, and an odd count pads the
        // last high nibble with 0xF; "5551234" gives 0x55, 0x15, 0x32, 0xF4. Only decimal digits
        // encode correctly here.
        for (int i = 0; i < from.length(); i += 2) {
            int lo = from.charAt(i) - '0';
            int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xf;
            out.write((hi << 4) | lo);
        }
        out.write(0x00); // PID
        out.write(0x00); // DCS: 7-bit
        byte[] scts = {0x42, 0x21, 0x31, 0x01, 0x00, 0x00, 0x00}; // 2024-12-13 10:00:00
        out.write(scts, 0, scts.length);
        // The user data length counts characters (septets), not bytes; write keeps only the low 8
        // bits, so the text must stay under 256 characters.
        out.write(text.length());
        // Packs each 7-bit character into a running accumulator, lowest bits first, and emits a
        // byte whenever 8 bits are ready. For "Hi": 'H' (0x48) fills bits 0-6, and 'i' (0x69)
        // shifted by 7 makes 0x34C8. The loop emits 0xC8 and keeps 0x34 in 6 bits.
        int bits = 0;
        int acc = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits go out as a last partial byte; 5 characters make 35 bits, four full bytes
        // plus one holding 3 bits.
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }

    private void receive(String from, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra is an array with one PDU per message part, so a single-part message needs
        // one entry; format 3gpp marks the GSM encoding.
        intent.putExtra("pdus", new Object[] {deliverPdu(from, text)});
        intent.putExtra("format", "3gpp");
        // Sent as an ordered broadcast and delivered only by the idle below; the queries in the
        // tests see the receivers' work after that.
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Cursor inbox() {
        return app.getContentResolver().query(Uri.parse("content://sms"),
                new String[] {"address", "body", "type", "read", "thread_id"}, null, null, null);
    }

    @Test
    public void incomingSmsIsStoredUnreadInItsThread() {
        receive("5551234", "Hello");
        Cursor c = inbox();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("5551234", c.getString(0));
        assertEquals("Hello", c.getString(1));
        // Type 1 is the inbox box and read 0 marks it unread; a thread id above 0 shows the
        // message was placed in a thread.
        assertEquals(1, c.getInt(2));
        assertEquals(0, c.getInt(3));
        assertTrue(c.getLong(4) > 0);
        c.close();
    }

    @Test
    public void smsFromBlacklistedNumberGoesToBlockRecord() {
        CallBlockChecker.insertNumber(app, "5559999");
        receive("5559999", "Buy now");
        Cursor c = inbox();
        assertEquals(0, c.getCount());
        c.close();
        Cursor blocked = app.getContentResolver().query(Uri.withAppendedPath(CallBlockChecker.BASE_URI, "sms"),
                new String[] {"address", "body"}, null, null, null);
        assertEquals(1, blocked.getCount());
        blocked.moveToFirst();
        assertEquals("5559999", blocked.getString(0));
        assertEquals("Buy now", blocked.getString(1));
        blocked.close();
    }

    @Test
    public void sentReportMarksMessageSentOrFailed() {
        ContentValues values = new ContentValues();
        values.put("address", "5551234");
        values.put("body", "out");
        // Type 4 is the outbox box; two identical rows are inserted so each report can be checked
        // against its own URI.
        values.put("type", 4);
        Uri ok = app.getContentResolver().insert(Uri.parse("content://sms"), values);
        Uri bad = app.getContentResolver().insert(Uri.parse("content://sms"), values);

        sendReport(ok, Activity.RESULT_OK);
        sendReport(bad, android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE);

        // RESULT_OK must turn the row into type 2 (sent) and the generic failure into type 5
        // (failed), the Telephony box values.
        assertEquals(2, type(ok));
        assertEquals(5, type(bad));
    }

    private void sendReport(Uri uri, int resultCode) {
        // The report carries the message's URI as its data and targets AndroidSmsReceiver
        // explicitly, with the action string it handles.
        Intent intent = new Intent("com.belvodor.freemessage.MESSAGE_SENT", uri, app, AndroidSmsReceiver.class);
        // This overload sets the ordered broadcast's initial result code, which the receiver reads
        // as the outcome of the send.
        app.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int type(Uri uri) {
        Cursor c = app.getContentResolver().query(uri, new String[] {"type"}, null, null, null);
        c.moveToFirst();
        int type = c.getInt(0);
        c.close();
        return type;
    }
}

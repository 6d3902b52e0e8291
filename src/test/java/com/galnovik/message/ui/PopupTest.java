/*
 * Delivers an SMS through the same SMS_RECEIVED broadcast as SmsReceiversTest, using a PDU from
 * its deliverPdu. The receiver is expected to start PopupActivity, and the recorded intent is then
 * built into that activity. The tests check the message shown in the popup list. The send button
 * must turn on only with reply text, then send through SmsManager and finish. Deleting via
 * long-press must remove the SMS row and close the popup.
 */
package com.galnovik.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import com.galnovik.message.plugin.telephony.SmsReceiversTest;

import standin.StandIns;

/** The incoming-message popup: an incoming SMS opens it, and its quick reply is sent. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** Receives the SMS and gives the popup it started. */
    private static PopupActivity receive(String from, String text) {
        Application app = RuntimeEnvironment.getApplication();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {SmsReceiversTest.deliverPdu(from, text)});
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent; the class-name assert fails early if the
        // receiver started another screen, and the popup is then built from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), started.getComponent().getClassName());
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void incomingSmsShowsInThePopupAndItsQuickReplySends() {
        PopupActivity popup = receive("5551234", "Are you coming");
        ListView list = (ListView) popup.findViewById(com.galnovik.message.R.id.popup_message_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView body = (TextView) list.getAdapter().getView(0, null, list)
                .findViewById(com.galnovik.message.R.id.message_item_body);
        // The body ends with "] " and the message, so a bracketed prefix comes first; only the
        // suffix is checked.
        assertTrue(body.getText().toString().endsWith("] Are you coming"));

        // Empty input keeps send disabled; setting text enables it with no looper idle in between.
        assertFalse(popup.sendButton.isEnabled());
        ((EditText) popup.findViewById(com.galnovik.message.R.id.popup_input)).setText("On my way");
        assertTrue(popup.sendButton.isEnabled());
        popup.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The reply goes out as a multipart send; joining its parts must give back the typed text.
        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals("On my way", String.join("", sent.getParts()));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void deletingFromThePopupRemovesTheMessageAndCloses() throws Exception {
        PopupActivity popup = receive("5551234", "Hello");
        ListView list = (ListView) popup.findViewById(com.galnovik.message.R.id.popup_message_list);
        // The long-press on row 0 opens a confirmation dialog; the deletion it confirms completes
        // asynchronously, so the loop polls up to 200 times, 25 ms apart, until the popup is
        // finishing.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !popup.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(popup.isFinishing());
        Cursor c = popup.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
        // The received message was the provider's only SMS row, so an empty cursor shows it was
        // deleted.
        assertEquals(0, c.getCount());
        c.close();
    }
}

package com.galnovik.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.galnovik.dialer.DialerDataTest;
import com.galnovik.message.ui.ComposeActivity;
import com.galnovik.message.ui.RecipientsEditor;
import com.galnovik.message.plugin.telephony.AndroidSmsReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;


import standin.StandIns;

/** Composing a new message in ComposeActivity and sending it as SMS. */
@RunWith(RobolectricTestRunner.class)
public class ComposeSendTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** A new-message screen. */
    static Activity open() {
        // An empty args bundle opens the screen for a new message with no thread.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class)
                .putExtra("args", new Bundle());
        Activity activity = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A new-message screen with the recipients and text typed, the send button pressed. */
    private static Activity send(String recipients, String text) {
        Activity activity = open();
        ((RecipientsEditor) activity.findViewById(R.id.recipients_editor)).setText(recipients);
        ((EditText) activity.findViewById(R.id.input_edit)).setText(text);
        activity.findViewById(R.id.bar_button_third).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The stored SMS with the text. */
    private static Cursor sms(Application app, String body) {
        // Rows come back ordered by _id, so the first row is the first recipient stored.
        return app.getContentResolver().query(Uri.parse("content://sms"),
                new String[] {"_id", "address", "body", "type", "thread_id"}, "body=?", new String[] {body}, "_id");
    }

    /** The sent report the radio gives for the SMS: the saved intent of its PendingIntent, ordered. */
    private static void reportSent(Application app, PendingIntent sent) {
        // Ordered broadcast with RESULT_OK as the starting result code, so the receiver reads a
        // successful send.
        app.sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoRecipientsGetOneSmsEachInOneThreadMarkedSentByTheReport() {
        Application app = RuntimeEnvironment.getApplication();
        send("5551111, 5552222", "Hello both");

        Cursor c = sms(app, "Hello both");
        // One row per recipient; both carry the same body and thread.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        long first = c.getLong(0);
        long thread = c.getLong(4);
        assertEquals("5551111", c.getString(1));
        assertEquals("Hello both", c.getString(2));
        // Both rows hold type 4 before any report; after both reports the later check expects 2.
        assertEquals(4, c.getInt(3));
        c.moveToNext();
        long second = c.getLong(0);
        assertEquals("5552222", c.getString(1));
        assertEquals(4, c.getInt(3));
        assertEquals(thread, c.getLong(4));
        c.close();

        // The shadow keeps only the last multipart send, which belongs to the second recipient.
        ShadowSmsManager.TextMultipartParams last = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5552222", last.getDestinationAddress());
        assertEquals("Hello both", last.getParts().get(0));
        // FLAG_NO_CREATE only returns an existing PendingIntent, so non-null shows one was made
        // for the first row's URI with this action and receiver.
        PendingIntent firstSent = PendingIntent.getBroadcast(app, 0, new Intent("com.belvodor.freemessage.MESSAGE_SENT",
                Uri.parse("content://sms/" + first), app, AndroidSmsReceiver.class), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(firstSent);

        reportSent(app, firstSent);
        reportSent(app, last.getSentIntents().get(0));
        c = sms(app, "Hello both");
        c.moveToFirst();
        assertEquals(2, c.getInt(3));
        c.moveToNext();
        // The second row keeps its id, so the reports change rows in place rather than adding new
        // ones.
        assertEquals(second, c.getLong(0));
        assertEquals(2, c.getInt(3));
        c.close();
    }

    @Test
    public void aContactPickedFromTheSuggestionsGetsTheSms() throws Exception {
        DialerDataTest.addContact(RuntimeEnvironment.getApplication(), "Alice", "5554444");

        Activity activity = open();
        RecipientsEditor editor = (RecipientsEditor) activity.findViewById(R.id.recipients_editor);
        completeTheOneSuggestion(editor, "ali");
        // Completion writes the name and number followed by a comma and space, ready for the next
        // recipient.
        assertEquals("Alice <5554444>, ", editor.getText().toString());

        ((EditText) activity.findViewById(R.id.input_edit)).setText("Hi Alice");
        activity.findViewById(R.id.bar_button_third).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5554444", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void aContactPickedAfterACommaKeepsTheRecipientBeforeIt() throws Exception {
        DialerDataTest.addContact(RuntimeEnvironment.getApplication(), "Alice", "5554444");

        RecipientsEditor editor = (RecipientsEditor) open().findViewById(R.id.recipients_editor);
        completeTheOneSuggestion(editor, "5551111,a");
        // Text up to the last comma is kept as typed; only the part after it is replaced by the
        // completion.
        assertEquals("5551111,Alice <5554444>, ", editor.getText().toString());
    }

    /** Types the text and picks the one contact that the suggestions then show. */
    private static void completeTheOneSuggestion(RecipientsEditor editor, String typed) throws Exception {
        editor.requestFocus();
        editor.append(typed);
        // Suggestions can appear only after later looper passes, so this polls up to 100 times at
        // 20 ms until the adapter has results.
        for (int i = 0; i < 100 && editor.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one suggestion is required, so setListSelection(0) below picks that contact.
        assertEquals(1, editor.getAdapter().getCount());
        editor.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isPopupShowing());
        editor.setListSelection(0);
        editor.performCompletion();
    }

    @Test
    public void noRecipientShowsInvalidRecipientAndSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        send("", "Hello nobody");
        // The error shows in an alert dialog with the invalid_recipient string, and no row with
        // the text is stored.
        assertEquals(app.getString(R.string.invalid_recipient),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Cursor c = sms(app, "Hello nobody");
        assertEquals(0, c.getCount());
        c.close();
    }
}

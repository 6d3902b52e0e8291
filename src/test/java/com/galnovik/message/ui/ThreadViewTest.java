/*
 * Checks a conversation's message list. Each test writes SMS rows, and once an MMS row, through
 * ConversationListTest.sms. openThread opens MainActivity, taps the only conversation and builds
 * ComposeActivity from the intent that tap started, so the thread is reached as from the list. It
 * waits until the MessageListFragment's adapter holds the expected count, since loading runs in
 * the background. Actions go through row views the adapter builds: long-press popups, the
 * load-more header, the status icon and confirm dialogs. Results are read from the adapter, the
 * SMS provider, the clipboard, the shadowed SmsManager or the next started activity.
 */
package com.galnovik.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.galnovik.message.R;
import com.galnovik.message.model.MessageItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.StandIns;

/** A conversation: ComposeActivity showing MessageListFragment, opened from the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ThreadViewTest {
    /**
     * A fixed base time in milliseconds; tests space messages a minute apart from it so their
     * order is known.
     */
    private static final long NOW = 1700000000000L;

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** Lets the screens' background loads finish, so none reaches the providers of the next test. */
    @After
    public void drain() throws InterruptedException {
        ConversationListTest.drainTasks();
    }

    /** Taps the only conversation of the list and opens the thread it starts. */
    private static MessageListFragment openThread(int messages) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListFragment list = ConversationListTest.fragment(main);
        // Waits until the conversation list shows one row; openThread relies on there being a
        // single conversation.
        ConversationListTest.settle(() -> list.adapter != null && list.adapter.getCount() == 1);
        ConversationListTest.row(main, 0);
        ((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, list.adapter.getItemId(0));
        // The tap starts an activity, so its intent is taken from the shadow and checked to target
        // ComposeActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ComposeActivity.class.getName(), intent.getComponent().getClassName());

        // Built from that intent so the thread carries over to the new screen.
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MessageListFragment fragment = (MessageListFragment) activity.getFragmentManager()
                .findFragmentByTag(MessageListFragment.class.getName());
        // Waits for exactly the expected number of messages.
        ConversationListTest.settle(() -> fragment.messageAdapter.getCount() == messages);
        return fragment;
    }

    private static MessageItem item(MessageListFragment fragment, int position) {
        return (MessageItem) fragment.messageAdapter.getItem(position);
    }

    /** The row's bubble as the list binds it. */
    private static View bubble(MessageListFragment fragment, int position) {
        // A fresh row is built on each call, so the bubble returned is not one shown on screen.
        View row = fragment.messageAdapter.getView(position, null, fragment.listView);
        return row.findViewById(R.id.message_row_bubble);
    }

    /** Long-presses the message and picks the item of its popup menu titled so. */
    private static void pick(MessageListFragment fragment, int position, int title) {
        // The long press is expected to show a PopupMenu, taken as the latest one the shadow saw.
        bubble(fragment, position).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        String wanted = RuntimeEnvironment.getApplication().getString(title);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem menuItem = popup.getMenu().getItem(i);
            // Titles are compared with the resource string, so the match follows the app's own
            // strings.
            if (wanted.contentEquals(menuItem.getTitle())) {
                // The listener is called directly with the found item, then the looper idles so
                // its work runs.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + wanted);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int smsType(Uri uri) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {"type"}, null, null, null);
        // -1 means the row no longer exists.
        int type = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return type;
    }

    @Test
    public void threadShowsNewestFiftyAndLoadMoreShowsTheRest() throws Exception {
        // Sixty messages a minute apart, Message 0 the oldest.
        for (int i = 0; i < 60; i++) {
            // sent ones: the thread is read, so no marking read reloads it while more load
            ConversationListTest.sms("5550001", "Message " + i, NOW + i * 60000L, 2);
        }
        MessageListFragment fragment = openThread(50);
        // The first page holds the 50 newest, 10 to 59, oldest at position 0.
        assertEquals("Message 10", item(fragment, 0).getBody());
        assertEquals("Message 59", item(fragment, 49).getBody());
        // The header is the load-more header, present while older messages remain.
        assertEquals(1, fragment.listView.getHeaderViewsCount());

        fragment.loadMoreHeader.findViewById(R.id.load_more_button).performClick();
        ConversationListTest.settle(() -> fragment.messageAdapter.getCount() == 60);
        assertEquals("Message 0", item(fragment, 0).getBody());
        assertEquals("Message 59", item(fragment, 59).getBody());
        // Once all 60 are loaded the header is removed.
        assertEquals(0, fragment.listView.getHeaderViewsCount());
    }

    @Test
    public void aMultimediaMessageOlderThanTheFirstPageComesWithTheNextPage() throws Exception {
        for (int i = 0; i < 60; i++) {
            ConversationListTest.sms("5550001", "Message " + i, NOW + i * 60000L, 2);
        }
        // In the thread of the messages, the only one: openThread finds a single conversation.
        ContentValues pdu = new ContentValues();
        pdu.put("thread_id", 1L);
        // MMS dates are in seconds; this one is a minute before Message 0.
        pdu.put("date", (NOW - 60000L) / 1000);
        pdu.put("m_type", 132);
        pdu.put("msg_box", 1);
        pdu.put("read", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://mms"), pdu);

        MessageListFragment fragment = openThread(50);
        assertEquals("Message 10", item(fragment, 0).getBody());
        fragment.loadMoreHeader.findViewById(R.id.load_more_button).performClick();
        ConversationListTest.settle(() -> fragment.messageAdapter.getCount() == 61);
        // The date comes back in milliseconds: (NOW - 60000) / 1000 seconds times 1000 is NOW -
        // 60000 exactly, since NOW is a whole number of seconds; being older than every SMS, it
        // takes position 0.
        assertEquals(NOW - 60000L, item(fragment, 0).getDate());
        assertEquals("Message 0", item(fragment, 1).getBody());
        assertEquals(0, fragment.listView.getHeaderViewsCount());
    }

    @Test
    public void loadMoreAfterAReloadGoesOnFromTheNewestPage() throws Exception {
        // 110 messages: the first page is 60 to 109, and after one load more it is 10 to 109.
        for (int i = 0; i < 110; i++) {
            ConversationListTest.sms("5550001", "Message " + i, NOW + i * 60000L, 2);
        }
        MessageListFragment fragment = openThread(50);
        fragment.loadMoreHeader.findViewById(R.id.load_more_button).performClick();
        ConversationListTest.settle(() -> fragment.messageAdapter.getCount() == 100);

        com.galnovik.message.MessageConfig.sendRefresh();
        // The refresh reloads only the newest page, back to 50 rows.
        ConversationListTest.settle(() -> fragment.messageAdapter.getCount() == 50);
        fragment.loadMoreHeader.findViewById(R.id.load_more_button).performClick();
        ConversationListTest.settle(() -> fragment.messageAdapter.getCount() != 50);
        // Load more starts again from the newest page, adding 10 to 59, so the first row is
        // Message 10; going on from the earlier offset would have shown Message 0.
        assertEquals("Message 10", item(fragment, 0).getBody());
    }

    @Test
    public void copyPutsTheBodyOnTheClipboard() throws Exception {
        // The older message comes first, so position 0 is "Meet at 5".
        ConversationListTest.sms("5550001", "Meet at 5", NOW, 1);
        ConversationListTest.sms("5550001", "Where?", NOW + 60000L, 2);
        MessageListFragment fragment = openThread(2);

        pick(fragment, 0, R.string.action_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at 5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void forwardOpensANewMessageWithTheBody() throws Exception {
        ConversationListTest.sms("5550001", "Party on Friday", NOW, 1);
        MessageListFragment fragment = openThread(1);

        pick(fragment, 0, R.string.action_forward);
        // Forwarding starts a new ComposeActivity, built here from that intent to read its input
        // box.
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MessageListFragment compose = (MessageListFragment) activity.getFragmentManager()
                .findFragmentByTag(MessageListFragment.class.getName());
        assertEquals("Party on Friday", compose.inputEdit.getText().toString());
        assertNotNull(compose.recipientsEditor);
    }

    @Test
    public void deletingOneMessageRemovesIt() throws Exception {
        Uri first = ConversationListTest.sms("5550001", "Keep me", NOW, 1);
        Uri second = ConversationListTest.sms("5550001", "Delete me", NOW + 60000L, 1);
        MessageListFragment fragment = openThread(2);

        // Position 1 is the newer message, "Delete me".
        pick(fragment, 1, R.string.action_delete);
        confirm();
        ConversationListTest.settle(() -> fragment.messageAdapter.getCount() == 1);
        assertEquals("Keep me", item(fragment, 0).getBody());
        // The deleted row is gone from the provider while the kept one is still type 1.
        assertEquals(-1, smsType(second));
        assertEquals(1, smsType(first));
    }

    @Test
    public void failedMessageResends() throws Exception {
        ConversationListTest.sms("5550001", "Hi", NOW, 1);
        // Type 5 marks the message whose status icon offers to resend.
        Uri failed = ConversationListTest.sms("5550001", "Did you get this?", NOW + 60000L, 5);
        MessageListFragment fragment = openThread(2);

        View row = fragment.messageAdapter.getView(1, null, fragment.listView);
        View status = row.findViewById(R.id.message_row_status);
        // The status view is visible on the row of type 5.
        assertEquals(View.VISIBLE, status.getVisibility());
        status.performClick();
        confirm();

        // After confirming, the row's type goes from 5 to 4 and the body is sent again as
        // multipart text to the thread's address.
        assertEquals(4, smsType(failed));
        org.robolectric.shadows.ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertNotNull(sent);
        assertEquals("5550001", sent.getDestinationAddress());
        // The parts are joined to compare the whole body.
        assertEquals("Did you get this?", String.join("", sent.getParts()));
    }

    @Test
    public void emojiPanelKeepsTheMessagesInViewAndItsTabsOneRowHigh() throws Exception {
        ConversationListTest.sms("5550001", "Hi", NOW, 1);
        MessageListFragment fragment = openThread(1);
        // The second bar button opens the emoji panel.
        fragment.getView().findViewById(R.id.bar_button_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The emoji view's third child is taken as the tab row.
        ViewGroup tabs = (ViewGroup) fragment.emojiView.getChildAt(2);
        // The list keeps a height above zero with the panel open.
        assertTrue(fragment.listView.getHeight() > 0);
        // The tab row is exactly as high as its first icon's drawable, one row.
        assertEquals(((ImageView) tabs.getChildAt(0)).getDrawable().getIntrinsicHeight(), tabs.getHeight());
    }
}

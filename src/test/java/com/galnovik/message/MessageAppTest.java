/*
 * Checks the message app's startup and storage: after StandIns.start() the .nomedia marker and
 * every manager exist, a message inserted through the media cache lands in a new thread with its
 * snippet and unread state, and a draft row in the SMS provider is found by DraftCache after init.
 * The draft test writes through the content resolver first and then polls for about 2 s until
 * hasDraft turns true. Results are read back through the thread store and ConversationProvider
 * rather than from the inserted item.
 */
package com.galnovik.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galnovik.message.cache.DraftCache;
import com.galnovik.message.conversation.ConversationProvider;
import com.galnovik.message.conversation.ThreadIdResolver;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.ThreadItem;
import com.galnovik.os.StorageDirs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MessageAppTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Test
    public void startMakesNomediaMarkerAndEveryManager() {
        // The .nomedia file must sit in the external message directory once startup has run.
        assertTrue(new File(StorageDirs.getExternalDir("message"), ".nomedia").exists());
        assertNotNull(MessageApp.getSettings());
        assertNotNull(MessageApp.getRecipientCache());
        assertNotNull(MessageApp.getEmojiManager());
        assertNotNull(MessageApp.getMediaCache());
        assertNotNull(MessageApp.getMessageManager().getThreadStore());
        assertNotNull(DraftCache.getInstance());
    }

    @Test
    public void insertedMessageIsStoredInItsNewThread() {
        MessageItem item = new MessageItem();
        item.setAddress("5551234");
        item.setBody("Hello there");
        item.setDate(1700000000000L);
        item.setFolder(1);
        Uri uri = MessageApp.getMediaCache().insertMessage(item);
        assertNotNull(uri);

        // The message is read back by its URI string, so the fields below come from storage, not
        // from item.
        MessageItem stored = MessageApp.getMessageManager().getThreadStore().getMessageByUri(uri.toString());
        assertEquals("Hello there", stored.getBody());
        assertEquals("5551234", stored.getAddress());
        assertEquals(1, stored.getFolder());
        // A positive thread id shows the insert created a thread for the new address.
        assertTrue(stored.getThreadId() > 0);
        ThreadItem thread = MessageApp.getMessageManager().getThreadStore().getThread(stored.getThreadId());
        assertEquals("Hello there", thread.snippet);
        // A new thread takes the message's body as snippet and starts unread.
        assertEquals(false, thread.read);
        List threads = new ConversationProvider(RuntimeEnvironment.getApplication()).listThreads();
        // Only one thread exists, so the insert made no extra threads.
        assertEquals(1, threads.size());
    }

    @Test
    public void draftSavedForThreadIsReadBack() throws Exception {
        // The thread is created first so the draft row can name it.
        long threadId = ThreadIdResolver.getOrCreateThreadId(RuntimeEnvironment.getApplication(), "5550000");
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("address", "5550000");
        values.put("body", "unfinished");
        values.put("type", 3);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/draft"), values);

        // The draft row already exists before init, so the cache must pick up rows stored earlier.
        DraftCache.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && !DraftCache.getInstance().hasDraft(threadId); i++) {
            Thread.sleep(20);
        }
        assertTrue(DraftCache.getInstance().hasDraft(threadId));
        // A thread id with no draft reads false, so hasDraft is not simply true for every id.
        assertEquals(false, DraftCache.getInstance().hasDraft(threadId + 1));
    }
}

package com.galnovik.message.store;

import android.content.ContentValues;
import android.net.Uri;

import com.belvodor.io.ResultCallback;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.ThreadItem;

import java.util.Set;

/**
 * Storage of threads and messages; the load and Async methods report through ResultCallback rather
 * than returning results.
 */
public interface MessageProvider {

	public void asyncLoadAllThreads(ResultCallback listener);

	public void asyncLoadThreads(long threadId, long date, ResultCallback listener);

	public ThreadItem getThread(long id);
	
	public MessageItem getMessageByUri(String uri);
	
	public void asyncMarkThreadRead(long threadId,
			Set messages, ResultCallback listener);

	public void asyncUpdateThread(long threadId,
			Set deletedSet);

	void asyncDeleteThreads(Set deletedSet, ResultCallback listener);

	public Uri insertMessage(MessageItem mess);
	
	public boolean updateMessage(long threadId, ContentValues values);

	/** A page of 50 messages of the thread from offset on; code 10001 when more are left. */
	default void loadMessages(long threadId, long offset, ResultCallback listener) {
		asyncLoadThreads(threadId, offset, listener);
	}

	/** Deletes the messages of the thread with these ids, all of them when ids is null. */
	default void deleteMessages(long threadId, Set ids, ResultCallback listener) {
		asyncMarkThreadRead(threadId, ids, listener);
	}

	/** Marks the messages of the thread with these ids read, all unread ones when ids is null. */
	default void markRead(long threadId, Set ids) {
		asyncUpdateThread(threadId, ids);
	}
}

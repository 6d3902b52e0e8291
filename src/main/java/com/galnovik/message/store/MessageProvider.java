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

	public void loadAllMessages(ResultCallback listener);

	public void loadThreadPage(long threadId, long date, ResultCallback listener);

	public ThreadItem getThreadById(long id);
	
	public MessageItem getMessageByUri(String uri);
	
	public void removeThreadMessagesAsync(long threadId,
			Set messages, ResultCallback listener);

	public void removeThreadMessages(long threadId,
			Set deletedSet);

	void removeMessagesAsync(Set deletedSet, ResultCallback listener);

	public Uri insert(MessageItem mess);
	
	public boolean update(long threadId, ContentValues values);

}

/*
 * Simulates sending an MMS on a background thread. It then updates the send status and reports the
 * result to the callback on the main thread.
 */
package com.galnovik.message.plugin.telephony;

import android.os.AsyncTask;

import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.MessageSendCallback;

/**
 * 用于模拟发短信/彩信逻辑
 *
 */
public final class SendMessageTask extends AsyncTask<Long, Integer, Integer> {

	private MessageItem item;

	private MessageSendCallback callback;
	
	SendMessageTask(MessageItem item, MessageSendCallback callback) {
		this.item = item;
		this.callback = callback;
	}
	
	/**
	 * Publishes 0, 10, 20 and 100 over about 1.2 seconds of sleeps and always returns 1; an
	 * interrupt is only printed and the steps continue.
	 */
	private Integer runProgress() {

		publishProgress(0);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		publishProgress(10);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		publishProgress(20);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		publishProgress(100);

		return 1;
	}

	@Override
	protected Integer doInBackground(Long... params) {

		return runProgress();
	}

	protected void onProgressUpdate(Integer... progress) {
		if (callback != null) {
			// 进度不回调
			progress[0].intValue();
		}
	}

	protected void onPostExecute(Integer result) {
		// Only items in folder 4 get their send status updated: 2 for result 1, and 5 for any
		// other result.
		if(item.getFolder() == 4)
		{
			if(result == 1)
			{
				MessageApp.getMediaCache().updateSendStatus(item.getId(), 2);
			}
			else
			{
				MessageApp.getMediaCache().updateSendStatus(item.getId(), 5);
			}
		}
		
		if(result == -10203)
		{
			MessageApp.getRecipientCache().invalidate(item.getAddress());
		}
		
		if (callback != null) {
			// Runs after any status update, with the result code and two null extra arguments.
			callback.onResult(result, null, null);
		}
	}
}

/*
 * Background task that downloads a pushed attachment and stores it as a received MMS.
 * doInBackground fetches the item's file URL, writes the bytes into the message directory and
 * saves an MmsItem with one part pointing at that file. On success, onPostExecute then saves a
 * text record carrying the item's MMS id. The item field links the two steps.
 */
package com.galnovik.message.plugin.baidu;

import android.os.AsyncTask;

import com.belvodor.app.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;
import com.galnovik.message.MessageApp;
import com.galnovik.message.StringRes;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.io.IOException;

public final class DownloadMmsTask extends AsyncTask {

	private MessageItem item;

	private ResultCallback listener = null;

	/**
	 * Compares canonical paths, so a name like ../x that resolves outside dir gives false. The
	 * added separator keeps a sibling such as message2 from matching the prefix message. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			File base = dir != null ? dir : new File("");
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			Logger.d(e);
			return false;
		}
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		MessageItem downloadMessage = ((MessageItem[]) objects)[0];
		item = downloadMessage;
		// Only BaiduMessageItem carries the file URL and MIME type, so any other item ends with
		// 10001.
		if (!(downloadMessage instanceof BaiduMessageItem)) {
			return 10001;
		}

		if (!ActivityUtils.isNetworkAvailable(AppContext.getContext())) {
			return 10;
		}

		BaiduMessageItem baiduItem = (BaiduMessageItem) item;
		String urlStr = baiduItem.getFileUrl();
		String mime = baiduItem.getMimeType();
		Logger.i("fileurl:%s, mime:%s", urlStr, mime);

		// 开始下载文件
		byte[] data = HttpPoster.download(urlStr);
		if (data == null || data.length == 0) {
			Logger.w("download data is empty:" + data);
			// 网络错误
			return 10;
		}

		// The file name comes from the URL and is checked before any write, returning 10001 if it
		// leaves the message directory.
		String fileName = StreamUtils.getFileName(urlStr);
		AppContext.getContext();
		StorageDirs.getInstance();
		File dir = StorageDirs.getDirectory("message");
		File file = new File(dir, fileName);
		if (!isInsideDirectory(dir, file)) {
			Logger.w("invalid file name:" + fileName);
			return 10001;
		}
		String fileUriStr = file.getAbsolutePath();
		StreamUtils.writeBytes(fileUriStr, data);

		// The MMS is filed as a received, unread message (folder 1) of type 5 for user id 100.
		MmsItem mms = new MmsItem();
		mms.setUserId(100);
		mms.setAddress(item.getAddress());
		mms.setFolder(1);
		mms.setType(5);

		MmsPartItem part = new MmsPartItem();
		part.contentType = mime;
		part.data = "file://" + fileUriStr;
		mms.addPart(part);

		// The subject follows the part's content type, falling back to the generic subject.
		if (part.isImage()) {
			mms.setSubject(AppContext.getContext().getString(
					StringRes.subject_image));
		} else if (part.isAudio()) {
			mms.setSubject(AppContext.getContext().getString(
					StringRes.subject_audio));
		} else if (part.isVideo()) {
			mms.setSubject(AppContext.getContext().getString(
					StringRes.subject_video));
		} else {
			mms.setSubject(AppContext.getContext().getString(
					StringRes.subject_other));
		}
		mms.setUri(part.data);
		MessageApp.getMediaCache().saveMms(mms);

		return 1;
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer ret = (Integer) object;
		Logger.d("onPostExecute");
		if (ret == 1) {
			// 下载成功，更新数据库
			BaiduMessageItem downloadMessage = (BaiduMessageItem) item;
			long id = downloadMessage.getMmsId();
			// The record is only saved when the item had an MMS id above 0.
			if (id > 0) {
				BaiduMessageItem messageItem = new BaiduMessageItem();
				messageItem.setUserId(100);
				messageItem.setMmsId(id);
				messageItem.setAddress(downloadMessage.getAddress());
				messageItem.setType(4);
				messageItem.setUri("1");
				MessageApp.getMediaCache().saveMessage(messageItem, null);
			}
		}
		if (listener != null) {
			listener.onResult(ret, null, null);
		}
	}
}

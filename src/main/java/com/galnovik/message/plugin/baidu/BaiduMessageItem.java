package com.galnovik.message.plugin.baidu;

import com.galnovik.message.model.MessageItem;

/**
 * Holds its own address, reached through setAddress2/getAddress2, which is separate from the base
 * item's address.
 */
public class BaiduMessageItem extends MessageItem {

	private String msgId;

	private long mmsId;

	private String address;

	private long time;

	private String description;

	private String fileUrl;

	private String mimeType;

	public final void setMmsId(long id) {
		mmsId = id;
	}

	public final void setTime(long Time) {
		time = Time;
	}

	public final void setDescription(String desc) {
		description = desc;
	}

	public final void setAddress2(String addr) {
		address = addr;
	}

	public final void setFileUrl(String url) {
		fileUrl = url;
	}

	public final void setMimeType(String mime) {
		mimeType = mime;
	}

	public final void setMsgId(String msgid) {
		msgId = msgid;
	}

	public final String getAddress2() {
		return address;
	}

	public final long getMmsId() {
		return mmsId;
	}

	public final long getTime() {
		return time;
	}

	public final String getMsgId() {
		return msgId;
	}

	public final String getFileUrl() {
		return fileUrl;
	}

	public final String getMimeType() {
		return mimeType;
	}
}

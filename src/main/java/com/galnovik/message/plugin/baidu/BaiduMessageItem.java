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

	private long needAckId;

	private long ackId;

	private String country;

	private String number;

	private boolean groupMessage;

	/** The push message id the message came with (the pull's msg_id). */
	public final void setSourceAddress(String msgid) {
		msgId = msgid;
	}

	/** The id the sender waits an acknowledgement for. */
	public final void setNeedAckId(long id) {
		needAckId = id;
	}

	public final long getNeedAckId() {
		return needAckId;
	}

	/** The id of a sent message this one acknowledges. */
	public final void setAckId(long id) {
		ackId = id;
	}

	public final long getAckId() {
		return ackId;
	}

	public final void setFile(String url) {
		fileUrl = url;
	}

	@Override
	public final String getFile() {
		return fileUrl;
	}

	public final void setMime(String mime) {
		mimeType = mime;
	}

	/** 4 text, 5 MMS: the plugin sends by this type. */
	public final void setDataType(int type) {
		setType(type);
	}

	/** The plugin user id the message belongs to. */
	public final void setMsgType(int userId) {
		setUserId(userId);
	}

	/** The folder: 1 a received, unread message. */
	public final void setReadState(int folder) {
		setFolder(folder);
	}

	public final void setCountry(String code) {
		country = code;
	}

	public final void setNumber(String num) {
		number = num;
	}

	public final String getNumber() {
		return number;
	}

	public final boolean isGroupMessage() {
		return groupMessage;
	}

	/** The attachment's file url; null for a text message. */
	public final String getAttachment() {
		return fileUrl;
	}
}

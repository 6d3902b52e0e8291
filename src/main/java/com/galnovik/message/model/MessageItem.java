package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvodor.util.Formatter;

/**
 * Parcelable message record; the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
public class MessageItem implements Parcelable {

	private long id;
	private long threadId;
	private int userId;

	private String address; // sender or recipient address
	private String name; // contact name
	private String subject; // message subject
	private String body; // message body
	private long date; // message date

	private String uri; // message uri

	private int type; // message type
	private int folder; // message folder

	private int protocol; // 0 SMS, 1 MMS, 3 MMS notification, 4 service text, 5 failed MMS
	private int viewType; // row kind of the message list

	public void setId(long id) {
		this.id = id;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public long getThreadId() {
		return threadId;
	}

	public String getUri() {
		return uri;
	}

	public String getAddress() {
		// Stores "" in place of null, so this getter never returns null.
		if (address == null)
			address = "";
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public boolean hasNoSubject() {
		// Null, empty, or a subject starting with "[" all count as no subject.
		return this.subject == null || this.subject.length() == 0
				|| this.subject.startsWith("[");
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getDate() {
		return date;
	}

	public int getFolder() {
		return folder;
	}

	public void setFolder(int folder) {
		this.folder = folder;
	}

	public boolean isInbox() {
		// 1 is INBOX in FOLDER_NAMES; toString uses this to choose From or To.
		return folder == 1;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/** A message of the inbox folder. */
	public boolean isReceived() {
		return isInbox();
	}

	/** A received message: the list shows it on the incoming side. */
	public boolean isIncoming() {
		return isReceived();
	}

	/** The row kind of the message list: 1 an MMS (also a failed one), 5 an MMS notification, 0 text. */
	public int getKind() {
		if (protocol == 1 || protocol == 5) {
			return 1;
		}
		if (protocol == 3) {
			return 5;
		}
		return 0;
	}

	/** A normal message (view type 1); a run of them has the "primary" header. */
	public boolean isPrimary() {
		return viewType == 1;
	}

	/** A service message (view type 100); a run of them has the "secondary" header. */
	public boolean isSecondary() {
		return viewType == 100;
	}

	/** Whether the row has a subject line over its content; a plain message has none. */
	public boolean hasSender() {
		return false;
	}

	/** The subject line is left out when there is no real subject. */
	public boolean isSenderHidden() {
		return hasNoSubject();
	}

	public String getSender() {
		return subject;
	}

	/** The send state: the folder (SMS type, MMS msg_box), 5 when sending failed. */
	public int getStatus() {
		return folder;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	// types from index 4 of TYPE_NAMES on are iMessage types
	public boolean isSms() {
		return type < 4;
	}
	
	public boolean isMms() {
		// Index 1 of TYPE_NAMES, "MMS".
		return type == 1;
	}
	
	public boolean isPush() {
		return type >= 4;
	}

	/** A text message, one that is not of an MMS type. */
	public boolean isText() {
		return !isMmsOrIMessageMms();
	}

	/** The type a push message is sent by: 4 text, 5 MMS. */
	public int getDataType() {
		return type;
	}

	/** The attached file's url; a plain message has none. */
	public String getFile() {
		return null;
	}

	public void setDisplayName(String name) {
		this.name = name;
	}

	public boolean isDraft() {
		// Index 3 of FOLDER_NAMES, "DRAFT".
		return folder == 3;
	}

	public boolean isSentOrPending() {
		return folder == 0
				|| folder == 4
				|| folder == 3
				|| folder == 2;
	}

	public boolean isMmsOrIMessageMms() {
		// Indices 1 and 5 of TYPE_NAMES, MMS and IMESSAGEMMS.
		return type == 1
				|| type == 5;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public MessageItem() {

	}

	/**
	 * Longs, then ints, then strings; keep in step with writeToParcel.
	 */
	public MessageItem(Parcel parcel) {
		id = parcel.readLong();
		threadId = parcel.readLong();
		date = parcel.readLong();

		userId = parcel.readInt();
		type = parcel.readInt();
		folder = parcel.readInt();

		address = parcel.readString();
		name = parcel.readString();
		subject = parcel.readString();
		body = parcel.readString();
		uri = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(threadId);
		dest.writeLong(date);

		dest.writeInt(userId);
		dest.writeInt(type);
		dest.writeInt(folder);

		dest.writeString(address);
		dest.writeString(name);
		dest.writeString(subject);
		dest.writeString(body);
		dest.writeString(uri);
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null) {
			// Identity first; otherwise two MessageItems with the same non-null uri are equal.
			result = super.equals(obj);
		}
		if (!result && (obj instanceof MessageItem) && uri != null
				&& ((MessageItem) obj).uri != null) {
			result = uri.equals(((MessageItem) obj).uri);
		}
		return result;
	}

	public static final String[] TYPE_NAMES = { "SMS", "MMS", "PUSHSI",
			"PUSHMMS", "IMESSAGE", "IMESSAGEMMS", "IMESSAGEPUSHMMS",
			"IMESSAGEPUSHSI" };
	public static final String[] FOLDER_NAMES = { "ALL", "INBOX", "SENT",
			"DRAFT", "OUTBOX", "FAILED", "QUEUED", "UNREAD", "DELIVERY" };

	@Override
	public String toString() {
		StringBuilder build = new StringBuilder();
		build.append("Id: " + id).append("\n");
		build.append("UserId: " + userId).append("\n");
		build.append("ThreadId: " + threadId).append("\n");
		if (isInbox()) {
			build.append("From: " + address);
		} else {
			build.append("To: " + address);
		}
		build.append("\n");

		build.append("Name: " + name).append("\n");
		build.append("Subject: " + subject).append("\n");
		build.append("Body: " + body).append("\n");
		// Drops the last three digits before formatting, e.g. 1234567 becomes 1234.
		build.append("Date: " + Formatter.formatTime(date / 1000)).append("\n");
		build.append("Type: ");
		// Out-of-range types print as SMS instead of throwing.
		if (type >= 0 && type < TYPE_NAMES.length) {
			build.append(TYPE_NAMES[type]);
		} else {
			build.append(TYPE_NAMES[0]);
		}
		build.append("\n");

		build.append("Folder: ");
		// Out-of-range folders print as ALL.
		if (folder >= 0 && folder < FOLDER_NAMES.length) {
			build.append(FOLDER_NAMES[folder]);
		} else {
			build.append(FOLDER_NAMES[0]);
		}
		build.append("\n");

		build.append("Uri: " + uri);

		return build.toString();
	}

	public static final Creator CREATOR = new MessageItemCreator();
}

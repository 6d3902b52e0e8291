package com.galnovik.message.model;

/**
 * Inherits MessageItem's parcel code and CREATOR, so push fields are not parcelled.
 */
public class PushMmsItem extends MessageItem {

	public PushMmsItem() {
		setType(3);
	}

	public long pushId;
	public long pushTime;

	public String pushData;

	// the notification's expiry (seconds), message size and content location
	public long expiry;
	public long messageSize;
	public String contentLocation;

}

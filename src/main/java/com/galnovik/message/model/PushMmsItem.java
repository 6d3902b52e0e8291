package com.galnovik.message.model;

/**
 * Inherits MessageItem's parcel code and CREATOR, so push fields are not parcelled.
 */
public class PushMmsItem extends MessageItem {

	public long pushId;
	public long pushTime;

	public String pushData;

}

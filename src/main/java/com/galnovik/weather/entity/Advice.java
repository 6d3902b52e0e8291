/*
 * Serializes a three-field record to and from data streams: two ints, then a string through
 * StringStreams. Both methods use the same fixed order, so a change to one must be made in the
 * other.
 */
package com.galnovik.weather.entity;

import com.galnovik.weather.util.StringStreams;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Advice {

	private int startHour;
	private int endHour;
	private String text;

	public final Advice readFrom(DataInputStream dis) throws IOException {
		startHour = dis.readInt();
		endHour = dis.readInt();
		text = StringStreams.readString(dis);
		return this;
	}

	public final void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(startHour);
		dos.writeInt(endHour);
		StringStreams.writeString(dos, text);
	}
}

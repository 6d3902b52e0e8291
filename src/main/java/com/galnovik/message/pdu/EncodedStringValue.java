/*
 * Holds the bytes of an MMS header with their MIBenum charset. The array is copied on the way in
 * and on the way out, so callers never change the stored bytes. It decodes to a String on demand
 * through a small table from MIBenum to charset name.
 */
package com.galnovik.message.pdu;

import java.io.UnsupportedEncodingException;

/**
 * An MMS header text with its character set, given as the IANA MIBenum number that MMS stores
 * (106 UTF-8, 4 ISO-8859-1, 3 US-ASCII, 1000 UCS-2, 1015 UTF-16).
 */
public class EncodedStringValue {
	public static final int UTF_8 = 106;

	private final int characterSet;
	private final byte[] data;

	public EncodedStringValue(int charset, byte[] data) {
		this.characterSet = charset;
		// Null data becomes an empty array, so getTextString and getString never see null.
		this.data = data == null ? new byte[0] : data.clone();
	}

	/** The text in UTF-8. */
	public EncodedStringValue(String text) {
		this(UTF_8, bytes(text));
	}

	private static byte[] bytes(String text) {
		try {
			return text.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// The fallback uses the platform default charset, while the charset field still says
			// UTF-8.
			return text.getBytes();
		}
	}

	/**
	 * Only 3, 4, 1000 and 1015 have names of their own; any other number, 106 included, is decoded
	 * as UTF-8, and ISO-8859-1 is used only when the named charset is not supported.
	 */
	private static String charsetName(int mib) {
		switch (mib) {
		case 3:
			return "us-ascii";
		case 4:
			return "iso-8859-1";
		case 1000:
			return "utf-16be";
		case 1015:
			return "utf-16";
		default:
			return "utf-8";
		}
	}

	public int getCharacterSet() {
		return characterSet;
	}

	public byte[] getTextString() {
		return data.clone();
	}

	/** The text decoded with its character set; an unknown one falls back to ISO-8859-1. */
	public String getString() {
		try {
			return new String(data, charsetName(characterSet));
		} catch (UnsupportedEncodingException e) {
			try {
				return new String(data, "iso-8859-1");
			} catch (UnsupportedEncodingException e2) {
				// Last resort: the platform default charset.
				return new String(data);
			}
		}
	}
}

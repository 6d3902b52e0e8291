/*
 * Models an MMS message as a MessageItem whose content is an ordered list of MmsPartItem parts
 * plus a content type. The part queries scan that list for the first text part, or for the first
 * part that is neither text nor SMIL. hasSender and isAttachmentOnly build on those scans.
 * Parceling writes the base fields first, then the content type and the part list, and the Parcel
 * constructor reads them back in that order.
 */
package com.galnovik.message.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MmsItem extends MessageItem {

	private String contentType;
	private ArrayList parts;

	/**
	 * True for a single part, or for exactly two parts where the first is SMIL and the second is
	 * not text, such as SMIL plus an image. An empty list gives false.
	 */
	public final boolean isSimpleSlideshow() {
		if (parts.size() == 1)
			return true;
		else
			return parts.size() == 2
					&& ((MmsPartItem) parts.get(0)).isSmil()
					&& !((MmsPartItem) parts.get(1)).isText();
	}

	public final MmsPartItem getPart(int index) {
		return (MmsPartItem) parts.get(index);
	}

	public final MmsPartItem getFirstMediaPart() {
		MmsPartItem part;
		for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
			part = (MmsPartItem) iterator.next();
			if (!part.isSmil() && !part.isText())
				return part;
		}
		return null;
	}

	/** An MMS with text shows its subject line, image and text; one without text only its image. */
	@Override
	public boolean hasSender() {
		return getText() != null;
	}

	/** An MMS of a media part and no text opens that part directly. */
	public final boolean isAttachmentOnly() {
		return getText() == null && getFirstMediaPart() != null;
	}

	public final int getPartCount() {
		return parts.size();
	}

	public final List getParts() {
		return parts;
	}

	public final void addPart(MmsPartItem item) {
		parts.add(item);
	}

	public final String getText() {
		MmsPartItem part;
		for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
			part = (MmsPartItem) iterator.next();
			if (part.isText())
				return part.getText();
		}
		return null;
	}

	/** The value of the message's content type header (ct_t). */
	public final String getHeaderValue() {
		return contentType;
	}

	public final String getContentType() {
		return contentType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public MmsItem() {
		parts = new ArrayList();
		// A new MMS starts with no parts, a multipart mixed content type and type 1, which isMms
		// treats as MMS.
		contentType = "application/vnd.wap.multipart.mixed";
		setType(1);
	}

	public MmsItem(Parcel parcel) {
		super(parcel);
		contentType = parcel.readString();
		parts = parcel.readArrayList(MmsPartItem.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(contentType);
		dest.writeList(parts);
	}

	public static final Creator CREATOR = new MmsItemCreator();
}

/*
 * Holds one news item as eight strings with plain accessors and lets it travel between Android
 * components as a Parcelable. BriefNewsCreator rebuilds an instance by reading the strings back in
 * the same order writeToParcel writes them.
 */
package com.galnovik.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BriefNews implements Parcelable {

	/**
	 * Package-private so BriefNewsCreator can assign the fields directly while unparceling.
	 */
	String title;
	String category;
	String imageUrl;
	String digest;
	String url;
	String source;
	String pubDate;
	String body;

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getDigest() {
		return digest;
	}

	public final void setDigest(String digest) {
		this.digest = digest;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors or other special objects.
		return 0;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getSource() {
		return source;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getPubDate() {
		return pubDate;
	}

	public final void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public final String getBody() {
		return body;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {

		// This write order must match the read order in BriefNewsCreator.createFromParcel;
		// changing one without the other shifts every value into the wrong field.
		arg0.writeString(body);
		arg0.writeString(digest);
		arg0.writeString(category);
		arg0.writeString(imageUrl);
		arg0.writeString(pubDate);
		arg0.writeString(source);
		arg0.writeString(title);
		arg0.writeString(url);
	}

	/**
	 * Android finds this static field by name when unparceling the class.
	 */
	public static final Parcelable.Creator CREATOR = new BriefNewsCreator();
}

/*
 * Rebuilds a BriefNews from a Parcel by reading its eight strings in exactly the order
 * BriefNews.writeToParcel wrote them, and supplies typed arrays.
 */
package com.galnovik.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BriefNewsCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel arg0) {

		// Direct field access ties this class to BriefNews's package.
		BriefNews object = new BriefNews();
		object.body = arg0.readString();
		object.digest = arg0.readString();
		object.category = arg0.readString();
		object.imageUrl = arg0.readString();
		object.pubDate = arg0.readString();
		object.source = arg0.readString();
		object.title = arg0.readString();
		object.url = arg0.readString();

		return object;
	}

	@Override
	public final Object[] newArray(int size) {
		return new BriefNews[size];
	}
}

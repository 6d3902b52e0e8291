/*
 * Groups three raw integer resource ids with two string ids, "read more" and "deep read", that are
 * taken from the imported R class.
 */
package com.galnovik.news;

import com.os10.os10ilaucnher.R;

public final class ResourceIdsLayout{
	public static final int firstId =  2131493157; 

	public static final int secondId =  2131493161; 

	public static final int thirdId =  2131493160; 

	public static final int readMore = R.string.news_read_more;

	public static final int deepRead = R.string.news_deep_read;

}

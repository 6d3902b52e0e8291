/*
 * Names sixteen cursor columns in a fixed order; DialerCursorAdapter's numeric indices match these
 * positions, for example 6 is data1.
 */
package com.galnovik.dialer.dialer;

public final class DialerColumns {
    public static final String[] projectionColumns = {
	    "_id",
	    "contact_id",
	    "call_id",
	    "sim_id",
	    "photo_id",
	    "display_name",
	    "data1",
	    "lookup",
	    "date",
	    "type",
	    "location",
	    "highlight_name",
	    "highlight_number",
		"id",
		"photo",
		"photo_url",
	};
}

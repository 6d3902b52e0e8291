/*
 * Column lists for call-log queries; both share the first ten names and indexes and differ only at
 * index 10, sim_id versus subscription.
 */
package com.galnovik.dialer.calllog;

public final class CallLogColumns {
	public static final String[] PROJECTION_SIM = { "_id", "contact_id",
			"photo_id", "display_name", "lookup", "number", "date", "type",
			"duration", "location", "sim_id" };
	public static final String[] PROJECTION_SUBSCRIPTION = { "_id",
			"contact_id", "photo_id", "display_name", "lookup", "number",
			"date", "type", "duration", "location", "subscription" };
}

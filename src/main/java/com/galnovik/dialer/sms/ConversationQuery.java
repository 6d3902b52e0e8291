/*
 * Constants for the conversations query. Readers take columns by index, so those indexes follow
 * PROJECTION's order.
 */
package com.galnovik.dialer.sms;

import android.net.Uri;

/** The SMS conversations: 0 _id, 1 snippet (the last message), 2 date, 3 recipient_ids. */
final class ConversationQuery {
    static final Uri URI = Uri.parse("content://mms-sms/conversations?simple=true");
    static final String[] PROJECTION = {"_id", "snippet", "date", "recipient_ids"};
}

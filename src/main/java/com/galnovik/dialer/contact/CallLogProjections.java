/*
 * Builds the call-log column lists once, when the class loads. All three start with _id, number,
 * type, date and duration, in the order CallLogAdapter reads by index. ACCOUNT_PROJECTION appends
 * the column name DialerSettings reports on multi-SIM devices, which is null otherwise;
 * SUBSCRIPTION_PROJECTION appends the literal "subscription".
 */
package com.galnovik.dialer.contact;

import com.galnovik.dialer.telephony.DialerSettings;

final class CallLogProjections {

    public static final String SUBSCRIPTION_ID_COLUMN;
    public static final String BASE_PROJECTION[];
    public static final String ACCOUNT_PROJECTION[];
    public static final String SUBSCRIPTION_PROJECTION[];
    
    static {
        String subscriptionIdColumn = null;
        if (DialerSettings.isMultiSim) {
            subscriptionIdColumn = DialerSettings.getInstance().getSubscriptionColumn();
        }

        SUBSCRIPTION_ID_COLUMN = subscriptionIdColumn;
        BASE_PROJECTION = (new String[] { "_id", "number", "type", "date",
                "duration" });
        ACCOUNT_PROJECTION = (new String[] { "_id", "number", "type", "date",
                "duration", SUBSCRIPTION_ID_COLUMN });
        SUBSCRIPTION_PROJECTION = (new String[] { "_id", "number", "type",
                "date", "duration", "subscription" });
    }
}

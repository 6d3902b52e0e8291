/*
 * Columns the SMS loader requests from SmsDao.SMS_URI, in this order.
 */
package com.galnovik.dialer.blackintercept;

final class SmsProjection {
    public static final String[] COLUMNS = {
        "_id", "address", "date", 
        "body", "read"};
}

/*
 * Holds one constant: the blocked-SMS content URI, which is the intercept base URI with the
 * segment sms appended.
 */
package com.galnovik.dialer.blackintercept;

import android.net.Uri;

import com.galnovik.os.intercept.CallBlockChecker;

/** The blocked SMS of InterceptProvider. */
public final class SmsDao {
    public static final Uri SMS_URI = Uri.withAppendedPath(CallBlockChecker.BASE_URI, "sms");
}

/*
 * Builds the content URI of the incoming_call table by appending its path to the intercept
 * provider's base URI.
 */
package com.galnovik.dialer.blackintercept;

import android.net.Uri;

import com.galnovik.os.intercept.CallBlockChecker;

/** The blocked incoming calls of InterceptProvider. */
public final class IncomingCallDao {
    public static final Uri INCOMING_CALL_URI = Uri.withAppendedPath(CallBlockChecker.BASE_URI, "incoming_call");
}

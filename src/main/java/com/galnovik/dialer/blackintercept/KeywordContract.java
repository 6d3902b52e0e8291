/*
 * Builds the keyword table's content URI from the intercept provider's base URI and the path
 * keyword.
 */
package com.galnovik.dialer.blackintercept;

import android.net.Uri;

import com.galnovik.os.intercept.CallBlockChecker;

/** The blocking keywords of InterceptProvider. */
public final class KeywordContract {
    public static final Uri KEYWORD_URI = Uri.withAppendedPath(CallBlockChecker.BASE_URI, "keyword");
}

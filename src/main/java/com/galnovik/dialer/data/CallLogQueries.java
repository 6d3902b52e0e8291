/*
 * Builds the projections, selections and arguments for call-log queries. The SIM column name is
 * fixed once, when the class loads, from the dialer settings; getProjection then picks one of
 * three column lists by system version and multi-SIM state, and each LIKE filter is paired with
 * buildLikeArgs for its single placeholder.
 */
package com.galnovik.dialer.data;

import android.net.Uri;
import android.provider.CallLog;

final class CallLogQueries {
  static final Uri callLogUri = CallLog.Calls.CONTENT_URI;
  static String subscriptionColumn;

  static {
    // When multi-SIM is off this stays null, so extendedProjection then ends in a null entry;
    // getProjection returns that array only when multi-SIM is on.
    subscriptionColumn = !com.galnovik.dialer.settings.DialerSettings.multiSimEnabled ? null
        : com.galnovik.dialer.settings.DialerSettings.getInstance().getCallLogSimColumn();
  }

  static final String[] basicProjection = {"_id", "number", "type", "date", "duration"};
  static final String[] extendedProjection = {"_id", "number", "type", "date", "duration", subscriptionColumn};
  static final String[] subscriptionProjection = {"_id", "number", "type", "date", "duration", "subscription"};

  static final String[] buildLikeArgs(String sequence) {
    // Wraps the sequence for a substring match: "12" becomes "%12%".
    return new String[]{'%' + sequence + '%'};
  }

  // Deduplicated form keeps one call per number and skips numbers that belong to a live contact.
  static String buildNumberFilter(boolean deduplicate) {
    return deduplicate ? "_id IN (SELECT _id FROM calls WHERE number LIKE ? AND number NOT LIKE '-%' GROUP BY number "
        + "HAVING number NOT IN (SELECT normalized_number FROM phone_lookup WHERE raw_contact_id IN (SELECT _id FROM raw_contacts "
        + "WHERE deleted=0)))" : "number LIKE ? AND number NOT LIKE '-%' ";
  }

  static final String buildDedupSelection(boolean deduplicate) {
    return deduplicate ? "_id IN (SELECT _id FROM calls GROUP BY number)" : null;
  }

  static final String[] getProjection() {
    // The subscription column check wins; without it, multi-SIM selects extendedProjection and
    // otherwise basicProjection.
    return !com.belvodor.os.SystemVersion.hasSubscriptionColumn()
        ? ((com.galnovik.dialer.settings.DialerSettings.multiSimEnabled) ? extendedProjection : basicProjection)
        : subscriptionProjection;
  }

  static final String[] getEmptyProjection() {
    return null;
  }
}

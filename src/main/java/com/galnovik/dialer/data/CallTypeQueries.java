/*
 * Supplies projections, selections and arguments for call-log queries filtered by call type, with
 * an optional one-row-per-number form. The SIM column is read once when the class loads.
 */
package com.galnovik.dialer.data;

final class CallTypeQueries {
  static final String[] basicProjection = {"_id", "number", "type", "date"};
  static String subscriptionColumn;

  static {
    subscriptionColumn = !com.galnovik.dialer.settings.DialerSettings.multiSimEnabled ? null
        : com.galnovik.dialer.settings.DialerSettings.getInstance().getSimColumn();
  }

  static final String[] subscriptionProjection = {"_id", "number", "type", "date", subscriptionColumn};

  static final String[] buildTypeArgs(int type) {
    // Type 0 gives no arguments, matching the selections that then carry no placeholder; type 2
    // gives {"2"}.
    return type == 0 ? null : new String[]{String.valueOf(type)};
  }

  // A type of 0 means all call types.
  static final String buildTypeSelection(boolean deduplicate, int type) {
    return deduplicate ? (type == 0 ? "_id IN (SELECT _id FROM calls GROUP BY number)"
        : "_id IN (SELECT _id FROM calls WHERE type = ? GROUP BY number)") : (type == 0 ? null : "type = ?");
  }

  static final String[] getProjection() {
    return !com.galnovik.dialer.settings.DialerSettings.multiSimEnabled ? basicProjection : subscriptionProjection;
  }
}

/*
 * Gives stable names to the ids of the share-target arrays: labels, package names and activity
 * names.
 */
package com.galnovik.os;

import com.os10.os10ilaucnher.R;

public final class ArrayResources {
    public static final int shareLabels = R.array.os_share_labels;
    public static final int sharePackages = R.array.os_share_packages;
    public static final int shareActivities = R.array.os_share_activities;
}

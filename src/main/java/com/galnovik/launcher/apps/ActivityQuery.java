package com.galnovik.launcher.apps;

/**
 * The same helpers as com.galnovik.launcher.util.ActivityQuery, under the name IconLoader imports.
 */
public class ActivityQuery extends com.galnovik.launcher.util.ActivityQuery {
}

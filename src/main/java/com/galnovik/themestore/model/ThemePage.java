/*
 * Holds one page of ThemeItems parsed from a list reply.
 */
package com.galnovik.themestore.model;

import java.util.ArrayList;

/** One page of the store's theme list: its ThemeItems. */
public final class ThemePage {
    public ArrayList apps = new ArrayList();
}

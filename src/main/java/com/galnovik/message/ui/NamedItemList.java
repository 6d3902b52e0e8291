/*
 * A plain holder pairing a name with an untyped list of items.
 */
package com.galnovik.message.ui;

import java.util.ArrayList;

public final class NamedItemList {
    public String name;
    public ArrayList items;
}

/*
 * Holds the display data of one account type, filled in through its public fields, and collects
 * its data kinds through addDataKind. Subclasses decide only whether the type is editable, which
 * also decides whether it is visible.
 */
package com.galnovik.dialer.contact.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * How an account type shows in the contacts screens: its label and icon (from the authenticator's
 * package), and the kinds of data its contacts structure declares.
 */
public abstract class AccountDisplay {
    public String accountType;
    public String accountName;
    public String dataSetName;
    public int labelRes;
    public int iconRes;
    public String packageName;
    /** True once the type's contacts structure was read. */
    public boolean loaded;

    private final ArrayList<DataKind> kinds = new ArrayList<DataKind>();
    private final HashMap<String, DataKind> kindsByMimeType = new HashMap<String, DataKind>();

    public boolean isValid() {
        return loaded;
    }

    /** Contacts can be added to accounts of this type: pickers offer only these. */
    public boolean isVisible() {
        return isEditable();
    }

    public abstract boolean isEditable();

    public AccountKey getKey() {
        return AccountKey.create(accountType, dataSetName);
    }

    /** The authenticator's icon, from its own package; null without one. */
    public Drawable getIcon(Context context) {
        // Zero means no icon was declared.
        if (iconRes == 0) {
            return null;
        }
        if (packageName != null) {
            // Taken from the authenticator's package, since the resource id belongs to that
            // package and not to this app.
            return context.getPackageManager().getDrawable(packageName, iconRes, null);
        }
        return context.getResources().getDrawable(iconRes);
    }

    public DataKind addDataKind(DataKind kind) {
        kinds.add(kind);
        // The list keeps every kind in order; a second kind with the same mimeType replaces the
        // first only in the map.
        kindsByMimeType.put(kind.mimeType, kind);
        return kind;
    }
}

/*
 * Holds the share data of one web app in public, mutable fields; the icon is kept both as a URL
 * and as a Bitmap.
 */
package com.galnovik.appstore.model;

import android.graphics.Bitmap;

/** What a web app's detail shares: its name, icon, store id, address and description. */
public final class ShareItem {
    public String iconUrl;
    public String appName;
    public String hid;
    public String apkUrl;
    public String description;
    public Bitmap icon;
}

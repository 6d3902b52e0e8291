/*
 * Public mutable fields that hold an app row's icon bitmap and text details for display.
 */
package com.galnovik.appstore.model;

import android.graphics.Bitmap;

public final class AppViewHolder {

	public Bitmap icon;

	public String title;

	public String version;

	public String slogan;

	public String iconUrl;

	public String author;
}

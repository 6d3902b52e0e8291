/*
 * Plain holder for a share destination: its intent, label, icon and id.
 */
package com.galnovik.message.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class ShareTarget {

	public Intent intent;
	public String label;
	public Drawable icon;
	public long id;

}

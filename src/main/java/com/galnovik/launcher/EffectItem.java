/*
 * Plain holder for a label, a package name, an item type and a hidden flag.
 */
package com.galnovik.launcher;

public final class EffectItem {
	String label = null;
	String packageName = null;
	int itemType = 0;
	boolean hidden = false;

	public EffectItem() {
	}
}

/*
 * Mutable record pairing an editor row view with its position and a selection flag.
 */
package com.galnovik.dialer.contact;

final class EditorItemHolder {

	boolean selected;
	EditorItemView view;
	int position;
}

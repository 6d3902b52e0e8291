/*
 * Passes an EditorItemView to onItemChangeRequested.
 */
package com.galnovik.dialer.contact;

public interface EditorItemCallback {
    public void onItemChangeRequested(EditorItemView editoritemview);
}

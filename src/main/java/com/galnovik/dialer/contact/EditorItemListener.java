/*
 * Passes an EditorItemView to onEditorItemChanged.
 */
package com.galnovik.dialer.contact;

public interface EditorItemListener {
    public void onEditorItemChanged(EditorItemView editoritemview);
}

/*
 * Forwards a tapped list position to the AttachmentPanel.
 */
package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

final class PopupListItemListener implements AdapterView.OnItemClickListener {
    final AttachmentPanel owner;
    
    PopupListItemListener(AttachmentPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // Only the position is passed on. The clicked view and the row id are ignored.
        AttachmentPanel.access$4300(this.owner, position);
    }
}

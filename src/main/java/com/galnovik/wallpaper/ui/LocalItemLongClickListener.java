/*
 * A long press on any list item switches the fragment into edit mode and rebuilds its options
 * menu; the pressed position is not used.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.belvodor.log.Logger;

final class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final LocalFragment fragment;

    LocalItemLongClickListener(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        Logger.log("mOnLongClickListener:" + parent);
        fragment.setEditMode(true);
        fragment.buildOptionsMenu();
        // Returning true consumes the press, so the list does not also deliver an ordinary item
        // click.
        return true;
    }

}

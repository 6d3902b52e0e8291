/*
 * Reloads the fragment's image when the retry view is clicked.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.galnovik.message.R;

final class ViewImageClickListener implements View.OnClickListener {
    final ViewImageFragment fragment;
    
    ViewImageClickListener(ViewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Only the retry view acts. Clicks on any other view id are ignored.
        if (id == R.id.image_view_retry) {
            ViewImageFragment.reloadImage(this.fragment);
        }
    }
}

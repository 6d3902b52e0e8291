/*
 * Click listener that asks its ContactDetailMainFragment to toggle the header. The clicked view
 * itself is not used.
 */
package com.galnovik.dialer.contact;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    final ContactDetailMainFragment fragment;

    HeaderClickListener(ContactDetailMainFragment contactdetailmainfragment) {
        fragment = contactdetailmainfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toggleHeader();
    }
}

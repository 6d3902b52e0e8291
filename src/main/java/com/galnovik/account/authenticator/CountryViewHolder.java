/*
 * Row views that CountryAdapter.getView keeps in each list row's tag.
 */
package com.galnovik.account.authenticator;

import android.widget.TextView;

final class CountryViewHolder {
    // ~ Instance fields
    // --------------------------------------------------------

    TextView nameView;
    TextView letterView;
}

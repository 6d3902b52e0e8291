/*
 * Handles a tap in the country list: it saves the chosen country with its dialing code to the
 * account preferences, then closes the picker.
 */
package com.galnovik.account.authenticator;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.account.prefs.AccountPrefs;

final class CountryClickListener implements AdapterView.OnItemClickListener {
    CountryClickListener(CountrySelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String countryName = ((CountryItem) this.fragment.adapter.getItem(position))
                .getName();
        String countryCode = CountrySelectedFragment.getCountryCode(this.fragment,
                countryName);
        // For country "X" and code "12" the saved text is "X（+12）", using full-width parentheses.
        String text = countryName + '\uff08' + "+" + countryCode + '\uff09';
        AccountPrefs.setCountryCode(this.fragment.context, text);
        // The picker closes only after the value is stored.
        this.fragment.close();
    }

    private final CountrySelectedFragment fragment;
}

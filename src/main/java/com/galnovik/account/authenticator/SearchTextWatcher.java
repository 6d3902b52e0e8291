/*
 * Watches the country search box. Every edit re-filters the list, and after each edit the clear
 * button is shown only if the trimmed text is not empty.
 */
package com.galnovik.account.authenticator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(CountrySelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means input of only spaces hides the clear button.
        String txt = s.toString().trim();
        if (!(TextUtils.isEmpty(txt)))
        CountrySelectedFragment.setClearButtonVisible(this.fragment, true);
        else
        CountrySelectedFragment.setClearButtonVisible(this.fragment, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The untrimmed text goes to filterCountries, so "  " still reaches the filter.
        CountrySelectedFragment.filterCountries(this.fragment, s.toString());
    }

    private final CountrySelectedFragment fragment;
}

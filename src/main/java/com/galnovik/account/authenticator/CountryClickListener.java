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
        String temp1 = ((CountryItem) this.fragment.adapter.getItem(position))
                .getName();
        String temp2 = CountrySelectedFragment.getCountryCode(this.fragment,
                temp1);
        String text = temp1 + '\uff08' + "+" + temp2 + '\uff09';
        AccountPrefs.setCountryCode(this.fragment.context, text);
        this.fragment.close();
    }

    private final CountrySelectedFragment fragment;
}

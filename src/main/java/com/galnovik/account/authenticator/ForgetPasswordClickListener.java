/*
 * Opens the forget-password web page in an external viewer on click, choosing between two page
 * variants by the country of the resources' current locale.
 */
package com.galnovik.account.authenticator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvodor.io.ActivityUtils;

/** A callback for forget-password clicks; opens the page matching the locale. */
final class ForgetPasswordClickListener implements View.OnClickListener {
    final LogonFragment fragment;
    
    ForgetPasswordClickListener(LogonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Only the exact country code "CN" selects the first page; every other country, including
        // an empty one from a language-only locale, gets the English-variant page.
        if (fragment.getResources().getConfiguration().locale
                .getCountry().equals("CN")) {
            Uri uri = Uri
                    .parse("https://cloud.example/account/forget_pwd/forget_pwd_index.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityUtils.startActivity(fragment.getActivity(), intent);
        } else {
            Uri uri = Uri
                    .parse("https://cloud.example/account/forget_pwd_en/forget_pwd_index.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityUtils.startActivity(fragment.getActivity(), intent);
        }
    }
}

/*
 * Defers a call to CountrySelectedFragment.hideLetter for one fragment, so that call can be handed
 * to anything that runs a Runnable later.
 */
package com.galnovik.account.authenticator;

final class HideLetterRunnable implements Runnable {
    HideLetterRunnable(CountrySelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Hides the letter overlay when run.
        CountrySelectedFragment.hideLetter(this.fragment);
    }

    private final CountrySelectedFragment fragment;
}

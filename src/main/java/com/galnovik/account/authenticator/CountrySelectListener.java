/*
 * Reacts to a letter picked on the side bar: it scrolls the country list to that letter's first
 * row and shows the letter overlay.
 */
package com.galnovik.account.authenticator;

final class CountrySelectListener implements LetterSelectListener {
    CountrySelectListener(CountrySelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterSelected(char ch) {
        int index = this.fragment.adapter.getPositionForSection(ch);
        if (index != -1) {
            this.fragment.listView.setSelection(index);
            this.fragment.sideBar.setLetter(ch);
        } else {
            // When no row starts with the letter, the list stays put and the side bar gets
            // character 0. The overlay still shows the letter.
            this.fragment.sideBar.setLetter((char) 0);
        }
        CountrySelectedFragment.showLetter(this.fragment, ch);
    }

    private final CountrySelectedFragment fragment;
}

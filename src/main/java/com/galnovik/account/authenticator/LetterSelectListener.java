/*
 * Callback receiving the character picked on the side letter bar.
 */
package com.galnovik.account.authenticator;

public interface LetterSelectListener {
    public void onLetterSelected(char ch);
}

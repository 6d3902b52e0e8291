/*
 * A dialog button that reloads the selected account's token.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;
    
    ReloadClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The loader is reset first, so the following load starts fresh for the currently selected
        // account.
        this.fragment.tokenLoader.reset();
        this.fragment.tokenLoader.load(this.fragment.selectedAccount);
    }
}

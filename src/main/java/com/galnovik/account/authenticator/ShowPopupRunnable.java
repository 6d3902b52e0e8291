/*
 * When run, adds the fragment's letter overlay to the window as a floating view sized to its
 * content.
 */
package com.galnovik.account.authenticator;

import android.graphics.PixelFormat;
import android.view.WindowManager;

final class ShowPopupRunnable implements Runnable {
    ShowPopupRunnable(CountrySelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Not focusable and not touchable, so touches and key input keep going to the list
        // beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // WindowManager.addView throws if the overlay is already attached, so this must not run
        // again until the view is removed.
        this.fragment.windowManager.addView(this.fragment.letterOverlay, lp);
    }

    private final CountrySelectedFragment fragment;
}

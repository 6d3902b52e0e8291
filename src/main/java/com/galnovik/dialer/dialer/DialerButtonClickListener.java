/*
 * Turns keypad button taps into key codes for the dialer fragment. Each of the twelve button ids
 * maps to exactly one code through the if-chain, and the fragment receives that code through
 * sendDtmfKey.
 */
package com.galnovik.dialer.dialer;

import android.view.View;

import com.galnovik.dialer.IdRes;

final class DialerButtonClickListener implements View.OnClickListener {
    final DialerFragment fragment;

    DialerButtonClickListener(DialerFragment dialerfragment) {
        fragment = dialerfragment;
    }

    // The values passed on are KeyEvent key codes (7 = 0, 8..16 = 1..9, 17 = *, 18 = #).
    @Override
    public final void onClick(View view) {
        // This runs before the id check, so every tap shows the input view, including taps on
        // views that match none of the ids and send no key.
        fragment.showInputView();
        int i = view.getId();
        if (i == IdRes.one) {
            fragment.sendDtmfKey(8);
        } else if (i == IdRes.two) {
            fragment.sendDtmfKey(9);
        } else if (i == IdRes.three) {
            fragment.sendDtmfKey(10);
        } else if (i == IdRes.four) {
            fragment.sendDtmfKey(11);
        } else if (i == IdRes.five) {
            fragment.sendDtmfKey(12);
        } else if (i == IdRes.six) {
            fragment.sendDtmfKey(13);
        } else if (i == IdRes.seven) {
            fragment.sendDtmfKey(14);
        } else if (i == IdRes.eight) {
            fragment.sendDtmfKey(15);
        } else if (i == IdRes.nine) {
            fragment.sendDtmfKey(16);
        } else if (i == IdRes.zero) {
            fragment.sendDtmfKey(7);
        } else if (i == IdRes.pound) {
            fragment.sendDtmfKey(18);
        } else if (i == IdRes.star) {
            fragment.sendDtmfKey(17);
        }
    }
}

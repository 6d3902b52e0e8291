/*
 * Shows or hides the popup's input area when a result succeeds.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;

final class PopupToggleListener implements ResultCallback {
    final PopupActivity activity;
    
    PopupToggleListener(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int errCode, String errDesc, Object object) {
        // Only code 1 acts. The object must then be a Boolean, and other codes are ignored.
        if (errCode == 1) {
            Boolean show = (Boolean) object;
            PopupActivity.toggleInput(this.activity, show);
        }
    }
}

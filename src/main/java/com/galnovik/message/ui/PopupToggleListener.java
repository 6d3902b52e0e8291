package com.galnovik.message.ui;

final class PopupToggleListener implements com.belvodor.a.k {
    final PopupActivity activity;
    
    PopupToggleListener(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int errCode, String errDesc, Object object) {
        // Only result code 1 is handled, and its object is then cast to Boolean.
        if (errCode == 1) {
            Boolean show = (Boolean) object;
            PopupActivity.toggleInput(this.activity, show);
        }
    }
}

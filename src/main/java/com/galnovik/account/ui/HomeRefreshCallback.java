package com.galnovik.account.ui;

import com.belvodor.io.ResultCallback;

final class HomeRefreshCallback
        implements ResultCallback {
    final PersonalHomeFragment fragment;

    HomeRefreshCallback(PersonalHomeFragment personalHomeFragment) {
        this.fragment = personalHomeFragment;
    }

    @Override
    public final void onResult(int resultCode, String message, Object result) {
        // Progress is hidden on every result.
        this.fragment.dismissProgressDialog();
        if (resultCode == 1) {
            // Success signs the account out through bindCallback.
            this.fragment.accountHelper.logout(this.fragment.bindCallback);
        } else {
            // The failure path signs out only while attached; the success path does not check.
            if (this.fragment.isAdded())
                this.fragment.accountHelper.logout(this.fragment.unbindCallback);
        }
    }

}

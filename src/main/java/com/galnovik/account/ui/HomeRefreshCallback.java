package com.galnovik.account.ui;

import com.belvodor.io.ResultCallback;

final class HomeRefreshCallback
        implements ResultCallback {
    final PersonalHomeFragment fragment;

    HomeRefreshCallback(PersonalHomeFragment paramPersonalHomeFragment) {
        this.fragment = paramPersonalHomeFragment;
    }

    @Override
    public final void onResult(int paramInt, String paramString, Object paramObject) {
        // Progress is hidden on every result.
        this.fragment.dismissProgressDialog();
        if (paramInt == 1) {
            // Success signs the account out through bindCallback.
            this.fragment.accountHelper.logout(this.fragment.bindCallback);
        } else {
            // The failure path signs out only while attached; the success path does not check.
            if (this.fragment.isAdded())
                this.fragment.accountHelper.logout(this.fragment.unbindCallback);
        }
    }

}

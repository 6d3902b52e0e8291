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
        PersonalHomeFragment.hideProgress(this.fragment);
        if (paramInt == 1) {
            // Success adds an account through bindCallback.
            this.fragment.accountHelper.addAccount(this.fragment.bindCallback);
        } else {
            // The failure path adds an account only while attached; the success path does not
            // check.
            if (this.fragment.isAdded())
                this.fragment.accountHelper.addAccount(this.fragment.unbindCallback);
        }
    }

}

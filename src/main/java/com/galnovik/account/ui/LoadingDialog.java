/*
 * Dialog that passes PluralRes.emailHintText as its theme and sets the loadingDialog layout in
 * onCreate, so the content is inflated when the dialog is first created.
 */
package com.galnovik.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galnovik.account.AccountLayouts;
import com.galnovik.account.PluralRes;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, PluralRes.emailHintText);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AccountLayouts.loadingDialog);
    }
}

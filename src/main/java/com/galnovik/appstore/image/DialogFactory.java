/*
 * Builds a MaterialProgressDialog, runs its init step and returns it as a plain Dialog for the
 * caller to show.
 */
package com.galnovik.appstore.image;

import android.app.Dialog;
import android.content.Context;

import com.belvodor.material.MaterialProgressDialog;

public final class DialogFactory {

    public static Dialog createDialog(Context context) {
        MaterialProgressDialog pd = new MaterialProgressDialog(context);
        pd.init();
        return pd;
    }
}

/*
 * Only forwards the context, so it behaves exactly like ProgressDialog.
 */
package com.belvodor.material;

import android.content.Context;

/** ProgressDialog under the name the app store uses. */
public class MaterialProgressDialog extends ProgressDialog {

    public MaterialProgressDialog(Context context) {
        super(context);
    }
}

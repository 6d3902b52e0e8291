package com.belvodor.material;

import android.content.Context;

/** ProgressDialog under the name the contact and theme screens use; a() is init(). */
public class f extends ProgressDialog {

    public f(Context context) {
        super(context);
    }

    public final void a() {
        init();
    }
}

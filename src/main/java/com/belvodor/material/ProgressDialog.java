/*
 * init builds an ImageView holding a ProgressDrawable and makes it the content. onStart and onStop
 * start and stop the spinner, so it animates only while the dialog is shown.
 */
package com.belvodor.material;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

/** A dialog showing only a ProgressDrawable, spinning while the dialog is shown. */
public class ProgressDialog extends Dialog {
    private ProgressDrawable spinner;

    public ProgressDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        init();
    }

    /** Puts the spinner in as the dialog's content. */
    public void init() {
        ImageView view = new ImageView(getContext());
        spinner = new ProgressDrawable(getContext(), view);
        view.setImageDrawable(spinner);
        // Half the spinner's width on each side: a 40 px spinner sits in an 80 px square.
        int pad = spinner.getIntrinsicWidth() / 2;
        view.setPadding(pad, pad, pad, pad);
        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spinner.start();
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop() so no further frame is queued once the dialog is gone.
        spinner.stop();
        super.onStop();
    }
}

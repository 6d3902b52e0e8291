package belvodor.app;

import android.app.Dialog;

/** A dialog shown by s. */
public final class r {
    private final Dialog dialog;

    r(Dialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

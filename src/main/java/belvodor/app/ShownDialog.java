/*
 * Wraps a shown Dialog so that callers can only check whether it shows and dismiss it.
 */
package belvodor.app;

import android.app.Dialog;

/** A dialog shown by ChainedDialogBuilder. */
public final class ShownDialog {
    private final Dialog dialog;

    ShownDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

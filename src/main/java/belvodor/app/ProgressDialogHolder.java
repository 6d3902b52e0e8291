/*
 * Gives picker dialogs a protected AlertDialog constructor and a shared step that clears the icon.
 */
package belvodor.app;

import android.app.AlertDialog;
import android.content.Context;

/** Base of the picker dialogs: an AlertDialog whose subclass sets buttons, view and title. */
public class ProgressDialogHolder extends AlertDialog {

    /**
     * The byte argument is never read; it only sets this constructor's signature apart.
     */
    protected ProgressDialogHolder(Context context, byte unused) {
        super(context);
    }

    /** The picker dialogs show no icon. */
    protected final void initDialog() {
        setIcon(0);
    }
}

/*
 * Passes the Context to the platform AlertDialog.Builder; every setter and show are the platform's
 * own.
 */
package belvodor.app;

import android.app.AlertDialog;
import android.content.Context;

/** The maker's alert dialog builder. */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}

/*
 * Gives every screen activity a shared confirm dialog; it uses the platform's OK and Cancel labels
 * and is shown as soon as it is built.
 */
package belvodor.app;

import android.app.Activity;
import android.content.DialogInterface;

/** Base of the maker's activities. */
public class BaseActivity extends Activity {

    /** An OK/Cancel dialog; either listener may be null. */
    public void showConfirmDialog(int titleId, int messageId, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        new AlertDialogBuilder(this).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel).show();
    }
}

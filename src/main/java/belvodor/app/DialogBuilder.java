/*
 * Gives AlertDialogBuilder a second name and adds no behaviour of its own.
 */
package belvodor.app;

import android.content.Context;

/** AlertDialogBuilder under the name the account screens use. */
public class DialogBuilder extends AlertDialogBuilder {

    public DialogBuilder(Context context) {
        super(context);
    }
}

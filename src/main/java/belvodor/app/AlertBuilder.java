/*
 * Inherits every setter and show from AlertDialogBuilder and the platform builder, adding no
 * behaviour.
 */
package belvodor.app;

import android.content.Context;

/** AlertDialogBuilder under the name the message screens use. */
public class AlertBuilder extends AlertDialogBuilder {

    public AlertBuilder(Context context) {
        super(context);
    }
}

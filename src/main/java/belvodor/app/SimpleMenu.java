/*
 * Passes its constructor through to ActionMenu and adds nothing else.
 */
package belvodor.app;

import android.content.Context;

/** ActionMenu under the name the SMS picker screens use. */
public class SimpleMenu extends ActionMenu {

    public SimpleMenu(Context context) {
        super(context);
    }
}

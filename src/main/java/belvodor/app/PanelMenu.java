/*
 * Adds nothing to ActionMenu and only passes its constructor through.
 */
package belvodor.app;

import android.content.Context;

/** ActionMenu under the name the blacklist screens use. */
public class PanelMenu extends ActionMenu {

    public PanelMenu(Context context) {
        super(context);
    }
}

package belvodor.app;

import android.content.Context;

/** ActionMenu under the name the file and contact screens use. */
public class af extends ActionMenu {

    public af(Context context) {
        super(context);
    }
}

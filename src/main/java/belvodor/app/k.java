package belvodor.app;

import android.view.View;

/** What the dialog activity h shows: title f above view v. */
public final class k {
    public CharSequence f;
    public View v;
}

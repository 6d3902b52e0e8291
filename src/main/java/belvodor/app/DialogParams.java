/*
 * A plain holder of a title and a view, kept in public mutable fields.
 */
package belvodor.app;

import android.view.View;

/** What DialogActivity shows: title above view. */
public final class DialogParams {
    public CharSequence title;
    public View view;
}

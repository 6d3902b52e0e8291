/*
 * Lets a fragment ask its activity for a titled dialog around a view, with one click listener.
 */
package belvodor.app;

import android.content.DialogInterface;
import android.view.View;

/** An activity that shows a dialog around a view for its fragments. */
public interface CustomDialogHost {
    void showViewDialog(String title, View view, DialogInterface.OnClickListener listener);
}

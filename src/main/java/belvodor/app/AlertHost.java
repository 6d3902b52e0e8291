/*
 * Lets a fragment ask its activity for an alert with a title, a message and one click listener.
 */
package belvodor.app;

import android.content.DialogInterface;

/** An activity that shows alerts for its fragments. */
public interface AlertHost {
    void showAlert(String title, String message, DialogInterface.OnClickListener listener);
}

/*
 * Lets callers pop up a menu without depending on the activity's concrete class.
 */
package belvodor.app;

import android.view.Menu;
import android.view.View;

/** An activity that pops up a menu at a view; a chosen item goes to onContextItemSelected. */
public interface MenuActivity {
    void showPopupMenu(Menu menu, View anchor);
}

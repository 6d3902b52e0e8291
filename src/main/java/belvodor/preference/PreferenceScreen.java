/*
 * Marks the root group of an inflated tree; PreferenceManager.inflate requires this type for the
 * root element.
 */
package belvodor.preference;

import android.content.Context;
import android.util.AttributeSet;

/** The root of a preference hierarchy. */
public class PreferenceScreen extends PreferenceCategory {

    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Keeps the checked state in a field, loads it when attached and writes it back on every
 * setChecked. onClick offers the opposite value to the change listener, and a refusal leaves both
 * the field and the stored value untouched.
 */
package belvodor.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.os10.os10ilaucnher.R;

/**
 * A row with a check box: a tap turns it over, if the change listener (given a Boolean) lets it,
 * and stores it as a boolean under the key.
 */
public class CheckBoxPreference extends Preference {
    private boolean checked;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.belvodor_preference_checkbox);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Storage is skipped when there is no manager, no key or persistence is off, but the field
        // still changes.
        persistBoolean(checked);
        notifyChanged();
    }

    @Override
    protected void onAttachedToHierarchy() {
        // With no stored value and no defaultValue, the box starts unchecked.
        checked = getPersistedBoolean(false);
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        CheckBox box = (CheckBox) view.findViewById(android.R.id.checkbox);
        // A row layout without a widget frame never gets the check box, so the view can be null.
        if (box != null) {
            box.setChecked(checked);
        }
    }

    @Override
    protected void onClick() {
        boolean newValue = !checked;
        if (callChangeListener(Boolean.valueOf(newValue))) {
            setChecked(newValue);
        }
    }
}

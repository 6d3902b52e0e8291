/*
 * Reads the label and value arrays from the XML resource ids once, in the constructor. The stored
 * string is matched back to a value to find the label to show and the preselected dialog item. A
 * tap on an item closes the dialog and hands that item's value to the change listener before it is
 * stored.
 */
package belvodor.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import belvodor.app.AlertDialogBuilder;

/**
 * One of android:entryValues, chosen in a dialog by its android:entries label. A choice the
 * change listener accepts is stored; the row shows the chosen label.
 */
public class ListPreference extends Preference {
    private final CharSequence[] entries;
    private final CharSequence[] entryValues;
    private String value;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = array(context, attrs, "entries");
        entryValues = array(context, attrs, "entryValues");
    }

    private static CharSequence[] array(Context context, AttributeSet attrs, String name) {
        // Only a resource reference counts; an inline string gives 0 and so an empty array.
        int id = attrs.getAttributeResourceValue(ANDROID, name, 0);
        // A missing attribute gives an empty array, so the dialog has no items and no value
        // matches.
        return id != 0 ? context.getResources().getTextArray(id) : new CharSequence[0];
    }

    @Override
    protected void onAttachedToHierarchy() {
        value = getPersistedString();
        notifyChanged();
    }

    @Override
    public void setValue(String value) {
        this.value = value;
        persistString(value);
        super.setValue(value);
    }

    private int indexOfValue() {
        for (int i = 0; i < entryValues.length; i++) {
            // Values are compared as strings, so a null value matches nothing and gives -1.
            if (entryValues[i].toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    CharSequence getDisplayValue() {
        int index = indexOfValue();
        // Falls back to the raw value when it matches no entry or entries is shorter than
        // entryValues. For example, with values {a, b}, labels {One} and value b, the index is 1,
        // which is not below 1, so b is shown.
        return index >= 0 && index < entries.length ? entries[index] : value;
    }

    @Override
    protected void onClick() {
        // A checked index of -1 leaves no item selected.
        new AlertDialogBuilder(getContext()).setTitle(getTitle())
                .setSingleChoiceItems(entries, indexOfValue(), new ChoiceListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    final void onChosen(int index) {
        // The dialog index is a position in entries, so entries and entryValues must line up.
        String chosen = entryValues[index].toString();
        if (callChangeListener(chosen)) {
            setValue(chosen);
        }
    }

    private static final class ChoiceListener implements DialogInterface.OnClickListener {
        private final ListPreference preference;

        ChoiceListener(ListPreference preference) {
            this.preference = preference;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before onChosen, so it closes even if the listener refuses.
            dialog.dismiss();
            preference.onChosen(which);
        }
    }
}

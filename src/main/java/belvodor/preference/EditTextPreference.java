/*
 * Keeps the text in a field and mirrors it into the value shown on the row. A tap opens a dialog
 * with an EditText. OK passes its content to onEdited, which asks the change listener and, if it
 * agrees, stores the text, hides the hint and marks the row modified. Cancel drops the edit.
 */
package belvodor.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belvodor.app.AlertDialogBuilder;

import com.os10.os10ilaucnher.R;

/**
 * A stored text, edited in a dialog. A text the change listener accepts is stored and shown, and
 * marked modified (in italics) until setModified(false).
 */
public class EditTextPreference extends Preference {
    private String text;
    private boolean modified;

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToHierarchy() {
        // This can be null when nothing is stored and there is no defaultValue, and the row then
        // shows no value.
        text = getPersistedString();
        // super.setValue shows the value without writing back what was just read.
        super.setValue(text);
    }

    @Override
    public void setValue(String value) {
        text = value;
        persistString(value);
        super.setValue(value);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView valueView = (TextView) view.findViewById(R.id.belvodor_pref_value);
        if (valueView != null) {
            valueView.setTypeface(null, modified ? Typeface.ITALIC : Typeface.NORMAL);
        }
    }

    @Override
    protected void onClick() {
        EditText input = new EditText(getContext());
        // While the row shows its hint, the field starts empty with that hint.
        input.setHint(getShownHint());
        // getShownHint is null while the value shows, so the field then starts with the current
        // text. It is also null when the hint is visible but both hint and value are null.
        input.setText(input.getHint() == null ? text : null);
        new AlertDialogBuilder(getContext()).setTitle(getTitle()).setView(input)
                .setPositiveButton(android.R.string.ok, new EditListener(this, input))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    final void onEdited(String newText) {
        // The listener sees the raw text, even when it is empty.
        if (callChangeListener(newText)) {
            setValue(newText);
            // Once a text is accepted, the row shows it in place of the hint.
            setHintVisible(false);
            setModified(true);
        }
    }

    private static final class EditListener implements DialogInterface.OnClickListener {
        private final EditTextPreference preference;
        private final EditText input;

        EditListener(EditTextPreference preference, EditText input) {
            this.preference = preference;
            this.input = input;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The field is read only when OK is pressed.
            preference.onEdited(input.getText().toString());
        }
    }
}

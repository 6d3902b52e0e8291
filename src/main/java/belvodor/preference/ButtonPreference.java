/*
 * Shows the preference as a single button in its own layout, colours the button text by
 * buttonStyle and sends the button's click to performClick, so the enabled and listener rules of
 * Preference still apply. The row itself is not selectable, so only the button reacts.
 */
package belvodor.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.os10.os10ilaucnher.R;

/**
 * A row that is one button titled with the preference's title. Style 1 marks the main action,
 * style 2 a dangerous one.
 */
public class ButtonPreference extends Preference {
    /**
     * Indexed by buttonStyle; style 0 is the default.
     */
    private static final int[] STYLE_COLORS = { 0xff000000, 0xff33b5e5, 0xffcc0000 };

    private int buttonStyle;

    public ButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.belvodor_preference_button);
    }

    /**
     * The style must be 0, 1 or 2, because binding uses it as an index into STYLE_COLORS.
     */
    public void setButtonStyle(int style) {
        buttonStyle = style;
        notifyChanged();
    }

    public void setButtonType(int type) {
        setButtonStyle(type);
    }

    /** The button takes the tap, not the row. */
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The layout's title view must be a Button, and Preference.onBindView has already put the
        // title text on it.
        Button button = (Button) view.findViewById(android.R.id.title);
        button.setTextColor(STYLE_COLORS[buttonStyle]);
        button.setOnClickListener(new ButtonClickListener(this));
    }

    private static final class ButtonClickListener implements View.OnClickListener {
        private final ButtonPreference preference;

        ButtonClickListener(ButtonPreference preference) {
            this.preference = preference;
        }

        public void onClick(View v) {
            preference.performClick();
        }
    }
}

/*
 * Frame layout that adds Android's checked state to its drawable state, so state-list drawables on
 * it can show whether it is checked.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
    boolean checked;
    private final static int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int i) {
        // Asking the parent for one extra slot leaves room for state_checked. Without it,
        // mergeDrawableStates would have no space to write into.
        int[] drawableState = super.onCreateDrawableState(i + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshing only on a real change avoids rebuilding the drawable state for repeated calls
        // with the same value.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}

/*
 * A list row that implements Checkable, so a multiple-choice ListView can set its checked state,
 * which it mirrors onto its CheckBox. The child views are found once after inflation and are read
 * by RecipientCursorAdapter.
 */
package com.galnovik.dialer.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.dialer.IdRes;

public class SmsCheckedItemView extends RelativeLayout implements Checkable {
    private boolean checked = false;
    TextView nameText, dateText, bodyText;
    CheckBox checkBox;

    public SmsCheckedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onFinishInflate() {
        nameText = (TextView) findViewById(IdRes.sms_name);
        dateText = (TextView) findViewById(IdRes.sms_date);
        bodyText = (TextView) findViewById(IdRes.sms_body);
        checkBox = (CheckBox) findViewById(IdRes.sms_check);
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The box is touched only when the state changes; checkBox is set in onFinishInflate, so
        // this needs inflation to have finished.
        if (checked != isChecked) {
            checked = isChecked;
            checkBox.setChecked(checked);

        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}

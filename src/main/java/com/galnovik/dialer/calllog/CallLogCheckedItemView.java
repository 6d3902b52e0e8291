/*
 * A call-log row that implements Checkable so a multiple-choice ListView can set its check state,
 * which it mirrors onto a child CheckBox; child views are looked up once after inflation and
 * exposed as fields for the adapter to fill.
 */
package com.galnovik.dialer.calllog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.dialer.IdRes;

public class CallLogCheckedItemView extends RelativeLayout implements Checkable{
	
	public ImageView photoView;
	public TextView nameView;
	public TextView numberView;
	public TextView dateView;
	public ImageView typeIcon;
	public CheckBox checkBox;

	public CallLogCheckedItemView(Context context) {
		super(context);
	}
	
	public CallLogCheckedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		photoView = (ImageView) findViewById(IdRes.photo);
		nameView = (TextView) findViewById(IdRes.name);
		numberView = (TextView) findViewById(IdRes.number);
        dateView = (TextView) findViewById(IdRes.date);
        typeIcon = (android.widget.ImageView) findViewById(IdRes.callType);
        // setChecked dereferences checkBox, so the layout must contain this id before any check
        // state changes.
        checkBox = (CheckBox) findViewById(IdRes.checkBox);

	}

	@Override
	public void setChecked(boolean checked) {
		// The box is only updated on a real change, so repeated calls with the same state do
		// nothing.
		if (this.checked != checked) {
			this.checked = checked;
			checkBox.setChecked(this.checked);
		}

	}

	@Override
	public void toggle() {
		setChecked(!checked);

	}
	
	private boolean checked = false;

}

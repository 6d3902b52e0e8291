package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.dialer.IdRes;

import java.util.HashSet;

/**
 * A row of the contact pickers: photo, name, a data line (a number) and a check box that shows
 * whether the row's id is among the chosen ones. Rows follow ContactQuery's columns.
 */
public class ContactCheckedItemView extends RelativeLayout {
    public ImageView photoView;
    public TextView nameView;
    public TextView dataView;
    private CheckBox checkBox;
    private HashSet checkedIds;

    public ContactCheckedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        photoView = (ImageView) findViewById(IdRes.photo);
        nameView = (TextView) findViewById(IdRes.name);
        dataView = (TextView) findViewById(IdRes.number);
        checkBox = (CheckBox) findViewById(IdRes.checkBox);
    }

    /** The chosen row ids; null hides the check box. */
    public void setCheckedIds(HashSet ids) {
        checkedIds = ids;
    }

    public void bindName(Cursor cursor) {
        nameView.setText(cursor.getString(ContactQuery.DISPLAY_NAME));
        checkBox.setVisibility(checkedIds == null ? GONE : VISIBLE);
        checkBox.setChecked(checkedIds != null && checkedIds.contains(cursor.getLong(ContactQuery.ID)));
    }

    public void bindNumber(Cursor cursor) {
        dataView.setText(cursor.getString(2));
    }
}

/*
 * Binds one contact row from a cursor in ContactQuery's column order. bindCursor sets the name,
 * bold where the search text occurs, and sets the check box from the id set passed in earlier
 * through setCheckedIds or setCheckedState; it also clears the data line. showDetails or
 * bindSnippet then fill that line by querying the phone table for the row's contact. The child
 * views are found once in onFinishInflate, so every bind method needs inflation to have finished.
 * The Checkable methods let a list in multiple choice mode drive the box directly, and setChecked
 * always shows the box, even when no id set was given.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.dialer.IdRes;

import java.util.HashSet;

/**
 * A row of the contact pickers: photo, name, a data line (a number) and a check box that shows
 * whether the row's id is among the chosen ones. Rows follow ContactQuery's columns (column 0 the
 * id, 1 the name). In a list of choice mode multiple the list's checked state shows in the box.
 */
public class ContactCheckedItemView extends RelativeLayout implements Checkable {
    public ImageView photoView;
    public TextView nameView;
    public TextView dataView;
    private CheckBox checkBox;
    private HashSet checkedIds;
    /** The search text shown in bold in the name; null for none. */
    private String highlight;

    public ContactCheckedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up here and not in the constructor because they exist only after
        // inflation; a bind before this point would meet null fields.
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
        // The id set has to be handed in before binding, because a row bound while it is null
        // keeps its box hidden.
        checkBox.setVisibility(checkedIds == null ? GONE : VISIBLE);
        // The set is raw and contains gets a boxed Long, so an id matches only if it was stored as
        // a Long, as the fragments add them; an id stored as an Integer never matches.
        checkBox.setChecked(checkedIds != null && checkedIds.contains(cursor.getLong(ContactQuery.ID)));
    }

    public void bindNumber(Cursor cursor) {
        dataView.setText(cursor.getString(2));
    }

    /** The chosen contact ids; null hides the check box. */
    public void setCheckedState(HashSet ids) {
        setCheckedIds(ids);
    }

    /** Name and check box of a contact row; the data line stays empty until details are asked. */
    public void bindCursor(Cursor cursor) {
        bindName(cursor);
        // This sets the name a second time, over the plain text bindName wrote, so that the
        // highlight applies.
        setName(cursor.getString(ContactQuery.DISPLAY_NAME));
        setSubtitle(null);
    }

    /** The data line shows the contact's first phone number. */
    public void showDetails(Cursor cursor) {
        bindPhoneNumber(cursor);
    }

    public void bindSnippet(Cursor cursor) {
        bindPhoneNumber(cursor);
    }

    /** Looks up the first phone number of the row's contact (column 0). */
    public void bindPhoneNumber(Cursor cursor) {
        String number = null;
        // This runs one query per bound row on the calling thread. Sorting by Phone._ID makes the
        // first number the one with the lowest data row id: rows 7 and 3 give the number of row 3.
        Cursor phones = getContext().getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.NUMBER}, Phone.CONTACT_ID + "=?",
                new String[]{String.valueOf(cursor.getLong(0))}, Phone._ID);
        // A null cursor or a contact with no phone rows leaves number null, and setSubtitle then
        // hides the data line.
        if (phones != null) {
            if (phones.moveToFirst()) {
                number = phones.getString(0);
            }
            phones.close();
        }
        setSubtitle(number);
    }

    /** The data line; null hides it. */
    public void setSubtitle(String text) {
        dataView.setText(text);
        dataView.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setSnippet(String text) {
        setSubtitle(text);
    }

    public void setHighlight(String query) {
        highlight = query;
    }

    public void setHighlightQuery(String query) {
        setHighlight(query);
    }

    /** The name, with the search text in bold where it occurs. */
    public void setName(String name) {
        // The match ignores case and only the first occurrence is found. With name 'Bob Smith' and
        // highlight 'smi', start is 4.
        int start = name == null || highlight == null ? -1
                : name.toLowerCase().indexOf(highlight.toLowerCase());
        // An empty highlight would match at 0 in every name, so it is caught here and the name
        // stays plain. A null name also ends here, because start is -1.
        if (start < 0 || highlight.length() == 0) {
            nameView.setText(name);
            return;
        }
        SpannableString text = new SpannableString(name);
        // The span runs from start for highlight.length() characters: for 'Bob Smith' and 'smi' it
        // is bold from index 4 up to 7, exclusive.
        text.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlight.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameView.setText(text);
    }

    public void setNumber(String number) {
        setSubtitle(number);
    }

    @Override
    public void setChecked(boolean checked) {
        // Checking through the list shows the box even on a row where bindName hid it.
        checkBox.setVisibility(VISIBLE);
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}

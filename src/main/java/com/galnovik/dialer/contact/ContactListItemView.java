/*
 * Binds one contact row: onFinishInflate finds the photo, name and snippet views in the inflated
 * layout, and the bind methods set their text. highlighted applies the query from setHighlight to
 * both the name and the snippet, so the query must be set before the row is bound.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.dialer.ColorRes;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.R;

/**
 * A row of the contact lists: photo, name and, in a search, the matched text (snippet). In a
 * search the part of the name that matches the query is coloured.
 */
public class ContactListItemView extends LinearLayout {
    public ImageView photoView;
    public TextView nameView;
    private TextView snippetView;
    private String highlight;

    public ContactListItemView(Context context) {
        super(context);
    }

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views stay null until inflation finishes, so the bind methods only work on a row
        // inflated from a layout with these ids.
        photoView = (ImageView) findViewById(IdRes.photo);
        nameView = (TextView) findViewById(IdRes.name);
        snippetView = (TextView) findViewById(R.id.dialer_snippet);
    }

    /** The query to colour in the names bound next; null colours nothing. */
    public void setHighlight(String query) {
        highlight = query;
    }

    /** The name of the row (column 1), its match with the query coloured. */
    public void bindName(Cursor cursor) {
        nameView.setText(highlighted(cursor.getString(1)));
    }

    /** The snippet column of a search row, when the cursor has one. */
    public void bindSnippet(Cursor cursor) {
        int column = cursor.getColumnIndex("snippet");
        // A cursor without a snippet column hides the snippet view instead of failing.
        setSnippet(column >= 0 ? cursor.getString(column) : null);
    }

    public void setSnippet(String snippet) {
        // Null and empty snippets both remove the view from the layout, so the row takes no space
        // for it.
        if (TextUtils.isEmpty(snippet)) {
            snippetView.setText(null);
            snippetView.setVisibility(View.GONE);
        } else {
            snippetView.setText(highlighted(snippet));
            snippetView.setVisibility(View.VISIBLE);
        }
    }

    private CharSequence highlighted(String text) {
        if (text == null || TextUtils.isEmpty(highlight)) {
            return text;
        }
        // Case-insensitive and first match only: "Anna Lee" with the query "lee" finds index 5 and
        // colours characters 5 to 8; a second occurrence stays plain.
        int start = text.toLowerCase().indexOf(highlight.toLowerCase());
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.highlightText)),
                start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

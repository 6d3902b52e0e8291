/*
 * List adapter for sorted CountryItem rows that shows a letter header above the first row of each
 * sort-key group and serves section lookups for the side letter bar. A row's section is the first
 * character of its sort key. getView compares getSectionForPosition with getPositionForSection to
 * decide whether a row gets the header. Every access casts, so the list must hold only CountryItem
 * objects.
 */
package com.galnovik.account.authenticator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galnovik.account.AccountIds;
import com.galnovik.account.AccountLayouts;

import java.util.List;

public final class CountryAdapter extends BaseAdapter implements SectionIndexer {
    // ~ Instance fields
    // --------------------------------------------------------

    private List items = null;

    private Context context;

    // ~ Constructor
    // -----------------------------------------------------------

    public CountryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the first character of the sort key unchanged; an empty key throws.
     */
    public Character getSectionChar(int position) {
        final CountryItem item = (CountryItem) this.items.get(position);
        return item.getSortKey().charAt(0);
    }

    public void setItems(List items) {
        this.items = items;
        // notifyDataSetChanged makes the attached list re-read the count and rows from the new
        // list.
        notifyDataSetChanged();
    }

    // ~ BaseAdapter methods
    // --------------------------------------------

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first match wins: keys A, B, B with section 'B' give 1.
        // No match returns -1.
        for (int i = 0; i < getCount(); i++) {
            CountryItem item = (CountryItem) this.items.get(i);
            if (item.getSortKey().toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return ((CountryItem) this.items.get(position)).getSortKey().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CountryItem entity = (CountryItem) this.items.get(position);
        CountryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CountryViewHolder();
            // Inflating only when no recycled view is passed, and keeping the two TextViews in the
            // view's tag, keeps findViewById out of the scroll path.
            convertView = LayoutInflater.from(this.context).inflate(
                    AccountLayouts.country_list_item, null);
            viewHolder.nameView = ((TextView) convertView.findViewById(AccountIds.country_name));
            viewHolder.letterView = ((TextView) convertView
                    .findViewById(AccountIds.country_letter));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((CountryViewHolder) convertView.getTag());
        }

        final int section = this.getSectionForPosition(position);
        // The header shows only on a group's first row. With keys A, A, B, row 1 has section 'A',
        // whose first row is 0, so row 1 hides its letter.
        if (position == getPositionForSection(section)) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
            viewHolder.letterView.setText(entity.getSortKey());
        } else {
            viewHolder.letterView.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(((CountryItem) this.items.get(position)).getName());
        return convertView;
    }
}

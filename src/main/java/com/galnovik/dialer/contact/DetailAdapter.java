package com.galnovik.dialer.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.util.Logger;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;

/**
 * Adapter over the fragment's items list. Rows of kind 0 dial the row value, and every other
 * kind launches its action for a result.
 */
final class DetailAdapter extends BaseAdapter {

    private final android.view.View.OnClickListener activityClickListener = new ActivityLaunchClickListener(this);
    private final android.view.View.OnClickListener dialClickListener = new PhoneNumberClickListener(this);
    private final android.view.View.OnClickListener intentClickListener = new IntentLaunchClickListener(this);
    final ContactDetailFragment fragment;

    private DetailAdapter(ContactDetailFragment contactdetailfragment) {
        super();
        fragment = contactdetailfragment;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    DetailAdapter(ContactDetailFragment contactdetailfragment, byte byte0) {
        this(contactdetailfragment);
    }

    private ListItem getEntry(int i) {
        return (ListItem)fragment.items.get(i);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Rows are enabled one by one, following isEnabled.
        return false;
    }

    @Override
    public final int getCount() {
        return fragment.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position is the id, so ids change whenever items move.
        return (long)i;
    }

    @Override
    public final int getItemViewType(int i) {
        return ((ListItem)fragment.items.get(i)).kind;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // The convertView argument is ignored, and every call inflates a new row.
        switch (getItemViewType(i)) {
        case 0:
            final ListItem entry = getEntry(i);
            view = LayoutInflater.from(fragment.getActivity()).inflate(LayoutRes.contact_detail_item, viewgroup, false);
            // The tag carries the item to the click listeners, which read it back from the view.
            view.setTag(entry);
            view.setOnClickListener(dialClickListener);
            ((TextView)view.findViewById(IdRes.detail_text)).setText(entry.value);
            ((TextView)view.findViewById(IdRes.detail_label)).setText(entry.label);
            ImageView imageview = (ImageView)view.findViewById(IdRes.detail_icon);
            // A resource id of 0 leaves whatever image the layout supplies.
            if (entry.icon != 0)
                imageview.setImageResource(entry.icon);
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            if (entry.first)
                imageview.setVisibility(View.VISIBLE);
            else
                imageview.setVisibility(View.INVISIBLE);
            final ImageButton button = (ImageButton)view.findViewById(IdRes.detail_secondary_action);
            // The secondary button appears only when the item has a secondaryAction; otherwise it
            // is GONE (8).
            if (entry.secondaryAction != null) {
                button.setTag(entry);
                button.setOnClickListener(intentClickListener);
            } else {
                button.setVisibility(View.GONE);
            }
            break;

        // All non-zero view types share this branch. It opens action for a result and never
        // shows the secondary action.
        default:
            final ListItem entry2 = getEntry(i);
            Logger.log((new StringBuilder("label:")).append(entry2.label).append(";text:").append(entry2.value).toString());
            view = LayoutInflater.from(fragment.getActivity()).inflate(LayoutRes.contact_detail_item, viewgroup, false);
            view.setTag(entry2);
            view.setOnClickListener(activityClickListener);
            ((TextView)view.findViewById(IdRes.detail_text)).setText(entry2.value);
            ((TextView)view.findViewById(IdRes.detail_label)).setText(entry2.label);
            final ImageButton button2 = (ImageButton)view.findViewById(IdRes.detail_secondary_action);
            button2.setVisibility(View.GONE);
            ImageView imageview2 = (ImageView)view.findViewById(IdRes.detail_icon);
            if (entry2.icon != 0)
                imageview2.setImageResource(entry2.icon);
            if (entry2.first)
                imageview2.setVisibility(View.VISIBLE);
            else
                imageview2.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // This must exceed the largest viewType, so item kind values must stay within 0 to 8.
        return 9;
    }

    @Override
    public final boolean isEnabled(int i) {
        // Rows without an action are disabled, and both row click listeners also ignore
        // them.
        return getEntry(i).action != null;
    }
}

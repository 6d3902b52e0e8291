package com.galnovik.dialer.contact;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.galnovik.dialer.util.NumberFormatter;

final class PhoneNumberClickListener implements android.view.View.OnClickListener {

    final DetailAdapter adapter;

    PhoneNumberClickListener(DetailAdapter detailadapter) {
        adapter = detailadapter;
    }

    @Override
    public final void onClick(View view) {
        ListItem listitem = (ListItem)view.getTag();

        // action only gates the click. The number dialed is the row value, not anything in
        // the intent.
        if (listitem != null && listitem.action != null)
            try {
                NumberFormatter.callNumber(adapter.fragment.getActivity(), listitem.value.toString());
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
    }
}

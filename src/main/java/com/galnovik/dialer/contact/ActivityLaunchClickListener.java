package com.galnovik.dialer.contact;

import android.view.View;

final class ActivityLaunchClickListener implements android.view.View.OnClickListener {
    final DetailAdapter adapter;

    ActivityLaunchClickListener(DetailAdapter detailadapter) {
        adapter = detailadapter;
    }

    @Override
    public final void onClick(View view) {
        ListItem listitem = (ListItem)view.getTag();
        if (listitem != null && listitem.action != null)
            try {
                // The item's kind doubles as the request code, so the result can be matched to
                // the kind of row. Launch failures are swallowed.
                adapter.fragment.startActivityForResult(listitem.action, listitem.kind);
            } catch (Exception e) { }
    }
}

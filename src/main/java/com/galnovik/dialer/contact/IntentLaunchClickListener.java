/*
 * Click handler for a detail row's secondary button. It starts the tagged ListItem's
 * secondaryAction without asking for a result, ignores views with no tag or no intent, and drops
 * any launch failure.
 */
package com.galnovik.dialer.contact;

import android.view.View;

final class IntentLaunchClickListener implements android.view.View.OnClickListener {

    final DetailAdapter adapter;

    IntentLaunchClickListener(DetailAdapter detailadapter) {
        adapter = detailadapter;
    }

    @Override
    public final void onClick(View view) {
        ListItem listitem = (ListItem)view.getTag();
        if (listitem != null && listitem.secondaryAction != null)
            try {
                adapter.fragment.startActivity(listitem.secondaryAction);
            } catch (Exception e) { }
    }
}

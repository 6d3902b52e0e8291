/*
 * Toggles the clicked row's id in the SIM fragment's checkedIds and refreshes its menu after each
 * change, so a second click on the same row removes it again.
 */
package com.galnovik.dialer.contact;

import android.view.View;
import android.widget.AdapterView;
import com.belvodor.log.Logger;

final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final SimMultiChoiceFragment fragment;

    MultiChoiceItemClickListener(SimMultiChoiceFragment fragment) {
            super();
            this.fragment = fragment;
        }

    @Override
    public final void onItemClick(AdapterView adapterview, View view,
            int position, long id) {
        // The value logged under "position" is the row id.
        Logger.debug((new StringBuilder()).append("position:").append(id)
                .toString());

        if (this.fragment.checkedIds.contains(id)) {
            this.fragment.checkedIds.remove(Long.valueOf(id));
            this.fragment.refreshMenu();
        } else {
            this.fragment.checkedIds.add(Long.valueOf(id));
            this.fragment.refreshMenu();
        }
    }
}

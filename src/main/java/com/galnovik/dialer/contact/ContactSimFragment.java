/*
 * Fills in the hooks of ContactChoiceFragment for copying to the SIM: its own adapter, click
 * listener and titles, and onChosen, which starts DeleteContactsTask with the chosen ids and the
 * SIM id. The task's result passes through taskCallback to resultListener.
 */
package com.galnovik.dialer.contact;

import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.belvodor.io.ResultCallback;
import com.galnovik.dialer.StringRes;

/**
 * Copies contacts to the SIM: the copy item writes the chosen ones' numbers to the SIM of the
 * argument "extra_gemini_sim_id" through DeleteContactsTask.
 */
public class ContactSimFragment extends ContactChoiceFragment {
    final ResultCallback resultListener = new ContactSimResultListener(this);
    /** DeleteContactsTask reports here; the result goes on to resultListener. */
    private final ResultCallback taskCallback = new ResultCallback() {
        @Override
        public void onResult(int code, String msg, Object data) {
            // Forwards every result unchanged.
            resultListener.onResult(code, msg, data);
        }
    };

    @Override
    CursorAdapter createAdapter() {
        return new ContactSimAdapter(this, context);
    }

    @Override
    AdapterView.OnItemClickListener createItemClickListener() {
        return new ContactSimItemClickListener(this);
    }

    @Override
    int getTitleRes() {
        return StringRes.copy_to_sim_title;
    }

    @Override
    int getActionTitleRes() {
        return StringRes.menu_copy_to_sim;
    }

    @Override
    void onChosen(long[] ids) {
        // Without arguments, or without the key, SIM id 0 is used.
        int simId = getArguments() == null ? 0 : getArguments().getInt("extra_gemini_sim_id", 0);
        new DeleteContactsTask(context, ids, simId, taskCallback).execute(new Void[0]);
    }

    /**
     * This method and the two below pass through to inherited methods under other names.
     */
    final void onItemBound(int position, long id) {
        onBindItem(position, id);
    }

    final boolean isSearchMode() {
        return isSelectionMode();
    }

    final String getQuery() {
        return getSearchQuery();
    }
}

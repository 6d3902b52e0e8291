/*
 * Lists the call log rows that match a set of phone numbers. setNumber and setPhoneNumbers replace
 * the set and restart the loader once the adapter exists; onActivityCreated starts the loader only
 * if numbers were given before it ran. The static helpers turn numbers into min-match keys and a
 * LIKE selection. A tapped row opens a one-item dialog whose listener gets the row id.
 */
package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.widget.ListView;

import belvodor.app.ViewPagerListFragment;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.util.DialerPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The call log page of the detail: the calls of a number, or of all the numbers of a contact,
 * newest first. A tapped call offers to delete it.
 */
public class CallDetailFragment extends ViewPagerListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_CALLS = 20;

    /**
     * A raw list of String numbers; order is kept and duplicates are not removed here.
     */
    private final ArrayList numbers = new ArrayList();
    private CallLogAdapter adapter;

    /** The number whose calls to show; null shows none until setPhoneNumbers. */
    public final void setNumber(String number) {
        numbers.clear();
        if (number != null) {
            numbers.add(number);
        }
        reload();
    }

    /** The numbers of a contact: the page shows the calls of each. */
    public final void setPhoneNumbers(List phoneNumbers) {
        numbers.clear();
        numbers.addAll(phoneNumbers);
        reload();
    }

    private void reload() {
        // Before onActivityCreated the adapter is null, so the numbers are only stored and loading
        // starts there. An empty list does not restart the loader, so the previous rows stay on
        // screen.
        if (adapter != null && !numbers.isEmpty()) {
            getLoaderManager().restartLoader(LOADER_CALLS, null, this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CallLogAdapter(this, getActivity());
        setListAdapter(adapter);
        setEmptyText(getString(StringRes.emptyCallLog));
        // With no numbers no loader starts, and the list is shown empty with the empty-call-log
        // text.
        if (numbers.isEmpty()) {
            setListShown(true);
        } else {
            getLoaderManager().initLoader(LOADER_CALLS, null, this);
        }
    }

    @Override
    public void onListItemClick(ListView list, int position, long id) {
        new belvodor.app.ChainedDialogBuilder(getActivity())
                .setTitle(adapter.getNumber(position))
                .setItems(new CharSequence[] {getString(StringRes.menuDeleteCallLog)}, new DeleteCallListener(this, id))
                .show();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A copy, so later setNumber or setPhoneNumbers calls do not change the list this loader
        // was given.
        return new CallLogLoader(getActivity(), new ArrayList(numbers));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /** The min-match key (the last digits) of each number, once each. */
    static ArrayList normalizeNumbers(ArrayList numbers) {
        ArrayList keys = new ArrayList();
        for (Object number : numbers) {
            // Example: two spellings of one number that give the same min-match key produce a
            // single entry; an empty key is dropped.
            String key = DialerPreferences.getMinMatch((String) number);
            if (!TextUtils.isEmpty(key) && !keys.contains(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Calls whose number ends with one of the keys (their arguments: buildSelectionArgs). */
    static String buildSelection(ArrayList keys) {
        if (keys.isEmpty()) {
            // No keys gives the always-false SQL clause 0, so the query matches no calls instead
            // of all of them.
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                sb.append(" OR ");
            }
            // One placeholder per key, joined by OR; for example, two keys give number LIKE ? OR
            // number LIKE ?.
            sb.append(Calls.NUMBER).append(" LIKE ?");
        }
        return sb.toString();
    }

    static String[] buildSelectionArgs(ArrayList keys) {
        String[] args = new String[keys.size()];
        for (int i = 0; i < args.length; i++) {
            // A leading % makes each pattern a suffix match: key 5551234 becomes %5551234, which
            // matches any number ending in those digits.
            args[i] = "%" + keys.get(i);
        }
        return args;
    }

    /** True for a number that is one of the numbers, or has the same min-match key as one. */
    static boolean matchesNumber(String number, ArrayList numbers, ArrayList keys) {
        if (number == null) {
            return false;
        }
        // Tries an exact match first; otherwise it compares the number's min-match key, so a
        // differently formatted number still matches.
        return numbers.contains(number) || keys.contains(DialerPreferences.getMinMatch(number));
    }
}

/*
 * Lists every phone number in the contacts as its own row, keeps the chosen rows' _ids in
 * selectedIds, and rebuilds the confirm item whenever the choice changes. The phone rows load
 * through a CursorLoader once the adapter is set. The adapter and the click listener read and
 * change the shared selection through the package-level methods. getSelectedNumbers turns the
 * chosen ids back into numbers by walking the loaded cursor, and confirming goes through a dialog
 * to InterceptSaveListener.
 */
package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import belvodor.app.ActionMenu;
import belvodor.app.ListFragment;

import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.StringRes;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Picks contacts' numbers for the blacklist: each phone number of the contacts is a row, a tap
 * chooses or unchooses it, and the confirm item asks before InterceptSaveListener blocks them.
 */
public class ContactInterceptChoiceFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Item id of the confirm entry in the action menu; onOptionsItemSelected matches on it.
     */
    private static final int MENU_CONFIRM = 100;

    /** The phone rows chosen, by _id. */
    final HashSet selectedIds = new HashSet();
    /** The row id shown at each position, as the rows are bound. */
    private final SparseArray<Long> idsByPosition = new SparseArray<Long>();
    private ContactInterceptAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(StringRes.add_to_blacklist);
        adapter = new ContactInterceptAdapter(this, getActivity());
        setListAdapter(adapter);
        getListView().setOnItemClickListener(new ContactItemClickListener(this));
        completeViewSetup();
        // Runs before any row loads, so the confirm item starts disabled while selectedIds is
        // empty.
        updateSelection();
        // Started last, after the adapter exists, because onLoadFinished hands the cursor straight
        // to it.
        getLoaderManager().initLoader(0, null, this);
    }

    final void mapPositionToId(int position, long id) {
        idsByPosition.put(position, id);
    }

    final boolean isChoiceMode() {
        return true;
    }

    final HashSet getCheckedIds() {
        return selectedIds;
    }

    /** Redraws the rows and the confirm item after the choice changed. */
    final void updateSelection() {
        adapter.notifyDataSetChanged();
        Menu menu = new ActionMenu(getActivity());
        MenuItem confirm = menu.add(101, MENU_CONFIRM, 0, StringRes.menuConfirm);
        confirm.setIcon(IconRes.menuConfirmIcon);
        // Disabled while nothing is chosen; onOptionsItemSelected checks the set again and shows a
        // toast instead of the dialog.
        confirm.setEnabled(!selectedIds.isEmpty());
        setActionMenuVisible(true);
        updateActionMenu(actionTopBar, menu);
    }

    /** The numbers of the chosen rows. */
    final ArrayList<String> getSelectedNumbers() {
        ArrayList<String> numbers = new ArrayList<String>();
        Cursor cursor = adapter.getCursor();
        if (cursor != null) {
            // moveToPosition returns false once i passes the last row, which ends the walk: a
            // cursor of 3 rows stops at i = 3, leaving the cursor's position moved.
            for (int i = 0; cursor.moveToPosition(i); i++) {
                // A contact with two numbers has two phone rows with different _ids, so choosing
                // one row adds only that number.
                if (selectedIds.contains(cursor.getLong(ContactQuery.ID))) {
                    // Column 2 of ContactQuery.PROJECTION is the value taken for each chosen row.
                    numbers.add(cursor.getString(2));
                }
            }
        }
        return numbers;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_CONFIRM) {
            return false;
        }
        if (selectedIds.isEmpty()) {
            Toast.makeText(getActivity(), StringRes.no_contact_selected, Toast.LENGTH_LONG).show();
            return true;
        }
        showConfirmDialog(getString(StringRes.add_to_blacklist), null, new InterceptSaveListener(this), null);
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries phone data rows, not contacts, so each number is one row, sorted by the
        // contact's primary sort key.
        return new CursorLoader(getActivity(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactQuery.PROJECTION, null, null, ContactsContract.Contacts.SORT_KEY_PRIMARY);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.changeCursor(cursor);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor when the loader resets, so the adapter no longer reads it.
        adapter.changeCursor(null);
    }
}

/*
 * Lists all contacts by primary sort key through loader 0 and lets the user build up a set of
 * contact ids to delete. The adapter reads checkedIds while binding, and the click listener and
 * the menu items change it. refreshMenu follows each change so the rows and the enabled states of
 * the menu catch up. Delete copies the set into an array and passes it to
 * ContactDeleteConfirmListener behind a confirm dialog. Every finished load redraws the list and
 * the menu.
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

import com.belvodor.io.ResultCallback;
import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.StringRes;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Deletes many contacts at once: a tap chooses or unchooses a contact, the delete item asks before
 * ContactDeleteConfirmListener deletes the chosen ones, and the list reloads as they go.
 */
public class ContactDeleteFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The contact rows of the pickers: the adapters read 0 the id, 1 the name, 2 the photo id and 5
     * the lookup key.
     */
    static final String[] PROJECTION = {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.DISPLAY_NAME_SOURCE, ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.LOOKUP_KEY};

    private static final int MENU_DELETE = 100;
    private static final int MENU_SELECT_ALL = 101;
    private static final int MENU_DESELECT_ALL = 102;

    /** The chosen contacts, by id; the result callback empties it after a delete. */
    final HashSet checkedIds = new HashSet();
    /**
     * This is the same set object as checkedIds under a second name, so a change made through
     * either name shows in both.
     */
    final HashSet selectedIds = checkedIds;
    final ResultCallback callback = new ContactDeleteResultCallback(this);
    ContactDeleteAdapter adapter;
    /** The contact id shown at each position, as the rows are bound. */
    private final SparseArray<Long> idsByPosition = new SparseArray<Long>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(StringRes.delete_contacts_title);
        // The adapter has to exist before refreshMenu runs below, because refreshMenu calls
        // notifyDataSetChanged on it.
        adapter = new ContactDeleteAdapter(this, getActivity());
        setListAdapter(adapter);
        getListView().setOnItemClickListener(new ContactDeleteItemClickListener(this));
        completeViewSetup();
        refreshMenu();
        getLoaderManager().initLoader(0, null, this);
    }

    final void recordPosition(int position, long id) {
        // put replaces any id stored earlier at the same position, so after a reload each position
        // maps to the id bound there last.
        idsByPosition.put(position, id);
    }

    final boolean isCheckable() {
        // This always returns true, so the adapter always hands the rows the set and shows their
        // phone numbers.
        return true;
    }

    final HashSet getCheckedState() {
        return checkedIds;
    }

    /** Redraws the rows and the menu after the choice changed: delete needs a chosen contact. */
    final void refreshMenu() {
        adapter.notifyDataSetChanged();
        Menu menu = new ActionMenu(getActivity());
        MenuItem delete = menu.add(101, MENU_DELETE, 0, StringRes.delete);
        delete.setIcon(IconRes.ic_menu_delete);
        // Delete and deselect all are disabled while nothing is chosen; select all stays enabled
        // even when every contact is chosen.
        delete.setEnabled(!checkedIds.isEmpty());
        menu.add(101, MENU_SELECT_ALL, 1, StringRes.select_all);
        menu.add(101, MENU_DESELECT_ALL, 2, StringRes.deselect_all).setEnabled(!checkedIds.isEmpty());
        setActionMenuVisible(true);
        updateActionMenu(actionTopBar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_DELETE:
                // With an empty set the user gets a toast and no dialog opens.
                if (checkedIds.isEmpty()) {
                    Toast.makeText(getActivity(), StringRes.no_contact_selected, Toast.LENGTH_LONG).show();
                    return true;
                }
                long[] ids = new long[checkedIds.size()];
                Iterator iterator = checkedIds.iterator();
                for (int i = 0; iterator.hasNext(); i++) {
                    ids[i] = ((Long) iterator.next()).longValue();
                }
                // The count in the message is the array's length, so three chosen contacts show 3.
                // Nothing is deleted until the confirm listener runs.
                showConfirmDialog(getString(StringRes.delete_contacts_title),
                        getString(StringRes.delete_contacts_message, ids.length),
                        new ContactDeleteConfirmListener(this, ids), null);
                return true;
            case MENU_SELECT_ALL:
                Cursor cursor = adapter.getCursor();
                if (cursor != null) {
                    // moveToPosition returns false past the last row, which ends the loop. Ids are
                    // added as Long, so ids already chosen collapse in the set. This moves the
                    // adapter's own cursor; CursorAdapter moves it to the wanted position before
                    // each bind.
                    for (int i = 0; cursor.moveToPosition(i); i++) {
                        checkedIds.add(Long.valueOf(cursor.getLong(0)));
                    }
                }
                refreshMenu();
                return true;
            case MENU_DESELECT_ALL:
                // This empties the set the rows read, so the redraw in refreshMenu unticks every
                // box.
                checkedIds.clear();
                refreshMenu();
                return true;
            default:
                return false;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), ContactsContract.Contacts.CONTENT_URI, PROJECTION, null,
                null, ContactsContract.Contacts.SORT_KEY_PRIMARY);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // CursorLoader watches the contacts URI, so after a delete a new cursor arrives here.
        // changeCursor also closes the old one.
        adapter.changeCursor(cursor);
        setListShown(true);
        // Refreshing the menu here keeps the enabled state of delete correct after each reload.
        refreshMenu();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }
}

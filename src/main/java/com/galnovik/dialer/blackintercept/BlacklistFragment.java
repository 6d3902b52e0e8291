/*
 * Lists blacklisted numbers from CallBlockChecker.BLACKLIST_URI through a restartable loader, with
 * names that BlacklistCursorLoader puts into numberNames, a map shared with BlackInterceptAdapter.
 * Tapping a row offers an unblock item handled by BlacklistItemClickListener. The panel menu's add
 * item opens a four-way choice handled by BlacklistAddChoiceListener. An observer on the contacts
 * URI, registered when the view is created and unregistered when it is destroyed, restarts the
 * loader so names follow contact edits.
 */
package com.galnovik.dialer.blackintercept;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import belvodor.app.AlertDialogBuilder;
import belvodor.app.ListFragment;
import belvodor.app.PanelMenu;

import com.galnovik.dialer.R;
import com.galnovik.os.intercept.CallBlockChecker;

import java.util.HashMap;

public class BlacklistFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id used by every restartLoader call here; onCreateLoader does not look at it.
     */
    private static final int LOADER_ID = 100;

    private BlackInterceptAdapter adapter;
    private BlacklistChangeObserver contentObserver;
    /**
     * Owned here, read by the adapter and refilled in place by the loader on delivery; this same
     * instance must stay for both to share it.
     */
    final HashMap<String, String> numberNames = new HashMap<String, String>();

    final void reloadLoader() {
        if (isAdded()) { // Check if the fragment is currently added to its activity
            // restartLoader drops any load in progress and starts a new one, so each observer
            // callback leads to a fresh query.
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new BlacklistCursorLoader(this, getActivity(), CallBlockChecker.BLACKLIST_URI);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty result leaves the list showing the loading text set in onViewCreated.
        setListShown(true);
        adapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter holds no reference to it once the loader resets.
        adapter.changeCursor(null);
    }

    @Override
    public final void onListItemClick(ListView parent, int position, long id) {
        // The row id from the adapter, not the list's id argument, is what the unblock listener
        // deletes.
        final long rowId = adapter.getRowId(position);
        final AlertDialogBuilder builder =
            new AlertDialogBuilder(getActivity());
        builder.setItems(new String[] { this.getString(R.string.unblock) },
                new BlacklistItemClickListener(this, rowId));
        builder.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.menu_blacklist);
        setEmptyText(getString(R.string.loading));
        adapter = new BlackInterceptAdapter(getActivity(), numberNames);
        getListView().setAdapter(adapter);
        getListView().setItemsCanFocus(false);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
        getListView().setDividerHeight(1);

        // The adapter must exist before the load starts, since onLoadFinished hands the cursor
        // straight to it.
        reloadLoader();

        // The observer object is kept across view recreation and registered again each time the
        // view is created.
        if (contentObserver == null) {
            contentObserver = new BlacklistChangeObserver(this, new Handler());
        }
        mContext.getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, true, contentObserver);

        buildOptionsMenu();
        buildOptionsMenu();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (contentObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(contentObserver);
        }
        super.onDestroyView();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        // 100 is the item id given to the add item in buildOptionsMenu.
        case 100:
            final String[] items = new String[] {
                    getString(R.string.menu_add_contact),
                    getString(R.string.menu_add_calllog),
                    getString(R.string.menu_add_sms),
                    getString(R.string.menu_add_number_input) };
            final AlertDialogBuilder builder =
                new AlertDialogBuilder(mContext);
            builder.setTitle(R.string.add_blacklist);
            builder.setItems(items,
                    new BlacklistAddChoiceListener(this));
            builder.show();
            break;
        default:
            handled = false;
            break;
        }
        return handled;
    }
    
    /**
     * Hides the action menu and installs a panel menu holding a single add item, group 101 and id
     * 100, then refreshes the panel.
     */
    private void buildOptionsMenu() {
        setActionMenuVisible(false);
        final Menu optionsMenu = new PanelMenu(getActivity());
        optionsMenu.add(101, 100, 0, R.string.menu_add_interceptor).setIcon(R.drawable.menu_add);
        setPanelMenu(optionsMenu);
        updatePanel();
    }
}

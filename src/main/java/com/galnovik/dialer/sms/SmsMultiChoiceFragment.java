/*
 * Lets the user pick conversations from a multiple-choice list and confirm their deletion.
 * initLoader starts RecipientCursorLoader, which fills addressById and contactNameByAddress;
 * onLoadFinished then records each row's id in threadIds and hands the cursor to
 * RecipientCursorAdapter. Taps and the select all and unselect all items keep checkedItems in step
 * with the list, and updateMenu rebuilds the panel menu from it. The delete item opens a dialog
 * whose DeleteConfirmListener reads checkedItems.
 */
package com.galnovik.dialer.sms;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import belvodor.app.ListFragment;
import belvodor.app.SimpleMenu;

import com.belvodor.core.Logger;
import com.galnovik.dialer.ColorRes;
import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.StringRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class SmsMultiChoiceFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks, AbsListView.OnScrollListener {
    /**
     * Filled by RecipientCursorLoader during its background load; the adapter and the select paths
     * read it to find a row's address.
     */
    final HashMap addressById = new HashMap();
    final HashMap contactNameByAddress = new HashMap();
    /**
     * Key: the first id in a row's column 3; value: that id's address from addressById, which may
     * be null.
     */
    final HashMap checkedItems = new HashMap();
    private RecipientCursorAdapter adapter;

    /**
     * Row ids in cursor order, so index i is list position i; select all and unselect all walk it.
     */
    private final List threadIds = new ArrayList();

    // update menu options
    private void updateMenu() {
        // Rebuilds the whole menu each time: unselect all and delete are enabled only when
        // something is checked, and select all is disabled when there are no rows.
        setPanelMenuVisible(true);
        Menu menu = new SimpleMenu(getActivity());

        MenuItem cancleButton = menu.add(101, 106,
                0, StringRes.unselect_all);
        if (checkedItems.isEmpty()) {
            Logger.debug("cancle is not enable");
            cancleButton.setEnabled(false);
        } else {
            Logger.debug("cancle is enable");
            cancleButton.setEnabled(true);
        }

        MenuItem selectButton = menu.add(101, 107,
                0, StringRes.select_all);
        if (threadIds.isEmpty()) {
            selectButton.setEnabled(false);
        }

        MenuItem deleteButton = menu.add(101, 100,
                0, StringRes.delete);
        deleteButton.setIcon(IconRes.ic_menu_delete);
        if (checkedItems.isEmpty()) {
            deleteButton.setEnabled(false);
        }

        updatePanelMenu(mContext, menu);
    }

    @Override
    public final void onListItemClick(ListView l, int position, long id) {
        // Reads the list's own check state for the row and mirrors it into checkedItems.
        if (l.isItemChecked(position)) {
            long threadId = adapter.getThreadId(position);
            checkedItems.put(threadId, addressById.get(threadId));
        } else {
            checkedItems.remove(adapter.getThreadId(position));
        }
        updateMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(StringRes.sms_delete_title);
        setSubtitle(getString(StringRes.sms_delete_subtitle));

        adapter = new RecipientCursorAdapter(this, getActivity());
        getListView().setAdapter(adapter);
        getListView().setOnScrollListener(this);
        getListView().setItemsCanFocus(false);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        getListView().setDivider(
                new ColorDrawable(getResources().getColor(ColorRes.list_divider)));
        getListView().setDividerHeight(1);

        // Starts the load that ends in onLoadFinished; onCreateLoader ignores the id.
        getLoaderManager().initLoader(90, null, this);
        // add option menu
        setPanelMenuVisible(true);
        Menu menu = new SimpleMenu(getActivity());

        MenuItem cancleButton = menu.add(101, 106,
                0, StringRes.unselect_all);
        // On a first creation checkedItems and threadIds are empty, so all three items start
        // disabled until onLoadFinished calls updateMenu.
        if (checkedItems.isEmpty()) {
            Logger.debug("cancle is not enable");
            cancleButton.setEnabled(false);
        } else {
            Logger.debug("cancle is enable");
            cancleButton.setEnabled(true);
        }

        MenuItem selectButton = menu.add(101, 107,
                0, StringRes.select_all);
        if (threadIds.isEmpty()) {
            selectButton.setEnabled(false);
        }

        MenuItem deleteButton = menu.add(101, 100,
                0, StringRes.delete);
        deleteButton.setIcon(IconRes.ic_menu_delete);
        if (checkedItems.isEmpty()) {
            deleteButton.setEnabled(false);
        }
        // createPanelMenu is used for this first build; later rebuilds go through updatePanelMenu.
        createPanelMenu(menu);

        showLoading();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the delete item returns true; unselect all, select all and unknown ids return
        // false.
        boolean ret = false;
        switch (item.getItemId()) {
            case 106:
                for (int i = 0; i < threadIds.size(); i++) {
                    getListView().setItemChecked(i, false);
                }

                checkedItems.clear();
                updateMenu();
                break;
            case 107: {
                // Example: with three rows, positions 0 to 2 are checked and three entries keyed
                // by threadIds.get(0) to threadIds.get(2) are put in checkedItems.
                for (int i = 0; i < threadIds.size(); i++) {
                    getListView().setItemChecked(i, true);
                    long threadId = (Long) threadIds.get(i);
                    String addr = (String) addressById.get(threadId);
                    checkedItems.put(threadId, addr);
                }
                updateMenu();
                break;
            }
            case 100: {
                // If nothing is checked, delete shows a message instead of the dialog.
                if (checkedItems.isEmpty()) {
                    Toast.makeText(getActivity(), StringRes.sms_none_selected,
                            Toast.LENGTH_LONG).show();
                    ret = true;
                } else {
                    showConfirmDialog(getResources().getString(StringRes.sms_delete_title),
                            getResources().getString(StringRes.sms_delete_message),
                            new DeleteConfirmListener(this), null);
                    ret = true;
                }

                break;
            }
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Selects only conversations whose recipient ids are above 0, newest first.
        return new RecipientCursorLoader(this, getActivity(), ConversationQuery.URI,
                ConversationQuery.PROJECTION, "recipient_ids > 0", "date DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor c = (Cursor) data;
        // Rebuilt on each load so that positions match the new cursor; a null cursor leaves it
        // empty, and the list is shown with no rows.
        threadIds.clear();
        if (c != null) {
            while (c.moveToNext()) {
                String idStr = c.getString(3);
                String[] ids = idStr.split(" ");
                // Uses the same first-token parse as RecipientCursorAdapter.getThreadId, so both
                // give the same id for a position.
                threadIds.add(Long.parseLong(ids[0]));
            }
        }
        adapter.changeCursor(c);
        // Replaces the loading view started in onViewCreated.
        setListShown(true);
        updateMenu();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor so the adapter stops reading one the loader is about to release.
        adapter.changeCursor(null);
    }
}

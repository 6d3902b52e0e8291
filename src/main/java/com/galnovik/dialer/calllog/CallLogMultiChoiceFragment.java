/*
 * Shows the call log as a multiple-choice list and lets the user pick entries whose numbers are
 * then handed to ConfirmDeleteListener. onViewCreated sets up the list and starts the loader;
 * onLoadFinished fills allNumbers from the cursor in row order and gives the cursor to the
 * adapter. Clicks and the select-all and cancel menu items keep checkedItems, a map from row id to
 * number, in step with the list's check state, and each change rebuilds the action menu so its
 * items are enabled only when they have something to act on.
 */
package com.galnovik.dialer.calllog;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import belvodor.app.ActionMenu;
import belvodor.app.ListFragment;

import com.belvodor.core.Logger;
import com.galnovik.dialer.ColorRes;
import com.galnovik.dialer.StringRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogMultiChoiceFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks{

    private CallLogAdapter adapter;
    
    /**
     * Keys are row ids as Long and values the row's number; keying by id means one row is never
     * counted twice.
     */
    final HashMap checkedItems = new HashMap();
    /**
     * Numbers in cursor row order, so index i here is list position i in the select-all and cancel
     * loops.
     */
    private final List allNumbers = new ArrayList();
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(StringRes.callLogPickerTitle);
        setEmptyMessage(getString(StringRes.emptyCallLog));
        adapter = new CallLogAdapter(getActivity());
        getContentListView().setAdapter(adapter);
        getContentListView().setItemsCanFocus(false);
        getContentListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getContentListView().setDivider(new ColorDrawable(getResources().getColor(ColorRes.listDividerColor)));
        getContentListView().setDividerHeight(1);
        // Loader id 80; results arrive in onLoadFinished.
        getLoaderManager().initLoader(80, null, this);
        
        setActionMenuVisible(true);
        Menu m = new ActionMenu(getActivity());
        MenuItem mi = m.add(101, 106, 0, com.galnovik.dialer.StringRes.cancelSelection);
        if (checkedItems.isEmpty()) {
            Logger.debug("cancle is not enable");
            mi.setEnabled(false);
        }else{
            Logger.debug("cancle is enable");
            mi.setEnabled(true);
        }
        MenuItem mo = m.add(101, 107, 0, com.galnovik.dialer.StringRes.selectAll);
        // allNumbers is still empty before the first load, so select all starts disabled until
        // updateMenu runs after loading.
        if (allNumbers.isEmpty()) {
            mo.setEnabled(false);
        }
        MenuItem mit = m.add(101, 100, 0, com.galnovik.dialer.StringRes.menuConfirm);
        mit.setIcon(com.galnovik.dialer.IconRes.menuConfirmIcon);
        if (checkedItems.isEmpty()) {
            mit.setEnabled(false);
        }
        createActionMenu(m);
        completeViewSetup();
    }
    
    @Override
    public final void onListItemClick(ListView l, int position, long id) {
        // The ListView has already toggled the row, so its new state decides whether to add or
        // drop it; put boxes id as a Long, matching the Long.valueOf key used to remove it.
        if (l.isItemChecked(position)) {
            checkedItems.put(id, adapter.getNumber(position));
        } else {
            checkedItems.remove(Long.valueOf(id));
        }
        updateMenu();
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new CallLogLoader(this, getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        Cursor cursor = (Cursor) obj;
        // Cleared first so a reload does not keep numbers from the previous cursor.
        allNumbers.clear();
        if(cursor != null){
            while(cursor.moveToNext()){
                String number = cursor.getString(5);
                allNumbers.add(number);
            }
        }
        adapter.changeCursor(cursor);
        showList(true);
        updateMenu();
    }

    /**
     * Builds the same three items as onViewCreated but replaces the existing menu; cancel and
     * confirm need at least one checked row, select all needs at least one loaded number.
     */
    private void updateMenu() {
        setActionMenuVisible(true);
        Menu m = new ActionMenu(getActivity());
        MenuItem mi = m.add(101, 106, 0, com.galnovik.dialer.StringRes.cancelSelection);
        if (checkedItems.isEmpty()) {
            Logger.debug("cancle is not enable");
            mi.setEnabled(false);
        }else{
            Logger.debug("cancle is enable");
            mi.setEnabled(true);
        }
        MenuItem mo = m.add(101, 107, 0, com.galnovik.dialer.StringRes.selectAll);
        if (allNumbers.isEmpty()) {
            mo.setEnabled(false);
        }
        MenuItem mit = m.add(101, 100, 0, com.galnovik.dialer.StringRes.menuConfirm);
        mit.setIcon(com.galnovik.dialer.IconRes.menuConfirmIcon);
        if (checkedItems.isEmpty()) {
            mit.setEnabled(false);
        }
        updateActionMenu(actionTopBar, m);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.changeCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 106 clears every check and the map.
        if (id == 106) { 
            for (int i = 0; i < allNumbers.size(); i++) {
                getContentListView().setItemChecked(i, false);
            }
            checkedItems.clear();
            updateMenu();
        } else if (id == 107) { 
            for (int i = 0; i < allNumbers.size(); i++) {
                getContentListView().setItemChecked(i, true);
                String simpleNumber = (String) allNumbers.get(i);
                Logger.debug("call log id:" + i + ";number:" + simpleNumber);
                // Uses the adapter's row id as key, the same key a click on that row produces, so
                // a later click replaces the entry instead of adding another.
                checkedItems.put(Long.valueOf(adapter.getItemId(i)), simpleNumber);
            }
            updateMenu();
        } else if(id == 100){
            // Nothing checked: a toast explains and the item still counts as handled.
            if(checkedItems.isEmpty()){
                Toast.makeText(getActivity(), com.galnovik.dialer.StringRes.noItemSelected, Toast.LENGTH_LONG).show();
                return true;
            }
            // The listener reads checkedItems when the dialog is confirmed, not now.
            showConfirmDialog(getResources().getString(com.galnovik.dialer.StringRes.callLogPickerTitle), getResources().getString(com.galnovik.dialer.StringRes.callLogPickerMessage), new ConfirmDeleteListener(this), null);
            return true;
        }
        // Other ids are left to the default handling.
        return false;
    }
}

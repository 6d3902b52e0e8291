/*
 * Lists intercepted SMS from SmsDao.SMS_URI, newest first, through an SmsCursorLoader that shares
 * numberNames with SmsAdapter. A tap and a long press both open the same two-item dialog,
 * intercept or view in messages. SmsOptionsListener handles the choice with the sender address, a
 * fixed label and the row id. An observer on the contacts URI is registered in onCreate and
 * removed in onDestroy.
 */
package com.galnovik.dialer.blackintercept;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import belvodor.app.AlertDialogBuilder;
import belvodor.app.ListFragment;

import com.galnovik.dialer.R;

import java.util.HashMap;

public class SmsInterceptFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemLongClickListener {

    /**
     * Each fragment has its own LoaderManager, so reusing 100 here does not clash with the call
     * list's loader.
     */
    private static final int LOADER_ID = 100;
    
    private SmsContentObserver contentObserver;
    private SmsAdapter adapter;
    final HashMap<String, String> numberNames = new HashMap<String, String>();
    
    final void reloadLoader() {
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public final void onListItemClick(ListView parent, int position, long id) {
        // The sender comes from the adapter at that position, and id is the list's row id for the
        // item.
        final String number = adapter.getAddress(position);
        showMessageOptions(number, id);
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentObserver = new SmsContentObserver(this, new Handler());
        getActivity().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SmsAdapter(getActivity(), numberNames);
        setListAdapter(adapter);
        setListShown(true);
        getListView().setOnItemLongClickListener(this);
        // Started after the adapter exists, since onLoadFinished hands the cursor straight to it.
        reloadLoader();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new SmsCursorLoader(this, getActivity(), SmsDao.SMS_URI, SmsProjection.COLUMNS, "date DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
        if (data.getCount() == 0) {
            setEmptyText(getString(R.string.interceptor_empty));
        } else {
            setEmptyText(null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }
    
    private void showMessageOptions(final String number, final long recordId) {
        // The label passed as name is the fixed intercepted-SMS string, not a contact name from
        // numberNames.
        final String name = getString(R.string.intercepted_sms_label);
        // Option order fixes the which indexes that SmsOptionsListener receives: 0 is intercept
        // and 1 is view in messages.
        final String[] options = {getString(R.string.intercept), getString(R.string.view_in_message)};
        final AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
        builder.setItems(options, new SmsOptionsListener(this, number, name, recordId));
        builder.show();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        final String number = adapter.getAddress(position);
        showMessageOptions(number, id);
        // Returning true consumes the long press so the tap handler does not show the dialog a
        // second time.
        return true;
    }
}

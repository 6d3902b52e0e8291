/*
 * Lists intercepted incoming calls from IncomingCallDao.INCOMING_CALL_URI, newest first, through
 * an IncomingCursorLoader that shares numberNames with CallRecordAdapter. A tap and a long press
 * both offer a one-item intercept dialog for the row's number and id, handled by
 * IncomingConfirmListener and IncomingBlockConfirmListener respectively. An observer on the
 * contacts URI is registered in onCreate and removed in onDestroy.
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

public class IncomingInterceptFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemLongClickListener {
    
    /**
     * Same value as the other fragments' loader ids; each fragment has its own LoaderManager, so
     * they do not clash.
     */
    private static final int LOADER_ID = 100;
    private IncomingContentObserver contentObserver;
    private CallRecordAdapter adapter;
    final HashMap<String, String> numberNames = new HashMap<String, String>();
    
    /**
     * Called from onActivityCreated; restarting discards any load still in progress.
     */
    final void reloadLoader() {
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public final void onListItemClick(ListView parent, int position, long id) {
        final String number = adapter.getNumber(position);
        final AlertDialogBuilder builder =
            new AlertDialogBuilder(getActivity());
        builder.setItems(new String[] { this.getString(R.string.intercept) },
                new IncomingConfirmListener(this, number, id));
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the registration spans any recreation of
        // the view.
        contentObserver = new IncomingContentObserver(this, new Handler());
        getActivity().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must be set before reloadLoader, since onLoadFinished passes the cursor
        // straight to it.
        adapter = new CallRecordAdapter(getActivity(), numberNames);
        setListAdapter(adapter);
        setListShown(true);
        getListView().setOnItemLongClickListener(this);
        reloadLoader();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new IncomingCursorLoader(this, getActivity(), IncomingCallDao.INCOMING_CALL_URI, IncomingProjection.PROJECTION, "date DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
        // An empty result shows the no-interceptions text; otherwise the empty text is cleared.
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

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        final String number = adapter.getNumber(position);
        new AlertDialogBuilder(mContext)
            .setItems(new String[] { this.getString(R.string.intercept) },
                    new IncomingBlockConfirmListener(this, number, id)).show();
        // Returning true consumes the long press so it does not also fire onListItemClick.
        return true;
    }

}

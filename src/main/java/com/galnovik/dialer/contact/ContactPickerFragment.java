/*
 * Drives a contact list from the search box. Every edit stores the trimmed text in query, sets
 * searchMode and restarts loader 0, and onCreateLoader reads those two fields to build the filter.
 * The adapter receives each cursor and supplies the lookup URI for a tapped position, which ends
 * the activity with RESULT_OK. Photo loading in the adapter is paused while the fragment is not
 * resumed.
 */
package com.galnovik.dialer.contact;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import belvodor.app.Fragment;

import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.R;

/**
 * Picks a contact: the contacts by name, narrowed to the names holding what is typed in the search
 * box (coloured in the rows). The tapped contact's lookup URI is the host activity's result.
 */
public class ContactPickerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Set together with query before each restart; onCreateLoader filters only when this is true.
     */
    boolean searchMode;
    String query;
    private ListView listView;
    private ContactPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_picker, container, false);
        listView = (ListView) view.findViewById(IdRes.list);
        ((EditText) view.findViewById(IdRes.search_edit)).addTextChangedListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ContactPickerAdapter(this, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first load runs with searchMode false, so it lists all contacts.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.resumeImages();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pauseImages();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        if (searchMode) {
            selection = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
            // Example: typing " ann " stores "ann" and matches display names containing it
            // anywhere, such as "Joanna"; the text is a bound argument, not part of the SQL
            // string.
            selectionArgs = new String[] {"%" + query + "%"};
        }
        return new CursorLoader(context, ContactsContract.Contacts.CONTENT_URI, ContactColumns.PROJECTION,
                selection, selectionArgs, ContactsContract.Contacts.SORT_KEY_PRIMARY);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Uri uri = adapter.getLookupUri(position);
        Activity activity = getActivity();
        // The picked contact's lookup URI travels as the result Intent's data, and the activity
        // closes at once.
        activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
        activity.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        query = s.toString().trim();
        // Whitespace-only text trims to empty, which turns the filter off and lists all contacts
        // again.
        searchMode = !TextUtils.isEmpty(query);
        // Restart rather than init, so a new loader is built from the fields just set.
        getLoaderManager().restartLoader(0, null, this);
    }
}

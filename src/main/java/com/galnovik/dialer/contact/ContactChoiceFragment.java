/*
 * Base for the screens that choose several contacts for one action. onCreateView builds the list,
 * the empty view and the search box. onViewCreated then sets the title, draws the action item and
 * starts loader 0, which lists contacts by sort key and narrows them by name when the search text
 * is not empty. Each change to the search text restarts that loader. Subclasses supply the
 * adapter, the click listener and the titles. selectedIds is only read here; its additions and
 * removals come from outside this class, and updateSelection must follow each change so the rows
 * and the action item catch up.
 */
package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import belvodor.app.ActionMenu;
import belvodor.app.Fragment;

import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.StringRes;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Chooses contacts for one action: the contacts are listed (a search text narrows them by name),
 * a tap chooses or unchooses one, and the action item hands the chosen ids to onChosen.
 */
abstract class ContactChoiceFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        TextWatcher {
    /**
     * The item id of the action; onOptionsItemSelected handles only this id.
     */
    private static final int MENU_ACTION = 100;

    /** The chosen contacts, by id. */
    final HashSet selectedIds = new HashSet();
    android.widget.CursorAdapter adapter;
    private ListView listView;
    private View emptyView;
    private String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.sim_multi_choice, container, false);
        // The layout's header panel is not used by these screens.
        view.findViewById(IdRes.header_panel).setVisibility(View.GONE);
        emptyView = view.findViewById(IdRes.empty_view);
        ((TextView) view.findViewById(IdRes.empty_text)).setText(StringRes.choose_empty);
        ((EditText) view.findViewById(IdRes.search_edit)).addTextChangedListener(this);
        listView = (ListView) view.findViewById(IdRes.list);
        // Multiple choice mode makes the list keep a checked state per position, which onBindItem
        // sets from selectedIds.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter is created here, before onViewCreated, because updateSelection there calls
        // notifyDataSetChanged on it.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getTitleRes());
        updateSelection();
        // initLoader reuses a loader kept over a configuration change. The search text is read
        // when the loader is created, so a first load sees a null query and lists all contacts.
        getLoaderManager().initLoader(0, null, this);
    }

    /** A bound row shows whether its contact is chosen. */
    final void onBindItem(int position, long id) {
        // The checked state belongs to a position, so it has to be set again on every bind, since
        // positions shift when the search narrows the list. The id is boxed to a Long so it
        // matches the set's elements.
        listView.setItemChecked(position, selectedIds.contains(Long.valueOf(id)));
    }

    final boolean isSelectionMode() {
        // Both null, before any typing, and an empty trimmed text mean no filter.
        return !TextUtils.isEmpty(query);
    }

    final String getSearchQuery() {
        return query;
    }

    /** Redraws the rows and the action item after the choice changed. */
    final void updateSelection() {
        adapter.notifyDataSetChanged();
        // A new menu is built on every call, so the enabled state of the item always follows the
        // current size of the set.
        Menu menu = new ActionMenu(getActivity());
        menu.add(101, MENU_ACTION, 0, getActionTitleRes()).setEnabled(!selectedIds.isEmpty());
        setActionMenuVisible(true);
        updateActionMenu(actionTopBar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_ACTION) {
            return false;
        }
        // An empty set gives a toast and no call, so onChosen never receives an empty array.
        if (selectedIds.isEmpty()) {
            Toast.makeText(getActivity(), StringRes.no_contact_selected, Toast.LENGTH_LONG).show();
            return true;
        }
        long[] ids = new long[selectedIds.size()];
        Iterator iterator = selectedIds.iterator();
        // A HashSet iterates in no set order, so the order of the ids handed on carries no
        // meaning: choosing 5 and then 2 may arrive as {2, 5}.
        for (int i = 0; iterator.hasNext(); i++) {
            ids[i] = ((Long) iterator.next()).longValue();
        }
        onChosen(ids);
        return true;
    }

    abstract android.widget.CursorAdapter createAdapter();

    abstract android.widget.AdapterView.OnItemClickListener createItemClickListener();

    abstract int getTitleRes();

    abstract int getActionTitleRes();

    /** Does the action with the chosen contacts' ids. */
    abstract void onChosen(long[] ids);

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        if (isSelectionMode()) {
            // The name match is a substring match: the query 'an' becomes '%an%' and finds both
            // 'Joan' and 'Dana'.
            selection = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{"%" + query + "%"};
        }
        // This uses the delete screen's projection, so the adapters of both screens read the same
        // column order.
        return new CursorLoader(getActivity(), ContactsContract.Contacts.CONTENT_URI,
                ContactDeleteFragment.PROJECTION, selection, selectionArgs,
                ContactsContract.Contacts.SORT_KEY_PRIMARY);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor counts as empty and shows the empty text instead of the list.
        boolean empty = cursor == null || cursor.getCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // changeCursor also closes the previous cursor, unlike swapCursor.
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed so that spaces alone do not filter. restartLoader drops the running
        // load and creates a new one, which reads this text.
        query = s.toString().trim();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

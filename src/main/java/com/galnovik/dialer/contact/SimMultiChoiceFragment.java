/*
 * Lists contacts from a SIM content URI, chosen by the sim id argument, for multi-selection and
 * import. Loader 180 queries the URI, and onLoadFinished collects row ids, toggles the empty view
 * and rebuilds the action menu. Checked rows are kept in checkedIds as list positions, which
 * getDisplayNames and getLabels turn into names and labels through the adapter. The import action
 * either asks for an account first or starts a ContactMoveTask directly. Search edits clear the
 * checks and restart the loader.
 */
package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import belvodor.app.Fragment;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.belvodor.material.ProgressDialog;
import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.contact.model.ContactAccountsModel;
import com.galnovik.dialer.settings.DialerSettings;

import java.util.ArrayList;

public class SimMultiChoiceFragment extends Fragment implements
		LoaderManager.LoaderCallbacks, TextWatcher, View.OnFocusChangeListener,
		AbsListView.OnScrollListener {
	/**
	 * Passed to ContactMoveTask to receive its result.
	 */
	ResultCallback selectionListener = new SelectionCompletionListener(this);
	/**
	 * Row ids from the last load. Its count decides the empty view and bounds the select-all and
	 * deselect-all loops.
	 */
	private final ArrayList allIds = new ArrayList();
	private TextView emptyText;
	private View emptyView;
	private View hiddenView;
	SimContactAdapter adapter;
	/**
	 * Holds list positions as Long values, not contact ids; selecting all of 3 rows stores 0, 1
	 * and 2.
	 */
	final ArrayList checkedIds = new ArrayList();
	private ListView listView;
	private ProgressDialog progressDialog;
	private EditText searchEdit;
	/**
	 * Trimmed search text, and whether it is non-empty; both are set on each edit.
	 */
	String searchText = "";
	boolean searchActive;
	private Uri dataUri;

	/**
	 * Rebuilds the panel menu from scratch: Deselect all (106), enabled only while something is
	 * checked, then Select all (107) and Import (1000). Call it after changing checkedIds so the
	 * enabled state matches.
	 */
	final void refreshMenu() {
		setPanelMenuVisible(true);
		Menu menuBuilder = new belvodor.app.ActionMenu(getActivity());
		MenuItem menuItem = menuBuilder.add(101, 106, 0, StringRes.deselect_all);
		if (checkedIds.isEmpty()) {
			Logger.debug("cancle is not enable");
			menuItem.setEnabled(false);
		} else {
			Logger.debug("cancle is enable");
			menuItem.setEnabled(true);
		}
		menuBuilder.add(101, 107, 0, StringRes.select_all);
		menuBuilder.add(101, 1000, 0, StringRes.menu_import).setIcon(IconRes.ic_menu_import);
		setPanelMenu(menuBuilder);
		updatePanel();
	}

	/**
	 * Turns each stored position back into an int through its string form and asks the adapter for
	 * that row's name, in checkedIds order.
	 */
	final ArrayList getDisplayNames() {
		ArrayList localArrayList = new ArrayList();
		for (int i = 0; i < checkedIds.size(); i++) {
			Logger.debug("names id\uff1a" + checkedIds.get(i));
			String str = adapter
					.getName(Integer.valueOf(String.valueOf(checkedIds.get(i)))
							.intValue());
			Logger.debug("names \uff1a" + str);
			localArrayList.add(str);
		}
		return localArrayList;
	}

	/**
	 * Uses the same order as getDisplayNames, so names and labels line up by index.
	 */
	final ArrayList getLabels() {
		ArrayList localArrayList = new ArrayList();
		for (int i = 0; i < checkedIds.size(); i++) {
			String str = adapter
					.getLabel(Integer.valueOf(String.valueOf(checkedIds.get(i)))
							.intValue());
			localArrayList.add(str);
		}
		return localArrayList;
	}

	private void reloadContacts() {
		// Restarting reruns the query with this fragment as callbacks; the list then scrolls to
		// the top.
		getLoaderManager().restartLoader(180, null, this);
		this.listView.setSelection(0);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.listView.getWindowToken(), 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming means input of only spaces counts as no search.
		this.searchText = s.toString().trim();
		this.searchActive = (!TextUtils.isEmpty(this.searchText));
		// The checks are list positions, which the filtered list gives to other rows.
		checkedIds.clear();
		reloadContacts();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int simId = getArguments().getInt("extra_gemini_sim_id",
				-1);
		setTitle(getArguments().getInt("title_id",
				StringRes.sim_contacts));
		switch (simId) {
		case 0:
			dataUri = DialerSettings.getInstance().getSimUri(0);
			break;
		case 1:
			dataUri = DialerSettings.getInstance().getSimUri(1);
			break;
		default:
			dataUri = Uri.parse("content://icc/adn");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The loader receives this fragment along with the URI.
		return new NoNotifyCursorLoader(this, getActivity(), dataUri);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.sim_multi_choice, container, false);
		// The header panel starts hidden; hiddenView keeps a reference to it.
		view.findViewById(IdRes.header_panel).setVisibility(View.GONE);
		hiddenView = view.findViewById(IdRes.header_panel);
		emptyView = view.findViewById(IdRes.empty_view);
		emptyText = ((TextView) view.findViewById(IdRes.empty_text));
		emptyText.setText(getResources().getString(StringRes.no_sim_contacts));
		searchEdit = ((EditText) view.findViewById(IdRes.search_edit));
		searchEdit.addTextChangedListener(this);
		listView = ((ListView) view.findViewById(IdRes.list));
		adapter = new SimContactAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MultiChoiceItemClickListener(this));
		// Loading starts at once, and the progress dialog stays up until onLoadFinished dismisses
		// it.
		reloadContacts();
		progressDialog = new ProgressDialog(context);
		progressDialog.init();
		progressDialog.show();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Loader 180 goes with the view, since its callbacks use this view's widgets.
		getLoaderManager().destroyLoader(180);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The keyboard is hidden only when the list itself gains focus.
		if ((hasFocus) && (v == this.listView))
			hideKeyboard();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor mCursor = (Cursor) data;
		// Dismissed on every load, including restarts caused by searching.
		progressDialog.dismiss();
		allIds.clear();
		if (mCursor != null)
			while (mCursor.moveToNext()) {
				// Column 0 is read as the row id.
				long id = mCursor.getLong(0);
				allIds.add(Long.valueOf(id));
			}
		// A null or empty cursor shows the empty view and hides the panel menu; otherwise the menu
		// is rebuilt.
		if (allIds.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			setPanelMenuVisible(false);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			refreshMenu();
		}
		// The adapter switches to the new cursor last, even when it is null.
		adapter.changeCursor(mCursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		adapter.changeCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Import requires at least one check. If any account is available, a chooser dialog
		// continues through ConfirmClickListener. Otherwise ContactMoveTask runs at once with null
		// as its second argument, and the checks are cleared.
		if (item.getItemId() == 1000) {
			if (checkedIds.isEmpty()) {
				Toast.makeText(getActivity(), StringRes.no_contact_selected,
						Toast.LENGTH_LONG).show();
				return true;
			}
			if (ContactAccountsModel.getInstance(context)
					.getAccounts(true).size() > 0) {
				AccountListAdapter2 adapter = new AccountListAdapter2(
						context);
				belvodor.app.ChainedDialogBuilder builder = new belvodor.app.ChainedDialogBuilder(context);
				builder.setTitle(StringRes.choose_account);
				builder.setAdapter(adapter, new ConfirmClickListener(this,
						adapter));
				builder.show();
				return true;
			}
			// Names and labels are collected before checkedIds is cleared, since both read it.
			new ContactMoveTask(context, null, getDisplayNames(),
					getLabels(), selectionListener).execute(new Void[0]);
			checkedIds.clear();
			return true;
		} else if (item.getItemId() == 106) {
			// Unchecks every loaded row by position, then empties the set and disables Deselect
			// all.
			for (int i = 0; i < allIds.size(); i++)
				listView.setItemChecked(i, false);
			checkedIds.clear();
			refreshMenu();
		} else if (item.getItemId() == 107) {
			checkedIds.clear();
			for (int i = 0; i < allIds.size(); i++) {
				Logger.debug("all size:"
						+ allIds.size());
				listView.setItemChecked(i, true);
				// The Long is built through the string form, the same way setRowChecked builds its
				// key, so contains matches.
				checkedIds.add(Long.valueOf(String.valueOf(i)));
			}
			refreshMenu();
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle (0) hides the keyboard. During a fling (2) the adapter pauses
		// loading, and any other state resumes it.
		if (scrollState != 0)
			hideKeyboard();
		if (scrollState == 2)
			adapter.pauseLoading();
		else
			adapter.resumeLoading();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Syncs a row's checked state with checkedIds; the key must be built like the stored values
	 * for contains to find it.
	 */
	public final void setRowChecked(int rowId) {
		this.listView.setItemChecked(rowId,
				checkedIds.contains(Long.valueOf(String.valueOf(rowId))));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The menu is built as soon as the view exists, before any load; onLoadFinished later
		// rebuilds or hides it.
		refreshMenu();
	}

}

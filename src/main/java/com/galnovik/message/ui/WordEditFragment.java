/*
 * Manages the list of saved words through a ListView backed by WordEditAdapter and a
 * WordRepository. The words are loaded when the view is created, and the result goes to
 * wordListener. onOptionsItemSelected handles add (100), edit (102), delete (104), back (106) and
 * select-all (107), and leaves selection mode on android.R.string.cancel. setActionMode switches
 * between an add-only menu and the selection menu that createMenu builds. setWords passes words to
 * the adapter and dispatches 105005, which LoaderObserver handles by reloading the emoji panel.
 */
package com.galnovik.message.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import belvodor.app.ActionMenu;
import belvodor.app.AlertDialogBuilder;
import belvodor.app.Fragment;

import com.belvodor.core.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.galnovik.message.DrawableRes;
import com.galnovik.message.IdRes;
import com.galnovik.message.LayoutRes;
import com.galnovik.message.StringRes;
import com.galnovik.message.cache.WordRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Lists the saved words and lets the user add, edit and delete them.
 */
public class WordEditFragment extends Fragment {

	private ListView listView;
	/**
	 * Created in onCreate and attached to the list in onCreateView, so onCreate must run first.
	 */
	WordEditAdapter adapter;
	WordRepository wordStore;
	/**
	 * Replaced each time an add or edit dialog is built. hideSoftInput reads it, so it stays null
	 * until a dialog has been shown.
	 */
	EditText editText;

	private ResultCallback wordListener = new WordEditResultListener(this);

	ResultCallback wordUpdateListener = new WordEditRefreshListener(this);

	private ResultCallback deleteListener = new WordEditReloadListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new WordEditLongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new WordEditItemClickListener(this);

	/**
	 * Toggled by menu item 107. It starts false, so the first press selects every word.
	 */
	private boolean selectAll = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("onCreate");
		adapter = new WordEditAdapter(context);
		wordStore = new WordRepository();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.debug("onCreateView");
		View v = inflater.inflate(LayoutRes.wordEditFragment, container,
				false);
		listView = (ListView) v.findViewById(IdRes.wordList);
		listView.setAdapter(adapter);
		// listener set up here to use it whenever required
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnItemClickListener(itemClickListener);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.debug("onActivityCreated");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitle(StringRes.wordEditTitle);

		// Despite its name, registerListener only starts loading the words into wordListener.
		registerListener();

		// The screen opens in normal mode, with only the add item in the menu.
		setActionMode(false);
	}

	final void registerListener() {
		wordStore.loadWords(wordListener);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Logger.debug("onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 100: {
			// creating add word dialog
			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.setTitle(StringRes.addWord);
			View contentView = ActivityUtils.inflate(context, LayoutRes.wordInputDialog);
			editText = (EditText) contentView
					.findViewById(android.R.id.message);
			builder.setView(contentView);
			builder.setPositiveButton(android.R.string.ok, new WordEditAddClickListener(this));
			builder.setNegativeButton(android.R.string.cancel,
					new WordEditCancelClickListener(this));
			builder.create().show();
			break;
		}
		case 102: {
			// editing word
			Set<Long> idSet = adapter.getSelectedIds();
			// Editing requires exactly one selected word; with zero or several selected, the item
			// does nothing.
			if (idSet.size() == 1) {
				long id = 0;
				Iterator<Long> idIter = idSet.iterator();
				if (idIter.hasNext()) {
					id = (Long) idIter.next();
				}
				// The selected id is used as an adapter position, so the adapter's selected ids
				// must equal list positions.
				String updateWord = (String) adapter.getItem((int) id);
				AlertDialogBuilder builder = new AlertDialogBuilder(context);
				builder.setTitle(StringRes.addWord);
				View contentView = ActivityUtils.inflate(context, LayoutRes.wordInputDialog);
				editText = (EditText) contentView
						.findViewById(android.R.id.message);
				editText.setText(updateWord);
				builder.setView(contentView);
				// The update listener receives the same index, so it knows which word to replace.
				builder.setPositiveButton(android.R.string.ok, new WordEditUpdateClickListener(this, (int) id));
				builder.setNegativeButton(android.R.string.cancel,
						new WordEditDismissListener(this));
				builder.create().show();
			}
			break;
		}
		case android.R.string.cancel: {
			if (isActionMode()) {
				setActionMode(false);
				break;
			}
			// In normal mode, cancel returns false so the press is reported as not handled.
			return false;
		}
		case 106: {
			if (isActionMode()) {
				setActionMode(false);
			}
			break;
		}
		case 104: {
			Set<Long> idSet = adapter.getSelectedIds();
			// Delete runs only when something is selected, with its result going to
			// deleteListener. Selection mode ends either way.
			if (idSet.size() > 0) {
				wordStore.deleteWords(idSet, deleteListener);
			}
			setActionMode(false);
			break;
		}
		case 107: {
			selectAll = !selectAll;
			adapter.selectAll(selectAll);
			// The menu is rebuilt because the number of selected words decides which items appear.
			setActionMenu(createMenu(adapter.getSelectedIds()));
			break;
		}
		}
		return true;
	}

	/**
	 * Switches between selection mode and normal mode, rebuilding the action
	 * menu for the new mode.
	 * 
	 * @param selectionMode
	 *            if the current list of items are selectable or not.
	 */
	@Override
	protected final void setActionMode(boolean selectionMode) {
		// The base class is updated first, so isActionMode already reports the new mode while the
		// menu is rebuilt.
		super.setActionMode(selectionMode);
		if (selectionMode) {
			Menu menu = createMenu(adapter.getSelectedIds());
			setActionMenu(menu);
			updateActionMenu();
		} else {
			// The normal-mode menu holds only the add item, with id 100, which
			// onOptionsItemSelected opens as the add dialog.
			Menu menu = new ActionMenu(getActivity());
			MenuItem item = menu.add(100,
					100, 0, StringRes.addWord);
			item.setIcon(DrawableRes.icAdd);
			setActionMenu(menu);
			updateActionMenu();
		}
		// The adapter switches its selection display after the menu has been replaced.
		adapter.setSelectionMode(selectionMode);
	}

	/**
	 * 
	 * @param selectedIds
	 *            takes the selected item set as param
	 * @return a menu with various item options
	 */
	Menu createMenu(Set<Long> selectedIds) {
		Menu menu = new ActionMenu(getActivity());
		// add back and select all menu item
		menu.add(101, 106, 0, StringRes.back);
		menu.add(101, 107, 0, StringRes.selectAll);
		// Example: 0 selected gives back and select-all; 1 adds delete and edit; 3 adds delete
		// only.
		if (selectedIds.size() > 0) {
			MenuItem item;
			item = menu.add(101,
					104, 0, StringRes.delete);
			item.setIcon(DrawableRes.icDelete);
			// editing is offered only when a single item is selected
			if (selectedIds.size() == 1) {
				item = menu.add(101,
						102, 0, StringRes.edit);
				item.setIcon(DrawableRes.icEdit);
			}
		}
		return menu;
	}

	/**
	 * Shows the given words and tells the rest of the app that the word list
	 * changed.
	 */
	void setWords(ArrayList words) {
		adapter.setWords(words);
		// Message.obtain takes a message from Android's shared pool instead of allocating a new
		// one.
		Message message = Message.obtain();
		message.what = 105005;
		AppContext.getDispatcher().dispatch(message);
	}

	/**
	 * A static entry point that forwards to setWords on the given fragment.
	 */
	static void applyWords(WordEditFragment fragment, ArrayList words) {
		fragment.setWords(words);
	}

	/** Closes the word dialog's keyboard once the dialog is answered. */
	final void dismissEditor() {
		hideSoftInput();
	}

	final boolean isSelectMode() {
		return isActionMode();
	}

	final void setSelectMode(boolean selectMode) {
		setActionMode(selectMode);
	}

	/** Shows the menu of the current selection. */
	final void updateMenu(Menu menu) {
		setActionMenu(menu);
		updateActionMenu();
	}

	void hideSoftInput() {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
		if (imm != null) {
			// The window token comes from the most recent dialog's EditText, so a dialog must have
			// been built first.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}

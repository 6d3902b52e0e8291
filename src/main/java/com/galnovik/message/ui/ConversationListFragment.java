/*
 * Threads reach the list through an asynchronous store load whose callback ends in
 * onDataLoadFinished. The same load runs again whenever threadObserver receives 105002. Selection
 * state is held twice, in selectionMode and in the adapter, and setSelectionMode keeps the two in
 * step. Every selection change rebuilds the panel menu through updateMenus. Click, long-press,
 * dialog and task callback classes call back into the package-visible methods here, so their names
 * and signatures are shared with those classes.
 */
package com.galnovik.message.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import belvodor.app.ActionMenu;
import belvodor.app.Fragment;

import com.belvodor.framework.AppContext;
import com.belvodor.io.ActivityUtils;
import com.galnovik.message.MessageApp;
import com.galnovik.message.MessageConfig;
import com.galnovik.message.R;
import com.galnovik.message.StringRes;

import java.util.ArrayList;

/**
 * The conversation list of the messages' main screen: every thread, newest first, reloaded on the
 * app's refresh message (105002). A long press starts selection mode, where the selected threads
 * can be deleted or archived (their senders go to the blacklist).
 */
public class ConversationListFragment extends Fragment {
	/**
	 * Panel menu ids. The cancel item uses android.R.string.cancel as its id instead, a resource
	 * id that cannot clash with these small values.
	 */
	private static final int MENU_NEW = 1;
	private static final int MENU_DELETE = 2;
	private static final int MENU_ARCHIVE = 3;
	private static final int MENU_SELECT_ALL = 4;

	ConversationListAdapter adapter;
	ProgressDialog progressDialog;
	private ListView listView;
	private boolean selectionMode;
	/**
	 * Registered with AppContext in onActivityCreated and unregistered in onDestroy, so reloads
	 * happen only while the fragment is attached.
	 */
	private final ConversationMessageHandler threadObserver = new ConversationMessageHandler(this,
			new int[] { 105002 });

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, container, false);
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.message_app_name);
		adapter = new ConversationListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ConversationItemClickListener(this));
		listView.setOnItemLongClickListener(new ConversationLongClickListener(this));
		AppContext.register(threadObserver);
		registerThreadListener();
		// With selection mode still off, this first menu holds only the new-message item.
		updateMenus();
	}

	@Override
	public void onDestroy() {
		AppContext.unregister(threadObserver);
		// onDestroy can run without onActivityCreated ever having created the adapter.
		if (adapter != null) {
			adapter.onDestroy();
		}
		super.onDestroy();
	}

	/** Loads the threads again; onDataLoadFinished shows them. */
	final void registerThreadListener() {
		// Despite its name, this only starts a load; the callback passes the resulting list to
		// onDataLoadFinished.
		MessageApp.getMessageManager().getThreadStore().asyncLoadAllThreads(new ConversationDataCallback(this));
	}

	final void onDataLoadFinished(ArrayList items) {
		// The whole item list is replaced, not merged.
		adapter.setItems(items);
	}

	final boolean isSelectionMode() {
		return selectionMode;
	}

	final void setSelectionMode(boolean enabled) {
		// The flag, the adapter's check boxes, the action mode and the menu change together, so
		// none of them is left showing the old mode.
		selectionMode = enabled;
		adapter.setSelectMode(enabled);
		setActionMode(enabled);
		updateMenus();
	}

	final void closeSelectionMode() {
		setSelectionMode(false);
	}

	final void onThreadSelectToggled(long threadId) {
		adapter.toggleSelection(threadId);
		// Rebuilding the menu re-counts the selection, so Delete and Archive become enabled with
		// the first checked thread and disabled after the last one is cleared.
		updateMenus();
	}

	/** Deletes the selected threads with all their messages, behind a progress dialog. */
	final void deleteSelectedThreads() {
		progressDialog = ProgressDialog.show(context, null, getString(StringRes.delete));
		MessageApp.getMessageManager().getThreadStore().asyncDeleteThreads(adapter.getSelectedIds(),
				new ConversationTaskCallback(this));
	}

	/** Puts the senders of the selected one-to-one threads on the blacklist. */
	final void archiveSelectedThreads() {
		MessageConfig.addToBlacklist(adapter.getSelectedAddresses());
		// Selection mode ends right after the blacklist call, with no dialog or callback.
		closeSelectionMode();
	}

	private void updateMenus() {
		// A fresh ActionMenu replaces the panel's menu on every call, so items never pile up.
		Menu menu = new ActionMenu(context);
		if (selectionMode) {
			// With zero threads selected, Delete and Archive are still listed but disabled; Select
			// all and Cancel are always enabled.
			boolean any = adapter.getSelectedCount() > 0;
			menu.add(0, MENU_DELETE, 0, StringRes.delete).setEnabled(any);
			menu.add(0, MENU_ARCHIVE, 0, R.string.message_archive).setEnabled(any);
			menu.add(0, MENU_SELECT_ALL, 0, StringRes.selectAll);
			menu.add(0, android.R.string.cancel, 0, StringRes.action_cancel);
		} else {
			menu.add(0, MENU_NEW, 0, StringRes.new_message);
		}
		setPanelMenu(PANEL_MENU, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_NEW:
			// No extras are given, so ComposeActivity builds an empty args Bundle, which means a
			// new message.
			ActivityUtils.startActivity(context, new Intent(context, ComposeActivity.class));
			return true;
		case MENU_DELETE:
			// Nothing is deleted here; only the confirm listener can lead to
			// deleteSelectedThreads.
			showAlertDialog(getString(StringRes.delete_title), getString(R.string.message_delete_threads_confirm),
					new ConversationDeleteConfirmListener(this), new ConversationDeleteCancelListener(this));
			return true;
		case MENU_ARCHIVE:
			showAlertDialog(getString(R.string.message_archive), getString(R.string.message_archive_confirm),
					new ConversationArchiveConfirmListener(this), new ConversationArchiveCancelListener(this));
			return true;
		case MENU_SELECT_ALL:
			// The menu is rebuilt so that Delete and Archive become enabled when the list is not
			// empty.
			adapter.selectAll(true);
			updateMenus();
			return true;
		case android.R.string.cancel:
			// Outside selection mode the cancel id is not handled, so false is returned.
			if (selectionMode) {
				closeSelectionMode();
				return true;
			}
			return false;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

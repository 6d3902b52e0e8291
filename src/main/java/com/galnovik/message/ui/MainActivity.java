/*
 * Hosts ConversationListFragment, finding it again by using its class name as the tag. The options
 * menu is built from that fragment's selection state. Invalidating the menu whenever it closes
 * makes onPrepareOptionsMenu rebuild it from the current state the next time it opens.
 * deleteSelectedThreads forwards to the fragment and does nothing when the fragment is not found.
 */
package com.galnovik.message.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import belvodor.app.FragmentActivity;

import com.galnovik.message.R;
import com.galnovik.message.StringRes;

/**
 * The messages' main screen (the launcher's message shortcut): the conversation list. Its menu
 * deletes the threads selected in the list, or opens the message settings (SettingsFragment).
 */
public class MainActivity extends FragmentActivity {
	private static final int MENU_DELETE = 1;
	private static final int MENU_SETTINGS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first creation, and only when no "fragment" extra names another screen.
		if (savedInstanceState == null && getIntent().getStringExtra("fragment") == null) {
			showFragment(ConversationListFragment.class.getName(), null, false);
		}
	}

	private ConversationListFragment getListFragment() {
		// Returns null when no fragment carries this tag, and every caller checks for that.
		return (ConversationListFragment) getFragmentManager()
				.findFragmentByTag(ConversationListFragment.class.getName());
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps repeated preparation from adding the same item twice.
		menu.clear();
		ConversationListFragment fragment = getListFragment();
		// Without the fragment, or outside selection mode, only the settings item is offered.
		if (fragment != null && fragment.isSelectionMode()) {
			menu.add(0, MENU_DELETE, 0, StringRes.delete);
		} else {
			menu.add(0, MENU_SETTINGS, 0, R.string.setting);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/** The window shows a closed options panel again only once the menu is invalidated. */
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		invalidateOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_DELETE) {
			// Uses the same confirmation strings as the fragment's own delete item.
			new AlertDialog.Builder(this).setTitle(StringRes.delete_title)
					.setMessage(R.string.message_delete_threads_confirm)
					.setPositiveButton(android.R.string.ok, new MainActivityDeleteConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new MainActivityDeleteCancelListener(this))
					.show();
			return true;
		}
		if (item.getItemId() == MENU_SETTINGS) {
			// Settings have no activity of their own; MessageViewerActivity is given
			// SettingsFragment's class name in the "fragment" extra.
			startActivity(new Intent(this, MessageViewerActivity.class)
					.putExtra("fragment", SettingsFragment.class.getName()));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Deletes the threads selected in the list. */
	final void deleteSelectedThreads() {
		ConversationListFragment fragment = getListFragment();
		// Does nothing if the list fragment is gone.
		if (fragment != null) {
			fragment.deleteSelectedThreads();
		}
	}
}

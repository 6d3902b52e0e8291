/*
 * Feeds two loaders into one ContactListAdapter: FAVORITES for starred contacts and CONTACTS for
 * the main list with the letter index extras, each built from DialerPrefs when the loader is
 * created. A preference change posts ContactRefreshRunnable, built with this fragment, to the
 * handler; refreshContacts restarts both loaders so new settings apply. Loads, scrolling and
 * letter touches keep the bar's current letter in step with the top contact, and the overlay shows
 * a touched letter until the same handler hides it 800 ms later. Image loading follows resume and
 * pause.
 */
package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import belvodor.app.ActionMenu;
import belvodor.app.FragmentActivity;
import belvodor.app.ChainedDialogBuilder;

import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.R;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.setting.DialerPrefs;
import com.galnovik.dialer.setting.SettingsFragment;
import com.galnovik.dialer.util.IntentUtils;
import com.galnovik.dialer.widget.LetterSideBar;
import com.galnovik.os.app.ViewPagerFragment;

/**
 * The contacts tab: the favorites (partition 0), then the contacts (partition 1), sorted by first
 * or last name as the contact arrange setting says, of the account the display setting chose (all
 * when none) and, if it says so, only those with a number. The letter bar jumps to the contacts
 * of a letter and shows the pinyin letter of the rows in view. A tap opens a contact'ChainedDialogBuilder detail, a
 * long press offers view, edit, star or unstar and share.
 */
public class ContactFragment extends ViewPagerFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener,
        LetterSideBar.OnLetterTouchListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These are loader ids and also the partition indexes passed to the adapter.
     */
    private static final int FAVORITES = 0;
    private static final int CONTACTS = 1;
    /**
     * Item ids for the action menu built in notifySelected.
     */
    private static final int MENU_ADD_CONTACT = 1;
    private static final int MENU_SETTINGS = 2;

    /**
     * A Handler made without a looper binds to the thread that creates the fragment, so the
     * overlay hide and the refresh run on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable hideOverlay = new Runnable() {
        @Override
        public void run() {
            letterOverlay.setVisibility(View.GONE);
        }
    };
    private ListView listView;
    private View emptyView;
    private LetterSideBar sideBar;
    private TextView letterOverlay;
    private ContactListAdapter adapter;

    /** Loads both partitions again, after a setting changed. */
    static void refreshContacts(ContactFragment fragment) {
        // Nothing is restarted when the fragment is not added, for example when a posted refresh
        // arrives after the fragment has left its activity.
        if (fragment.isAdded()) {
            // restartLoader, unlike initLoader, drops the old loader, so onCreateLoader runs again
            // and reads the current prefs.
            fragment.getLoaderManager().restartLoader(FAVORITES, null, fragment);
            fragment.getLoaderManager().restartLoader(CONTACTS, null, fragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_fragment, container, false);
        listView = (ListView) view.findViewById(IdRes.list);
        emptyView = view.findViewById(IdRes.empty_view);
        sideBar = (LetterSideBar) view.findViewById(R.id.dialer_letter_bar);
        letterOverlay = (TextView) view.findViewById(R.id.dialer_letter_overlay);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ContactListAdapter(context);
        adapter.reloadCursors();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        sideBar.setOnLetterTouchListener(this);
        // Registered here and removed in onDestroy, so preference changes reach only a live
        // fragment.
        DialerPrefs.getInstance().registerListener(this);
        // Loaders kept over a configuration change are reused, and a loader that already has data
        // delivers it to onLoadFinished straight away.
        getLoaderManager().initLoader(FAVORITES, null, this);
        getLoaderManager().initLoader(CONTACTS, null, this);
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
    public void onDestroy() {
        super.onDestroy();
        DialerPrefs.getInstance().unregisterListener(this);
        // This drops a pending overlay hide and any refresh posted by onSharedPreferenceChanged,
        // so neither runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void notifySelected(Context context) {
        Menu menu = new ActionMenu(context);
        menu.add(0, MENU_ADD_CONTACT, 0, StringRes.add_contact);
        menu.add(0, MENU_SETTINGS, 1, R.string.dialer_menu_settings);
        createActionMenu(menu);
        setActionMenuVisible(true);
    }

    @Override
    public void notifyUnselected(Context context) {
        setActionMenuVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD_CONTACT:
                // setPackage limits the insert intent to this app, so only this app's own activity
                // can answer it.
                startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                        .setPackage(context.getPackageName()));
                return true;
            case MENU_SETTINGS:
                // The settings screen is named by class in the 'fragment' extra.
                startActivity(new Intent(context, FragmentActivity.class).putExtra("fragment",
                        SettingsFragment.class.getName()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        DialerPrefs prefs = DialerPrefs.getInstance();
        // Sorting by last name uses the alternative sort key. The same key is the ORDER BY for
        // both partitions.
        String sortKey = prefs.isSortByLastName() ? ContactsContract.Contacts.SORT_KEY_ALTERNATIVE
                : ContactsContract.Contacts.SORT_KEY_PRIMARY;
        // Column 6 is the key the rows sort by, so its initials follow the order.
        String[] projection = ContactColumns.PROJECTION.clone();
        // The shared PROJECTION was cloned first, so writing the sort key here leaves the shared
        // array unchanged for later loaders.
        projection[6] = sortKey;
        Uri.Builder uri = ContactsContract.Contacts.CONTENT_URI.buildUpon();
        String accountName = prefs.getAccountName();
        String accountType = prefs.getAccountType();
        // The account filter needs both the name and the type; if either is empty, the query
        // covers every account.
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountType)) {
            uri.appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
            uri.appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
        }
        String selection = prefs.shouldShowNumber()
                ? ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1" : null;
        // Favorites add STARRED=1 to whatever is already there: with the number setting on, the
        // selection becomes 'has_phone_number=1 AND starred=1', otherwise just 'starred=1'.
        if (id == FAVORITES) {
            selection = (selection == null ? "" : selection + " AND ")
                    + ContactsContract.Contacts.STARRED + "=1";
        } else {
            // The section titles and counts of the letter bar come with the cursor.
            uri.appendQueryParameter("address_book_index_extras", "true");
        }
        // No selection arguments are needed because the selection holds only constants.
        return new CursorLoader(context, uri.build(), projection, selection, null, sortKey);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader id picks the partition whose cursor is replaced.
        adapter.changeCursor(loader.getId(), cursor);
        if (loader.getId() == CONTACTS) {
            // Only the contacts partition decides the empty view; favorites alone never show or
            // hide it.
            emptyView.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
        // A new cursor shifts rows, so the bar's letter is worked out again from the current top
        // row.
        updateCurrentLetter(listView.getFirstVisiblePosition());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(loader.getId(), null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the adapter returns a null uri, the tap is ignored.
        Uri uri = adapter.getLookupUri(position);
        if (uri != null) {
            IntentUtils.openContactDetail(context, uri);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Uri uri = adapter.getLookupUri(position);
        if (uri == null) {
            return false;
        }
        String name = adapter.getDisplayName(position);
        // The third entry follows the starred state: a starred contact offers unstar, any other
        // offers star. ContactActionClickListener gets these labels together with the uri and the
        // name.
        String[] items = {getString(StringRes.VIEW_CONTACT), getString(StringRes.EDIT_CONTACT),
                getString(adapter.isStarred(position) ? StringRes.ACTION_UNSTAR : StringRes.ACTION_STAR),
                getString(StringRes.ACTION_SHARE)};
        new ChainedDialogBuilder(context).setTitle(name).setItems(items, new ContactActionClickListener(this, items, uri, uri.toString(), name)).show();
        return true;
    }

    /** Scrolls the contacts of the letter to the top and shows the letter big for a moment. */
    @Override
    public void onLetterTouched(char letter) {
        // A negative section leaves the list where it is, while the overlay still shows the
        // letter.
        int section = adapter.getSectionPosition(letter);
        if (section >= 0) {
            // The target is the partition start + 1 + section: with the partition starting at 5
            // and the letter's section at 12, the list jumps to position 18.
            listView.setSelection(adapter.getPartitionStart(CONTACTS) + 1 + section);
        }
        letterOverlay.setText(String.valueOf(letter));
        letterOverlay.setVisibility(View.VISIBLE);
        // Dropping the pending hide first keeps the overlay up until 800 ms after the last of
        // several quick touches.
        handler.removeCallbacks(hideOverlay);
        handler.postDelayed(hideOverlay, 800);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This runs on every scroll callback, so the bar follows the top row.
        updateCurrentLetter(firstVisibleItem);
    }

    /** The bar marks the pinyin letter of the first contact from the position on. */
    private void updateCurrentLetter(int position) {
        int start = adapter.getPartitionStart(CONTACTS);
        if (start < 0) {
            return;
        }
        // The scan starts after the partition's first row, so favorites never set the letter: with
        // top row 2 and the partition starting at 7, it starts at 8. Rows with no initial are
        // skipped until one has one.
        for (int i = Math.max(position, start + 1); i < adapter.getCount(); i++) {
            Character initial = adapter.getPinyinInitial(i);
            if (initial != null) {
                // An initial that is not a letter, such as a digit, marks '#'.
                sideBar.setCurrentLetter(Character.isLetter(initial.charValue()) ? initial.charValue() : '#');
                return;
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The refresh is posted rather than run here, so it happens after this listener call
        // returns, on the handler's thread.
        handler.post(new ContactRefreshRunnable(this));
    }
}

/*
 * Finds groups of duplicate raw contacts with a loader, shows them, and turns them into lists of
 * raw contact ids for a confirmed merge. mergeEnabled links the parts: a bound row or a finished
 * load sets it, and refreshMenu rebuilds the action menu from it. A content observer on the raw
 * contacts nudges the loader whenever the contacts change, and a finished merge reloads the same
 * way. onMergeStarted and onMergeFinished pause and resume photo loading around the merge.
 */
package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import belvodor.app.ActionMenu;
import belvodor.app.ListFragment;

import com.galnovik.dialer.StringRes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Merges duplicate contacts: GroupLoader finds the raw contacts of one account type that share a
 * name, GroupAdapter shows each group, and the merge item asks before MergeConfirmListener merges
 * every group into one contact. A change of the contacts reloads the groups.
 */
public class ContactJoinFragment extends ListFragment implements LoaderManager.LoaderCallbacks,
        MergeListener, AbsListView.OnScrollListener {
    private static final int MENU_MERGE = 100;

    final WeakReference mergeListenerRef = new WeakReference(this);
    private GroupAdapter adapter;
    private ContactsChangeObserver observer;
    /** Whether the merge item is enabled: the list has shown a group. */
    private boolean mergeEnabled;

    /** A bound group means there is something to merge: the merge item is enabled once. */
    static void onGroupBound(ContactJoinFragment fragment, int position) {
        // Only the first bound group rebuilds the menu; later binds find the flag already set and
        // do nothing.
        if (!fragment.mergeEnabled) {
            fragment.mergeEnabled = true;
            fragment.refreshMenu();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(StringRes.join_title);
        setEmptyText(getString(StringRes.join_empty));
        adapter = new GroupAdapter(this, getActivity());
        setListAdapter(adapter);
        getListView().setOnScrollListener(this);
        completeViewSetup();
        // mergeEnabled is still false here, so the merge item starts disabled until groups arrive.
        refreshMenu();
        observer = new ContactsChangeObserver(this, new Handler());
        // With notifyForDescendants true, changes to any URI under the raw contacts URI also reach
        // the observer.
        getActivity().getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI,
                true, observer);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, so a change after the view is gone does not reach
        // the loader, and each view creation's registration stays paired with one removal.
        getActivity().getContentResolver().unregisterContentObserver(observer);
        super.onDestroyView();
    }

    /** The contacts changed: the groups are found again. */
    final void onContactsChanged() {
        Loader loader = getLoaderManager().getLoader(0);
        // Null until initLoader has created loader 0.
        if (loader != null) {
            // Tells the loader its data changed; a started loader then finds the groups again and
            // delivers them to onLoadFinished.
            loader.onContentChanged();
        }
    }

    final void refreshMenu() {
        Menu menu = new ActionMenu(getActivity());
        menu.add(101, MENU_MERGE, 0, StringRes.menu_merge).setEnabled(mergeEnabled);
        setActionMenuVisible(true);
        updateActionMenu(actionTopBar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_MERGE) {
            return false;
        }
        List groups = adapter.getGroups();
        if (groups == null || groups.isEmpty()) {
            Toast.makeText(getActivity(), StringRes.join_empty, Toast.LENGTH_LONG).show();
            return true;
        }
        // ContactAggregator merges the raw contact ids of each group.
        List contacts = new ArrayList();
        // Example: groups whose rows have contactId 5, 9 and 12, 14, 20 become [[5, 9], [12, 14,
        // 20]], and the message reports 2.
        for (Object group : groups) {
            List ids = new ArrayList();
            for (Object entry : (List) group) {
                ids.add(Long.valueOf(((ContactEntry) entry).contactId));
            }
            contacts.add(ids);
        }
        showConfirmDialog(getString(StringRes.join_title),
                getString(StringRes.merge_message, contacts.size()),
                new MergeConfirmListener(this, contacts), null);
        return true;
    }

    @Override
    public void onMergeStarted() {
        adapter.pauseImageLoading();
    }

    @Override
    public void onMergeFinished(Integer merged) {
        adapter.resumeImageLoading();
        // The merge can finish after the fragment has left its activity; then only photo loading
        // resumes, and no toast or reload follows.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(StringRes.merge_result, merged), Toast.LENGTH_LONG).show();
            onContactsChanged();
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GroupLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List groups = (List) data;
        // Recomputed on every load, so a reload that finds no groups disables the merge item
        // again.
        mergeEnabled = groups != null && !groups.isEmpty();
        adapter.setGroups(groups);
        setListShown(true);
        refreshMenu();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.setGroups(null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling pauses the photos; any other state loads them again.
        if (scrollState == SCROLL_STATE_FLING) {
            adapter.pauseImageLoading();
        } else {
            adapter.resumeImageLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

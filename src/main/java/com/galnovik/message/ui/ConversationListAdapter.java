/*
 * Backs the conversation list. It holds the thread items, the selected thread ids and the
 * selection-mode flag, and it binds each row from the item plus the recipient and draft caches.
 * The fragment pushes data in through setItems and drives selection through toggleSelection,
 * selectAll and setSelectMode, and each of these re-binds the rows. The constructor registers a
 * recipient-cache listener and onDestroy clears it. Until onDestroy, every cache change refreshes
 * the list.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvodor.io.DateFormatter;
import com.belvodor.log.Logger;
import com.galnovik.message.DrawableRes;
import com.galnovik.message.LayoutRes;
import com.galnovik.message.MessageApp;
import com.galnovik.message.cache.ChangeListener;
import com.galnovik.message.cache.DraftCache;
import com.galnovik.message.cache.RecipientCache;
import com.galnovik.message.model.Recipient;
import com.galnovik.message.model.ThreadItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class ConversationListAdapter extends BaseAdapter {

    private Context context;

    private RecipientCache threadManager;

    private ArrayList items;

    /**
     * Selected thread ids, boxed as Long. They can outlive the items list, so a selected id may
     * match no current item.
     */
    private HashSet selectedIds;

    private boolean selectMode;

    private LayoutInflater inflater;

    private ChangeListener observer = new ConversationAdapterObserver(this);

    ConversationListAdapter(Context context) {
        this.context = context;
        this.selectedIds = new HashSet();
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(this.context);
        this.threadManager = MessageApp.getRecipientCache();
        // Registers this adapter's observer. It stays registered until onDestroy calls
        // clearListener.
        this.threadManager.setListener(this.observer);
    }

    /**
     * Does a linear scan of the current items and returns null when no thread has the id.
     */
    private ThreadItem findItemById(long id) {
        Iterator localIterator = this.items.iterator();
        while (localIterator.hasNext()) {
            ThreadItem item = (ThreadItem) localIterator.next();
            if (id == item.id) {
                return item;
            }
        }
        return null;
    }

    final ArrayList getSelectedAddresses() {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = this.selectedIds.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                break;
            }
            long id = ((Long) localIterator.next()).longValue();
            ThreadItem item = findItemById(id);
            // Skips ids with no current item and addresses that contain a comma, so an address of
            // "x,y" adds nothing. getView copies each bound item's address from the recipient
            // cache.
            if ((item != null) && (!item.address.contains(","))) {
                localArrayList.add(item.address);
            }
        }
        return localArrayList;
    }

    final void toggleSelection(long id) {
        if (this.selectedIds.contains(Long.valueOf(id))) {
            this.selectedIds.remove(Long.valueOf(id));
        } else {
            this.selectedIds.add(Long.valueOf(id));
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the current items are kept. Otherwise the given list is used as
     * it is, not copied.
     */
    final void setItems(ArrayList items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Selecting adds the id of every current row. Deselecting clears the whole set, including ids
     * of rows no longer present.
     */
    final void selectAll(boolean selected) {
        if (selected) {
            for (int i = 0; i < getCount(); i++) {
                long id = getItemId(i);
                this.selectedIds.add(Long.valueOf(id));
            }
        } else {
            this.selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    final Set getSelectedIds() {
        return (Set) this.selectedIds.clone();
    }

    /**
     * Entering or leaving selection mode always starts from an empty selection.
     */
    final void setSelectMode(boolean enabled) {
        this.selectMode = enabled;
        this.selectedIds.clear();
        notifyDataSetChanged();
    }

    final int getSelectedCount() {
        return this.selectedIds.size();
    }

    /**
     * Clears the cache listener set in the constructor, which ends change notifications to this
     * adapter.
     */
    final void onDestroy() {
        Logger.debug("adapter onDestory");
        this.threadManager.clearListener();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        ThreadItem item = (ThreadItem) this.items.get(position);
        return item.id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutRes.conversation_list_item, parent, false);
        }
        ConversationListItemView view = (ConversationListItemView) convertView;

        ThreadItem item = (ThreadItem) this.items.get(position);

        long threadId = item.id;
        long date = item.date;
        boolean read = item.read;
        boolean hasSuccess = item.hasSuccess;
        boolean hasFailure = item.hasFailure;
        String text = item.snippet;

        // The title stays empty when the cache has no contact. When there is one, its name,
        // address and contact id are also written back onto the item, and getSelectedAddresses
        // later reads that address.
        Recipient recipient = this.threadManager.getContact(item.recipientIds);
        String title = "";
        if (recipient != null) {
            title = recipient.getDisplayName();
            item.name = recipient.name;
            item.address = recipient.address;
            item.contactId = recipient.contactId;
        }
        view.setTitle(title);
        view.statusIcon.setVisibility(View.VISIBLE);
        // Icon precedence: a saved draft wins, then success, then failure. With none of these the
        // icon is hidden, and a thread with both success and failure flags shows success.
        if (DraftCache.getInstance().hasDraft(threadId)) {
            view.statusIcon.setImageResource(DrawableRes.ic_draft);
        } else if (hasSuccess) {
            view.statusIcon.setImageResource(DrawableRes.ic_status_success);
        } else if (hasFailure) {
            view.statusIcon.setImageResource(DrawableRes.ic_status_failure);
        } else {
            view.statusIcon.setVisibility(View.GONE);
        }
        // dateView is visible only for unread threads, while the formatted date goes into
        // countView.
        view.dateView.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
        view.countView.setText(DateFormatter.format(this.context, date));
        view.setSubject(text);

        // Outside selection mode the checkbox is hidden and also unchecked, so a recycled row
        // cannot show a leftover tick.
        if (selectMode) {
            view.checkBox.setVisibility(View.VISIBLE);
            if (this.selectedIds.contains(threadId)) {
                view.checkBox.setChecked(true);
            } else {
                view.checkBox.setChecked(false);
            }
        } else {
            view.checkBox.setVisibility(View.GONE);
            view.checkBox.setChecked(false);
        }
        return convertView;
    }
}

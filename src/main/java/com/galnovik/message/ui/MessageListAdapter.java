/*
 * Backs a list of messages, one row per MessageItem, with a "[HH:mm] " time label before the text.
 * setItems swaps in a new list and refreshes the view. Row ids come from each item's id, and
 * getItemIds gathers them so callers can compare what is shown.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodor.util.DateFormatter;
import com.galnovik.message.R;
import com.galnovik.message.model.MessageItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MessageListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MessageItem> items;
    
    MessageListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<MessageItem>();
        this.inflater = LayoutInflater.from(this.context);
    }
    
    /**
     * Duplicate ids collapse into one entry, and an empty list gives an empty set.
     */
    public final Set<Long> getItemIds() {
        Set<Long> ids = new HashSet<Long>();
        for (MessageItem item : this.items) {
            ids.add(item.getId());
        }
        return ids;
    }
    
    /**
     * Null is ignored and the current rows stay. Otherwise the caller's list object itself is
     * kept, not a copy.
     */
    public final void setItems(List<MessageItem> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
    
    /**
     * Returns the thread id of the first item, or -1 when the list is empty.
     */
    public final long getFirstItemTime() {
        if (this.items.size() > 0) {
            MessageItem item = this.items.get(0);
            return item.getThreadId();
        }
        return -1;
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The id is the message id, not the position, so it keeps pointing at the same message when
     * the list changes order.
     */
    @Override
    public final long getItemId(int position) {
        MessageItem item = this.items.get(position);
        return item.getId();
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View resultView = convertView;
        
        // A recycled row is reused as is, and only a missing one is inflated. The text below is
        // reset on every call, so no stale content carries over.
        if (convertView == null) {
            Context context = this.context;
            int resId = R.layout.message_list_item;
            resultView = this.inflater.inflate(resId, parent, false);
        }
        
        Context context = this.context;
        MessageItem item = this.items.get(position);
        View bubbleView = resultView.findViewById(R.id.message_item_bubble);
        TextView bodyView = (TextView) resultView.findViewById(R.id.message_item_body);
        
        // Divides getDate by 1000 before formatting. The label then becomes, for example, "[09:05]
        // " followed by the message text.
        String time = DateFormatter.format(item.getDate() / 1000L, "HH:mm");
        String label = "[" + time + "] ";
        
        // MMS items show their subject in place of the body.
        if (item.isMmsOrIMessageMms()) {
            String subject = item.getSubject();
            bodyView.setText(label + subject);
        } else {
            String body = item.getBody();
            bodyView.setText(label + body);
        }
        
        return resultView;
    }
}

/*
 * Backs a conversation's message list. It holds the message items, the selected message ids and
 * the selection-mode flag, and binds each row to one of six layouts chosen by direction and kind.
 * The same click, long-click and status-button listener objects serve every row, and each row's
 * message travels with it as a view tag. Binding decides per row whether to show a
 * primary/secondary header and a timestamp footer by comparing the row with the previous item, so
 * item order shapes the display. Images from MMS parts load through an ImageLoader.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.message.DrawableRes;
import com.galnovik.message.IdRes;
import com.galnovik.message.LayoutRes;
import com.galnovik.message.StringRes;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.message.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class MessageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until setItemListener is called.
     */
    MessageItemListener listener;

    private ImageLoader imageLoader;

    /**
     * Message items in display order. Header and footer decisions compare each item with the one
     * before it.
     */
    private ArrayList items;

    /**
     * Ids of selected messages, boxed as Long. Every selection-mode change clears them.
     */
    private HashSet selectedIds;

    private Map cache;

    private boolean selectMode;

    private LayoutInflater inflater;

    private MessageListMarker itemCallback = new ListenerOwnerBinder(this);

    /**
     * One instance of each listener is set on every row, so getView attaches the row's message to
     * the view as a tag.
     */
    private View.OnLongClickListener itemLongClickListener = new MessageLongClickListener(this);

    private View.OnClickListener itemClickListener = new MessageClickListener(this);

    private View.OnClickListener actionClickListener = new MessageButtonClickListener(this);

    MessageAdapter(Context context) {
        this.context = context;
        this.imageLoader = new ImageLoader(context);
        this.selectedIds = new HashSet();
        this.items = new ArrayList();
        this.cache = new HashMap();
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns a message only when exactly one is selected. With zero or several selections the id
     * stays -1 and null is returned, so a message whose own id is -1 is never returned. Null is
     * also returned when the selected id matches no current item.
     */
    public final MessageItem getSelectedItem() {
        long id = -1L;
        if (this.selectedIds.size() == 1) {
            Iterator selectedIterator = this.selectedIds.iterator();
            if (selectedIterator.hasNext()) id = ((Long) selectedIterator.next()).longValue();
        }
        if (id != -1L) {
            Iterator itemIterator = this.items.iterator();
            while (itemIterator.hasNext()) {
                MessageItem item = (MessageItem) itemIterator.next();
                if (item.getId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Adds the id if absent or removes it if present, then re-binds so the checkboxes follow.
     */
    public final void toggleSelection(long id) {
        if (this.selectedIds.contains(Long.valueOf(id))) {
            this.selectedIds.remove(Long.valueOf(id));
        } else {
            this.selectedIds.add(Long.valueOf(id));
        }
        notifyDataSetChanged();
    }

    public final void setItemListener(MessageItemListener listener) {
        this.listener = listener;
    }

    /**
     * Null is ignored. Otherwise the given list replaces the items without being copied, so later
     * changes the caller makes to it appear on the next re-bind.
     */
    public final void setItems(ArrayList items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * true adds the id of every current row. false clears the whole set, including ids of messages
     * no longer listed.
     */
    public final void selectAll(boolean selected) {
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

    /**
     * Returns a shallow copy, so callers can hold it while the selection changes.
     */
    public final Set getSelectedIds() {
        return (Set) this.selectedIds.clone();
    }

    /**
     * Inserts the given items before the current first one and keeps their order. For example,
     * prepending [a, b] to [c, d] gives [a, b, c, d]. The old first item now has a predecessor, so
     * its header and footer can change on re-bind.
     */
    public final void prependItems(ArrayList items) {
        if (items != null) {
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    /**
     * Both entering and leaving selection mode empty the selection.
     */
    public final void setSelectMode(boolean enabled) {
        this.selectMode = enabled;
        this.selectedIds.clear();
        notifyDataSetChanged();
    }

    public final int getSelectedCount() {
        return this.selectedIds.size();
    }

    public final void onDestroy() {
        this.imageLoader.loadPendingViews();
    }

    /**
     * Must match the six values getItemViewType returns, 0 to 5, so the list only recycles a row
     * into another row of the same type.
     */
    @Override
    public final int getViewTypeCount() {
        return 6;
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
        MessageItem item = (MessageItem) this.items.get(position);
        return item.getId();
    }

    /**
     * Maps direction and kind to a layout type. Incoming kinds 0, 5 and 1 give 0, 1 and 2;
     * outgoing kinds 0, 5 and 1 give 3, 4 and 5. Any other kind falls back to the plain layout of
     * its direction, 0 or 3.
     */
    @Override
    public final int getItemViewType(int position) {
        MessageItem msg = (MessageItem) this.items.get(position);
        if (msg.isIncoming()) {
            if (msg.getKind() == 0)
                return 0;
            if (msg.getKind() == 1)
                return 2;
            if (msg.getKind() == 5)
                return 1;
        } else {
            if (msg.getKind() == 0)
                return 3;
            if (msg.getKind() == 1)
                return 5;
            if (msg.getKind() == 5)
                return 4;
            return 3;
        }
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // Only new rows are inflated. A recycled view already has this type's layout, because
        // recycling is keyed by getItemViewType.
        if (convertView == null) {
            int resId = 0;
            switch (type) {
                case 0:
                    resId = LayoutRes.message_item_incoming;
                    break;
                case 1:
                    resId = LayoutRes.message_item_incoming_notification;
                    break;
                case 2:
                    resId = LayoutRes.message_item_incoming_mms;
                    break;
                case 3:
                    resId = LayoutRes.message_item_outgoing;
                    break;
                case 4:
                    resId = LayoutRes.message_item_outgoing_notification;
                    break;
                case 5:
                    resId = LayoutRes.message_item_outgoing_mms;
                    break;
            }
            convertView = this.inflater.inflate(resId, parent, false);
        }

        MessageItem message = (MessageItem) this.items.get(position);
        MessageListItemView view = (MessageListItemView) convertView;
        // Only the first present view among backgroundView, linkView and imageView is handled. In
        // selection mode it stops taking taps and long presses itself; outside it, it gets the
        // message tag and the shared listeners.
        if (this.selectMode) {
            if (view.backgroundView != null) {
                view.backgroundView.setClickable(false);
                view.backgroundView.setLongClickable(false);
            } else if (view.linkView != null) {
                view.linkView.setClickable(false);
                view.linkView.setLongClickable(false);
            } else if (view.imageView != null) {
                view.imageView.setClickable(false);
                view.imageView.setLongClickable(false);
            }
        } else if (view.backgroundView != null) {
            view.backgroundView.setTag(IdRes.tag_message, message);
            view.backgroundView.setOnLongClickListener(this.itemLongClickListener);
            view.backgroundView.setOnClickListener(this.itemClickListener);
        } else if (view.linkView != null) {
            view.linkView.setTag(IdRes.tag_message, message);
            view.linkView.setOnLongClickListener(this.itemLongClickListener);
            view.linkView.setOnClickListener(this.itemClickListener);
        } else if (view.imageView != null) {
            view.imageView.setTag(IdRes.tag_message, message);
            view.imageView.setOnLongClickListener(this.itemLongClickListener);
            view.imageView.setOnClickListener(this.itemClickListener);
        }

        if (this.selectMode) {
            view.setDescendantFocusable(false);
        } else {
            view.setDescendantFocusable(true);
        }

        // check if show header
        boolean shouldShowHeader;
        // The header shows on the first row and is hidden only when this item and the previous one
        // are both primary or both secondary. For example, primary after secondary shows it, and
        // primary after primary hides it.
        if (position != 0) {
            MessageItem current = (MessageItem) this.items.get(position);
            MessageItem prev = (MessageItem) this.items.get(position - 1);
            if (current.isPrimary() && prev.isPrimary()) {
                shouldShowHeader = false;
            } else {
                shouldShowHeader = (current.isSecondary() && prev.isSecondary()) ? false : true;
            }
        } else {
            shouldShowHeader = true;
        }
        if (shouldShowHeader) {
            view.showHeader();
            if (message.isPrimary()) {
                // The header text is label_primary for primary messages and label_secondary for
                // all others.
                view.setDate(StringRes.label_primary);
            } else {
                view.setDate(StringRes.label_secondary);
            }
        } else {
            view.hideHeader();
        }

        // check if show footer
        boolean shouldShowFooter;
        // The time footer shows on the first row and whenever the date rose by more than 60000 ms
        // since the previous item. Dates 0 and 90000 show it; dates 0 and 60000 do not.
        if (position == 0) {
            shouldShowFooter = true;
        } else {
            MessageItem current = (MessageItem) this.items.get(position);
            MessageItem prev = (MessageItem) this.items.get(position - 1);
            if (current.getDate() - prev.getDate() > 60000) {
                shouldShowFooter = true;
            } else {
                shouldShowFooter = false;
            }
        }
        if (shouldShowFooter) {
            view.showFooter();

            long timestamp = message.getDate();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            // Calendar.getInstance and SimpleDateFormat both use the default time zone and locale.
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            view.setBody(simpleFormat.format(cal.getTime()));
        } else {
            view.hideFooter();
        }

        // check if show sender info
        if (message.hasSender()) {
            if (message.isSenderHidden()) {
                view.hideSender();
            } else {
                view.setSender(message.getSender());
                view.showSender();
            }
        }

        // set background
        if (!message.isIncoming()) {
            if (message.isSecondary()) {
                view.setBackground(DrawableRes.bg_message_secondary);
            } else {
                view.setBackground(DrawableRes.bg_message_primary);
            }
        }

        // select mode
        if (this.selectMode) {
            view.setCheckBoxVisible(true);
            // The long id is autoboxed to Long, which matches the Long values stored by
            // toggleSelection and selectAll.
            if (this.selectedIds.contains(message.getId())) {
                view.setChecked(true);
            } else {
                view.setChecked(false);
            }
        } else {
            view.setCheckBoxVisible(false);
        }

        // show status
        if (!message.isIncoming()) {
            view.setStatus(message.getStatus());
            // Only status 5 wires the action button to the shared listener, with the message as
            // its tag. For any other status the tag is cleared.
            if (message.getStatus() == 5) {
                view.actionButton.setTag(message);
                view.actionButton.setOnClickListener(this.actionClickListener);
            } else {
                view.actionButton.setTag(null);
            }
        }

        // show content
        if (message.isSms()) {
            view.setLinkText(message.getBody(), this.selectMode);
        } else if (message.isMms()) {
            // mms
            if (message instanceof MmsItem) {
                // MMS rows with a sender load the first media part into imageView directly and
                // also show the MMS text. Rows without a sender use the masked loader with the
                // incoming flag and set no text here.
                if (message.hasSender()) {
                    MmsItem mms = (MmsItem) message;
                    MmsPartItem part = mms.getFirstMediaPart();
                    if (part != null) {
                        if (part.isImage()) {
                            mms.setUri(part.getUri());
                            view.imageView.setTag(part.getUri());
                            this.imageLoader.displayImage(part.getUri(), view.imageView);
                        } else if (part.isAudio()) {
                            view.imageView.setImageResource(DrawableRes.ic_attachment_audio);
                        } else if (part.isVideo()) {
                            view.imageView.setImageResource(DrawableRes.ic_attachment_video);
                        } else {
                            view.imageView.setImageResource(DrawableRes.ic_attachment_default);
                        }
                    } else {
                        // With no media part, this branch clears the image, while the branch
                        // without a sender shows the default attachment icon instead.
                        view.imageView.setImageDrawable(null);
                    }
                    view.setLinkText(mms.getText(), this.selectMode);
                } else {
                    MmsItem mms = (MmsItem) message;
                    MmsPartItem part = mms.getFirstMediaPart();
                    if (part != null) {
                        if (part.isImage()) {
                            mms.setUri(part.getUri());
                            this.imageLoader.displayMaskedImage(part.getUri(), view.imageView, message.isIncoming());
                        } else if (part.isAudio()) {
                            view.imageView.setImageResource(DrawableRes.ic_attachment_audio);
                        } else if (part.isVideo()) {
                            view.imageView.setImageResource(DrawableRes.ic_attachment_video);
                        } else {
                            view.imageView.setImageResource(DrawableRes.ic_attachment_default);
                        }
                    } else {
                        view.imageView.setImageResource(DrawableRes.ic_attachment_default);
                    }
                }
            }
        }

        return convertView;
    }
}

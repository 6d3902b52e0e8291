/*
 * Shows one list row per group of contacts, where each group is a List of ContactEntry drawn as
 * child views inside the row's container. Child views come from a pool shared by all rows.
 * obtainItemViews hands out pool entries whose inUse flag is clear and inflates more when the pool
 * runs short, while getView clears the flag on children a row no longer needs. Each child shows
 * the name and either the stored photo or a generated avatar. After binding, the fragment is told
 * which group position was drawn.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.avatar.AvatarLoader;
import com.galnovik.dialer.avatar.AvatarRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class GroupAdapter extends BaseAdapter {
    private final Context context;
    final ContactJoinFragment fragment;
    private final AvatarLoader photoLoader;
    private List groups;
    /**
     * Every child view ever inflated, across all rows; inUse marks those currently attached to a
     * row.
     */
    private final List itemViewPool = new ArrayList();

    public GroupAdapter(ContactJoinFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        photoLoader = AvatarLoader.from(context);
    }

    /**
     * Returns i children, each marked in use and added to viewgroup. Free pool entries are taken
     * first, and the rest are inflated and appended to the pool. For example, with one free entry
     * and i = 3, one view is reused and two are inflated.
     */
    private List obtainItemViews(int i, ViewGroup viewgroup) {
        ArrayList result = new ArrayList(i);
        for (int j = 0; j < itemViewPool.size() && result.size() < i; j++) {
            RecycledItemView item = (RecycledItemView) itemViewPool
                    .get(j);
            if (!item.inUse) {
                item.inUse = true;
                result.add(item);
                // Free entries were detached when they were released, so they can be added to a
                // new parent here.
                viewgroup.addView(item.view);
            }
        }

        int k = i - result.size();
        for (int l = 0; l < k; l++) {
            RecycledItemView item = new RecycledItemView();
            item.inUse = true;
            // Inflated with no parent because the view is added to the container just below.
            View view = LayoutInflater.from(context).inflate(
                    LayoutRes.join_contact_item, null, false);
            ItemViewHolder holder = new ItemViewHolder();
            holder.nameView = (TextView) view.findViewById(IdRes.name);
            holder.photoView = (ImageView) view
                    .findViewById(IdRes.photo);
            view.setTag(holder);
            viewgroup.addView(view);
            item.view = view;
            result.add(item);
            itemViewPool.add(item);
        }

        return result;
    }

    public final void pauseImageLoading() {
        photoLoader.pause();
    }

    /**
     * A null list invalidates the adapter, and getCount then returns 0; any list triggers a normal
     * refresh.
     */
    public final void setGroups(List list) {
        groups = list;
        photoLoader.refresh();
        if (groups != null) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    public final void resumeImageLoading() {
        photoLoader.resume();
    }

    public final List getGroups() {
        return groups;
    }

    @Override
    public final int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return groups != null ? (List) groups.get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        List group = (List) groups.get(i);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    LayoutRes.join_group_item, viewgroup,
                    false);
            GroupViewHolder holder = new GroupViewHolder();
            holder.container = (ViewGroup) view
                    .findViewById(IdRes.container);
            view.setTag(holder);
        }
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        List itemViews = holder.itemViews;
        if (itemViews == null) {
            itemViews = holder
                    .itemViews = obtainItemViews(group.size(), holder.container);
        } else {
            // Brings the row's child count to the group size. A shortfall is filled from the pool,
            // and an excess is released from the front of the list. For example, a row holding 4
            // children drawn for a group of 2 gives j = 2, so the first two children are marked
            // free, detached and dropped.
            int j = itemViews.size() - group.size();
            if (j < 0) {
                itemViews.addAll(obtainItemViews(-j, holder.container));
            } else if (j > 0) {
                Iterator iterator = itemViews.iterator();
                int l = 0;
                for (; iterator.hasNext() && l < j; l++) {
                    RecycledItemView item = (RecycledItemView) iterator
                            .next();
                    // Clearing inUse and detaching the view together let obtainItemViews reuse it
                    // under another row.
                    item.inUse = false;
                    ViewParent parent = item.view.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent)
                                .removeView(item.view);
                    }
                    iterator.remove();
                }

            }
        }
        // After the adjustment itemViews has exactly group.size() entries, so group.get(k) stays
        // in range.
        for (int k = 0; k < itemViews.size(); k++) {
            View itemView = ((RecycledItemView) itemViews.get(k)).view;
            ContactEntry entry = (ContactEntry) group
                    .get(k);
            ItemViewHolder itemHolder = (ItemViewHolder) itemView.getTag();
            itemHolder.nameView.setText(entry.displayName);
            ImageView photoView = itemHolder.photoView;
            // A photo id of 0 means GroupLoader found none, so an avatar is requested from the
            // name and lookup key instead.
            if (entry.photoId != 0) {
                Logger.debug((new StringBuilder()).append("has photo name:")
                        .append(entry.displayName).append(";").toString());
                photoLoader.loadPhoto(photoView, entry.photoId);
            } else {
                AvatarRequest request = new AvatarRequest(
                        entry.displayName, entry.lookupKey);
                Logger.debug((new StringBuilder()).append("no photo name:")
                        .append(entry.displayName).append(";lookupkey:")
                        .append(entry.lookupKey).toString());
                photoLoader.loadPhoto(photoView, null, request);
            }
        }

        // Runs after every bind, including binds of recycled rows.
        ContactJoinFragment.onGroupBound(fragment, i);
        return view;
    }
}

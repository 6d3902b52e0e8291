/*
 * Handles taps on conversation rows. In selection mode a tap toggles the row's thread; otherwise
 * the tap opens that thread, either in a fragment pane or on a new screen.
 */
package com.galnovik.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import belvodor.app.FragmentActivity;

import com.belvodor.io.ActivityUtils;
import com.galnovik.message.model.ThreadItem;

final class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    final ConversationListFragment fragment;

    ConversationItemClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ThreadItem item = (ThreadItem) this.fragment.adapter.getItem(position);
        // The row id is the thread id, because the adapter's getItemId returns the item's id.
        if (this.fragment.isSelectionMode()) {
            this.fragment.onThreadSelectToggled(id);
        } else {
            Bundle localBundle = new Bundle();
            localBundle.putParcelable("item", item);
            // Multi-pane activities show a MessageListFragment built from the bundle. Single-pane
            // ones start ComposeActivity with the same bundle under "args".
            if (((FragmentActivity) this.fragment.getActivity()).isMultiPane()) {
                ((FragmentActivity) this.fragment.getActivity()).showFragment(MessageListFragment.class.getName(), localBundle);
            } else {
                Intent intent = new Intent(this.fragment.context, ComposeActivity.class);
                intent.putExtra("args", localBundle);
                ActivityUtils.startActivity(this.fragment.context, intent);
            }
        }
    }
}

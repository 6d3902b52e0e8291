/*
 * Supplies one page of emoji to the emoji grid and shows each emoji as text in a reused cell. The
 * grid replaces the page through setEmojis.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvodor.emoji.model.EmojiIcon;
import com.belvodor.emoji.widget.EmojiTextView;
import com.belvodor.log.Logger;
import com.galnovik.message.IdRes;
import com.galnovik.message.LayoutRes;

import java.util.ArrayList;
import java.util.List;

final class EmojiGridAdapter extends BaseAdapter {

    private Context context;

    private List emojis;

    private LayoutInflater inflater;

    EmojiGridAdapter(Context context) {
        this.context = context;
        this.emojis = new ArrayList();
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * A null list is ignored, so the previous page keeps showing.
     */
    public final void setEmojis(List emojis) {
        if (emojis != null) {
            this.emojis = emojis;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.emojis.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.emojis.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, not emoji identities, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each cell is inflated once and reused afterwards. Its emoji_text view is looked up again
        // on every call.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.emoji_grid_item, parent, false);
        }
        EmojiTextView view = (EmojiTextView) convertView.findViewById(IdRes.emoji_text);
        // A missing text view or a null icon is logged and the cell is returned unchanged. A
        // reused cell in that case still shows its previous emoji.
        if (view == null) {
            Logger.error("imageview is null");
        } else {
            EmojiIcon icon = (EmojiIcon) this.emojis.get(position);
            if (icon == null) {
                Logger.error("icon is null");
            } else {
                view.setText(icon.getText());
            }
        }
        return convertView;
    }
}

/*
 * Binds ShareItem objects to item views for the grid in ShareActivity. Targets whose available
 * flag is false are disabled and greyed out.
 */
package com.galnovik.os.app;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.os.IdResources;
import com.galnovik.os.LayoutResources;

import java.util.ArrayList;
import java.util.List;

public final class ShareItemAdapter extends BaseAdapter {
    /**
     * A 4x5 colour matrix whose first three rows hold the same weights. Each of red, green and
     * blue becomes one weighted sum, and alpha is kept. Pure red (255,0,0) becomes about 78.5 in
     * all three channels, which is a grey.
     */
    public static final float colorMatrix[] = {
        0.308F, 0.609F, 0.082F, 0.0F, 0.0F, 0.308F, 0.609F, 0.082F, 0.0F, 0.0F, 
        0.308F, 0.609F, 0.082F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
    };
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public ShareItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        inflater = LayoutInflater.from(this.context);
    }    
    
    public final void setItems(List list) {
        // A null list is ignored and the previous items stay. Otherwise the list is kept by
        // reference.
        if(list==null) return;

        items = list;
        this.notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        // The id is the position, so onItemClick receives the same number for both.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(LayoutResources.shareItem, parent, false);
        }
        ShareItem item = (ShareItem) items.get(position);
        convertView.setEnabled(item.available);
        ImageView icon = (ImageView) convertView.findViewById(IdResources.shareIcon);
        Drawable d = null;
        if (item.available) {
            d = item.icon;
        } else {
            // grey out the icon of a target that is not installed
            d = item.icon;
            if (d != null) {
                // mutate gives this drawable its own state, so the grey filter does not spill onto
                // other drawables that share it. The old filter is cleared first.
                d.mutate();
                d.clearColorFilter();
                d.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
        }
        icon.setImageDrawable(d);
        
        TextView title = (TextView) convertView.findViewById(IdResources.shareLabel);
        title.setText(item.label);
        title.setEnabled(item.available);
        return convertView;
    }
}

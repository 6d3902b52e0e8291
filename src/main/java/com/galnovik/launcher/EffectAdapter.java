package com.galnovik.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter over a list of EffectItem. Each cell shows itemType as an image resource and
 * packageName as its title, and shows a selection mark when the item's hidden flag is true, so
 * that flag serves as the selected marker. selectedPosition follows whichever flagged item getView
 * last bound, or the position last passed to selectItem.
 */
public final class EffectAdapter
    extends BaseAdapter
{

    private Context context;
    private List items;
    /**
     * Defaults to 0 until getView binds a flagged item or selectItem runs.
     */
    private int selectedPosition;

    public EffectAdapter(Context context, List list)
    {
        this.context = context;
        items = list;
    }

    /**
     * Sets the flag and shows the mark on the new position, then clears the old one. When position
     * equals selectedPosition, the second half undoes the first. EffectClickListener only calls
     * this for an item that is not flagged. Views are fetched with getChildAt(position), so the
     * adapter position is used as the child index.
     */
    public final void selectItem(final GridView gridview, int position)
    {
        
        ((EffectItem)items.get(position)).hidden = true;
        View view = gridview.getChildAt(position);
        ((IconViewHolder)view.getTag(ResIds.effectHolderTag)).selectedMark.setVisibility(View.VISIBLE);
        ((EffectItem)items.get(selectedPosition)).hidden = false;
        View view1 = gridview.getChildAt(selectedPosition);
        ((IconViewHolder)view1.getTag(ResIds.effectHolderTag)).selectedMark.setVisibility(View.GONE);
        selectedPosition = position;
    
        
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return items.get(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        
        IconViewHolder iconviewholder;

        // Inflates and looks up the three child views only for a new cell and caches the holder
        // under a tag key; a recycled view reuses its cached holder.
        if (view == null)
        {
            iconviewholder = new IconViewHolder((byte) 0);
            view = View.inflate(context, LayoutIds.effectItem, null);
            iconviewholder.icon = (ImageView) view.findViewById(ResIds.effectIcon);
            iconviewholder.title = (TextView) view.findViewById(ResIds.effectTitle);
            iconviewholder.selectedMark = (ImageView) view.findViewById(ResIds.effectSelected);
            view.setTag(ResIds.effectHolderTag, iconviewholder);
        } else
        {
            iconviewholder = (IconViewHolder) view.getTag(ResIds.effectHolderTag);
        }
        
        EffectItem effectItem = (EffectItem) items.get(position);
        iconviewholder.icon.setImageResource(effectItem.itemType);
        iconviewholder.title.setText(effectItem.packageName);
        // Binding a flagged item also records it as the current selection.
        if (effectItem.hidden)
        {
            selectedPosition = position;
            iconviewholder.selectedMark.setVisibility(View.VISIBLE);
        }
        else
        {
            iconviewholder.selectedMark.setVisibility(View.GONE);
        }
        return view;
    }
   
}

/*
 * Inflates the item layout and makes its summary text handle embedded links through
 * LinkMovementMethod, while the view itself does not react to clicks or long clicks.
 */
package com.android.settings.deviceinfo;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.galnovik.settings.SettingsLayoutRes;

public class FAQFragment
extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(SettingsLayoutRes.LAYOUT_ITEM, viewGroup, false);
        TextView summaryView = (TextView)view.findViewById(android.R.id.summary);
        summaryView.setMovementMethod(LinkMovementMethod.getInstance());
        // Must come after setMovementMethod, which on TextView turns clickable back on.
        summaryView.setClickable(false);
        summaryView.setLongClickable(false);
        return view;
    }
}

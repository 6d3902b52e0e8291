/*
 * Preference category whose view is a header layout holding two optional links, a service link and
 * a privacy link. Callers store one click listener for each through the setters; createView
 * underlines each link found, turns on anti-aliasing and attaches the matching listener. Listeners
 * set after a view has been created are not applied to it.
 */
package com.android.settings.deviceinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvodor.preference.PreferenceCategory;

import com.galnovik.settings.SettingsIdRes;
import com.galnovik.settings.SettingsLayoutRes;

public class ProtocalPreference
extends PreferenceCategory {
    private View.OnClickListener firstClickListener;
    private View.OnClickListener secondClickListener;

    public ProtocalPreference(Context context) {
        super(context);
    }

    public ProtocalPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ProtocalPreference(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Stored only; it takes effect the next time createView runs.
     */
    public final void setFirstClickListener(View.OnClickListener onClickListener) {
        this.firstClickListener = onClickListener;
    }

    public final void setSecondClickListener(View.OnClickListener onClickListener) {
        this.secondClickListener = onClickListener;
    }

    @Override
    protected final View createView(ViewGroup viewGroup) {
        // Inflated through the context's layout_inflater system service without attaching to the
        // parent, so the framework can add it.
        View view = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(SettingsLayoutRes.LAYOUT_HEADER, viewGroup, false);
        TextView textView = (TextView)view.findViewById(SettingsIdRes.ID_SERVICE_LINK);
        // A layout without this link simply gets no listener for it.
        if (textView != null) {
            // flag 8 underlines the link text
            textView.getPaint().setFlags(8);
            // Paint.setFlags replaces all flags, so anti-aliasing has to be turned back on
            // afterwards.
            textView.getPaint().setAntiAlias(true);
            textView.setOnClickListener(this.firstClickListener);
        }
        // The same TextView variable is reused for the privacy link, with the same null check.
        if ((textView = (TextView)view.findViewById(SettingsIdRes.ID_PRIVACY_LINK)) != null) {
            textView.getPaint().setFlags(8);
            textView.getPaint().setAntiAlias(true);
            textView.setOnClickListener(this.secondClickListener);
        }
        return view;
    }
}

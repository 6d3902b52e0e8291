package com.belvodor.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import belvodor.preference.PreferenceCategory;

import com.os10.os10ilaucnher.R;

/** A category whose header shows a spinner while its items load. */
public class ProgressCategory extends PreferenceCategory {
    private boolean progress;

    public ProgressCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.findViewById(R.id.belvodor_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
    }
}

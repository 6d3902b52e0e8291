/*
 * Builds a vertical, centred column holding a spinner above a text tip, both created hidden in the
 * constructor. Callers show or hide each one on its own with setLoadingVisible and setTipsVisible,
 * so both can be visible at once, or neither. setTips changes only the tip's content, never its
 * visibility.
 */
package com.belvodor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stands in for a page's content: a loading spinner, or a tip (icon above a message). */
public class ResourceTipsView extends LinearLayout {
    private final ProgressBar loadingView;
    private final TextView tipsView;

    public ResourceTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        loadingView = new ProgressBar(context);
        // GONE rather than INVISIBLE, so a hidden child takes no space and the visible one stays
        // centred.
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setVisibility(View.GONE);
        addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTipsVisible(boolean visible) {
        tipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Either may be null. */
    public void setTips(Drawable icon, String text) {
        // The icon goes in the top slot at its own size; a null icon removes any earlier one.
        tipsView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        tipsView.setText(text);
    }
}

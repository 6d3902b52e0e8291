/*
 * A base fragment for pages that switch between a content view and a tips view, which holds a
 * message and a loading indicator. onViewCreated looks up both views by id, so showTip and
 * showContent only work after it has run. setLoading is the only method that tolerates a missing
 * tips view. showTip hides the content and shows an icon and text, showContent does the reverse,
 * and both turn the loading indicator off.
 */
package com.galnovik.wallpaper.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.belvodor.widget.ResourceTipsView;
import com.galnovik.os.app.ViewPagerFragment;
import com.galnovik.wallpaper.R;

public class ResourceFragment extends ViewPagerFragment {
    protected View contentView;

    protected ResourceTipsView tipsView;

    public final void setLoading(boolean some) {
        if (tipsView != null) {
            tipsView.setLoadingVisible(some);
        }
    }

    /**
     * An id of zero or less leaves that part of the tip null, so a tip can be text only or icon
     * only.
     */
    protected final void showTip(int iconId, int textId) {
        Drawable icon = null;
        String text = null;
        
        if (iconId > 0) {
            icon = context.getResources().getDrawable(iconId);
        }
        if (textId > 0) {
            text = context.getResources().getString(textId);
        }

        contentView.setVisibility(View.GONE);
        tipsView.setTipsVisible(true);
        tipsView.setTips(icon, text);
        tipsView.setLoadingVisible(false);        
    }

    protected final void showContent() {
        contentView.setVisibility(View.VISIBLE);
        
        tipsView.setTipsVisible(false);
        tipsView.setLoadingVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.content);
        tipsView = (ResourceTipsView) view.findViewById(R.id.tips);
    }
}

/*
 * Completes a removal animation: sets each shifted sibling's translation back to zero and detaches
 * the removed view from its parent, if it still has one. Doing both together hands the siblings
 * back to the layout at the positions they were animated to.
 */
package com.galnovik.dialer.contact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class RemoveViewListener extends AnimatorListenerAdapter {

    final ViewRemovalHelper outer;
    final List siblings;
    final View view;

    RemoveViewListener(ViewRemovalHelper helper, List list, View view1) {
        super();
        this.outer = helper;
        siblings = list;
        view = view1;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        for (int i = 0; i < siblings.size(); i++)
            ((View) siblings.get(i)).setTranslationY(0.0F);

        ViewGroup viewgroup = (ViewGroup) view.getParent();
        if (viewgroup != null)
            viewgroup.removeView(view);
    }
}

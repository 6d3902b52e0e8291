/*
 * Animates a view out. It fades over 200 ms while each view after it, in its parent and up through
 * enclosing vertical LinearLayouts, slides up by the view's height over 200 ms after a 100 ms
 * delay. The single instance owns one AnimatorChain, so each call first ends the previous run.
 * RemoveViewListener then resets the slides and detaches the view.
 */
package com.galnovik.dialer.contact;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public final class ViewRemovalHelper {
    private static ViewRemovalHelper instance = new ViewRemovalHelper();
    private AnimatorChain animatorHolder;

    private ViewRemovalHelper() {
        this.animatorHolder = new AnimatorChain();
    }

    public static ViewRemovalHelper getInstance() {
        return instance;
    }

    // Collects the views following the given index, climbing up through vertical LinearLayouts.
    private static void collectSiblings(List siblings, ViewGroup parent,
            int index) {
        // For index 3 in a five-child vertical layout, children 3 and 4 are added. If that layout
        // sits in a LinearLayout with orientation 1 (vertical), the children after it there are
        // added too, and so on up until a parent is not one.
        while (true) {
            if (index < parent.getChildCount()) {
                siblings.add(parent.getChildAt(index));
                index++;
                continue;
            }
            ViewParent viewparent = parent.getParent();
            if (!(viewparent instanceof LinearLayout))
                return;
            LinearLayout linearlayout = (LinearLayout) viewparent;
            if (linearlayout.getOrientation() != 1)
                return;
            index = 1 + linearlayout.indexOfChild(parent);
            parent = linearlayout;
        }
    }

    public final void animateRemove(View view) {
        this.animatorHolder.endAnimation();
        int viewHeight = view.getHeight();
        ViewGroup parent = (ViewGroup) view.getParent();
        List siblings = new ArrayList();

        // A detached view only fades: no siblings are shifted and nothing is removed.
        if (parent != null) {
            int index = parent.indexOfChild(view) + 1;
            collectSiblings(siblings, parent, index);
        }
        List animators = new ArrayList();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA,
                new float[] { 1.0F, 0.0F });
        alpha.setDuration(200L);
        animators.add(alpha);
        // A 48 px view moves each sibling from 0 to -48, closing the gap it leaves.
        float offsetY = -viewHeight;
        for (int i = 0; i < siblings.size(); i++) {
            View sibling = (View) siblings.get(i);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(sibling,
                    View.TRANSLATION_Y, new float[] { 0.0F, offsetY });
            translateY.setStartDelay(100L);
            translateY.setDuration(200L);
            animators.add(translateY);
        }

        this.animatorHolder.playAnimators(animators,
                new RemoveViewListener(this, siblings, view));
    }
}

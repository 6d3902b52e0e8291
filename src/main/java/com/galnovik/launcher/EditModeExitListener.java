/*
 * When the exit animation for edit mode ends, hands all cleanup to EditModeLayer.resetAfterExit.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class EditModeExitListener
        extends AnimatorListenerAdapter
{

    final EditModeLayer layer;

    EditModeExitListener(EditModeLayer editmodelayer)
    {
        layer = editmodelayer;

    }

    public final void onAnimationEnd(Animator animator)
    {
        EditModeLayer.resetAfterExit(layer);
    }
}

/*
 * When the enter animation for edit mode ends, checks a stored flag to see whether this is the
 * first entry ever. Only then does it show a hint in the count label and schedule message 1, which
 * EditModeHandler handles by hiding the label after 6 seconds.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import com.galnovik.launcher.settings.SettingsStore;

final class EditModeEnterListener
    extends AnimatorListenerAdapter
{

    final EditModeLayer layer;

    EditModeEnterListener(EditModeLayer editmodelayer)
    {
        layer = editmodelayer;
        
    }

    public final void onAnimationEnd(Animator animator)
    {
        SharedPreferences sharedpreferences = SettingsStore.getPreferences(layer.getContext());
        // Defaults to true, so a missing preference counts as the first entry.
        boolean flag = sharedpreferences.getBoolean("first_enter_editmode", true);
        if (flag)
        {
            // commit writes the flag synchronously, so the hint is shown only once even if the app
            // stops soon afterwards.
            sharedpreferences.edit().putBoolean("first_enter_editmode", false).commit();
        }
        if (flag)
        {
            layer.showCountLabel();
            layer.countLabel.setText(StringIds.editModeHint);
            layer.handler.sendEmptyMessageDelayed(1, 6000L);
        }
    }
}

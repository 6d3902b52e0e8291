/*
 * Shows the about screen as preferences built by b from XmlResources.aboutPreferences, and looks
 * up four entries by key with c in onCreate. a then pins the vote and more-apps entries to the
 * com.android.vending package before passing every click to the superclass.
 */
package com.galnovik.os.app;

import android.os.Bundle;

import belvodor.preference.Preference;
import belvodor.preference.PreferenceScreen;

import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.os.XmlResources;

public class AboutFragment extends PSPreferenceFragment {
    private Preference voteUsPref;
    private Preference followFacebookPref;
    private Preference forumPref;
    private Preference morePref;

    @Override
    public final boolean a(PreferenceScreen preferenceScreen,
            Preference preference) {
        // Matching is by reference, so it only works after onCreate has filled the fields with the
        // objects that c returned.
        if (preference == voteUsPref) {
            preference.n().setPackage("com.android.vending");
        } else if (preference == morePref) {
            preference.n().setPackage("com.android.vending");
        }
        return super.a(preferenceScreen, preference);
    }
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        b(XmlResources.aboutPreferences);
        voteUsPref = c("pref_vote_us");
        followFacebookPref = c("pref_follow_facebook");
        forumPref = c("pref_goto_forum");
        morePref = c("pref_more_app");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

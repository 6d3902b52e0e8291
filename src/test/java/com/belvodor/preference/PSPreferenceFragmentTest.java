/*
 * Checks how PSPreferenceFragment routes a tap on a preference row. A click listener that returns
 * true consumes the tap; with no listener, the preference's own intent is started. AboutList
 * inflates the about preferences from XML. showPreferences opens AboutList inside FragmentActivity
 * by naming it in the "fragment" extra and takes it from the belvodor_content container. tapRow
 * finds the row whose item is the given preference and clicks it as the list would.
 */
package com.belvodor.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import belvodor.app.FragmentActivity;
import belvodor.preference.OnPreferenceClickListener;
import belvodor.preference.Preference;

import com.os10.os10ilaucnher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PSPreferenceFragmentTest {

    /**
     * Public, static and with a default constructor, as Android requires for a fragment that is
     * created from its class name.
     */
    public static class AboutList extends PSPreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.os_about_preferences);
        }
    }

    private FragmentActivity activity;
    private AboutList fragment;

    @Before
    public void showPreferences() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("fragment", AboutList.class.getName());
        activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        fragment = (AboutList) activity.getFragmentManager()
                .findFragmentById(R.id.belvodor_content);
    }

    private void tapRow(Preference preference) {
        ListView list = (ListView) fragment.getView();
        for (int i = 0; i < list.getCount(); i++) {
            // Compares by identity: the adapter item must be the very Preference instance that
            // findPreference returned.
            if (list.getItemAtPosition(i) == preference) {
                // performItemClick needs a row view, so one is built from the adapter; position
                // and id are both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Reached only when no row of the list holds the preference.
        throw new AssertionError("no row for " + preference.getKey());
    }

    @Test
    public void clickOnAnInflatedPreferenceReachesItsListener() {
        Preference forum = fragment.findPreference("pref_goto_forum");
        final boolean[] clicked = new boolean[1];
        forum.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick() {
                clicked[0] = true;
                // Returning true marks the click handled, and the test then expects that no
                // activity was started.
                return true;
            }
        });
        tapRow(forum);
        assertTrue(clicked[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clickNobodyTakesStartsThePreferenceIntent() {
        // With no listener set, the tap falls back to the preference's intent, which the test
        // expects to be a view action for the forum address.
        tapRow(fragment.findPreference("pref_goto_forum"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://forum.example", started.getDataString());
    }
}

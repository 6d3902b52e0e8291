/*
 * Robolectric tests for FragmentActivity. The launch intent names a fragment class and an argument
 * bundle, and the tests check three things: the fragment is created with those arguments; its
 * action menu shows as a bar whose item click reaches onOptionsItemSelected; and back is offered
 * to the fragment before the activity finishes.
 */
package belvodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.os10.os10ilaucnher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest {

    /** Shows its "text" argument and one action item, id 7; records the item it is given. */
    public static class TextFragment extends Fragment {
        /**
         * Stays 0 until an item reaches onOptionsItemSelected, so each test can see whether an
         * item arrived and which one.
         */
        int selected;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(getActivity());
            view.setText(getArguments().getString("text"));
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            super.onViewCreated(view, state);
            Menu menu = new ActionMenu(getActivity());
            menu.add(101, 7, 0, "Seven");
            // The one-item menu handed over here is what actionMenuItemReachesTheFragment expects
            // as the first child of the action-menu bar.
            createActionMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            selected = item.getItemId();
            return true;
        }
    }

    private FragmentActivity activity;
    private TextFragment fragment;

    @Before
    public void startWithFragment() {
        Bundle args = new Bundle();
        args.putString("text", "Hello");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("fragment", TextFragment.class.getName()).putExtra("args", args);
        // setup drives the activity through create, start and resume, so the fragment's view
        // exists before each test.
        activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // The fragment is expected in the belvodor_content container.
        fragment = (TextFragment) activity.getFragmentManager()
                .findFragmentById(R.id.belvodor_content);
    }

    @Test
    public void showsTheFragmentNamedInTheIntent() {
        assertEquals("Hello", ((TextView) fragment.getView()).getText().toString());
    }

    @Test
    public void actionMenuItemReachesTheFragment() {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.belvodor_action_menu);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.getChildAt(0).performClick();
        assertEquals(7, fragment.selected);
    }

    @Test
    public void backKeyGoesToTheFragmentFirst() {
        activity.onBackPressed();
        // Back reaches the fragment as an item whose id is the platform cancel string id. Because
        // the fragment returns true, the activity keeps running.
        assertEquals(android.R.string.cancel, fragment.selected);
        assertFalse(activity.isFinishing());
    }
}

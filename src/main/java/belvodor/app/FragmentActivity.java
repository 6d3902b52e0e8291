/*
 * Hosts fragments in a fixed layout of title bar, content frame and panel bar, and routes back,
 * home and popup-menu choices. showFragment, openFragment and addFragment all end in commit, which
 * creates the class by name and replaces or adds it, tagged with that name. startFragment instead
 * launches a new instance of this activity that carries the same extras. Fragments reach the bars
 * through the package-private getters and claim them with setBarOwner. The stored owner is then
 * asked first about back and home, which it receives as throwaway menu items.
 */
package belvodor.app;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.os10.os10ilaucnher.R;

/**
 * Hosts the maker's fragments under a title bar (home button, title, action items) and above a
 * panel bar. Started with the extra "fragment" (a Fragment class name), it shows that fragment
 * with the extra "args" as its arguments. The back key and the home button go first to the
 * fragment that last took the bars.
 */
public class FragmentActivity extends BaseActivity implements AlertHost, CustomDialogHost,
        MenuActivity {
    /**
     * Null, or a fragment that is no longer added, means the activity handles back and home by
     * itself.
     */
    private BaseFragment barOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before fragments are restored, so they find the bars when they attach.
        setContentView(R.layout.belvodor_fragment_activity);
        // The layout is set before super.onCreate so that restored fragments find their containers
        // when they attach.
        super.onCreate(savedInstanceState);
        // The layout must contain belvodor_home, otherwise this call fails with a
        // NullPointerException.
        findViewById(R.id.belvodor_home).setOnClickListener(new HomeClickListener(this));
        String name = getIntent().getStringExtra("fragment");
        // Only on a fresh start, because after a restore the fragment manager has already
        // recreated the fragment and adding it again would stack a duplicate.
        if (name != null && savedInstanceState == null) {
            showFragment(name, getIntent().getBundleExtra("args"), false);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A layout without belvodor_title leaves the title only on the window.
        TextView view = (TextView) findViewById(R.id.belvodor_title);
        if (view != null) {
            view.setText(title);
        }
    }

    /** Replaces the shown fragment with a new one of the class named; back returns if asked. */
    public void showFragment(String name, Bundle args, boolean addToBackStack) {
        // Replace removes every fragment in belvodor_content, and with addToBackStack false back
        // cannot bring them back.
        commit(R.id.belvodor_content, name, args, addToBackStack, true);
    }

    /** Shows the fragment beside the current one when the layout has a second pane. */
    public void showFragment(String name, Bundle args) {
        // In multi-pane mode the detail pane gets the fragment and the content pane is left as it
        // is. In one pane the fragment replaces the content. Both cases always go on the back
        // stack, so back undoes the step.
        commit(isMultiPane() ? R.id.belvodor_detail : R.id.belvodor_content, name, args, true, true);
    }

    /**
     * Same as the three-argument showFragment.
     */
    public void openFragment(String name, Bundle args, boolean addToBackStack) {
        showFragment(name, args, addToBackStack);
    }

    /**
     * Unlike showFragment(name, args), this always uses belvodor_content, even in multi-pane mode.
     */
    public void openFragment(String name, Bundle args) {
        showFragment(name, args, true);
    }

    /** Adds the fragment over the ones already shown. */
    public void addFragment(String name, Bundle args, boolean addToBackStack) {
        // Add keeps the fragments already in the container, so their views stack inside it.
        commit(R.id.belvodor_content, name, args, addToBackStack, false);
    }

    /** Shows the fragment in a new activity of this class. */
    public void startFragment(String name, Bundle args) {
        // getClass() keeps a subclass, so the new activity is the same kind as this one and shows
        // the fragment from the extras in its onCreate.
        Intent intent = new Intent(this, getClass());
        intent.putExtra("fragment", name);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    public boolean isMultiPane() {
        // The mode is decided by whether the inflated layout has the detail container, so layout
        // variants choose it.
        return findViewById(R.id.belvodor_detail) != null;
    }

    private void commit(int container, String name, Bundle args, boolean addToBackStack,
            boolean replace) {
        // Creates the class by name through its no-argument constructor and sets args as its
        // arguments. An unknown name throws here.
        android.app.Fragment fragment = android.app.Fragment.instantiate(this, name, args);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (replace) {
            // The class name is the tag, so two fragments of the same class share a tag.
            ft.replace(container, fragment, name);
        } else {
            ft.add(container, fragment, name);
        }
        if (addToBackStack) {
            // A null entry name means the entry is popped by back or popBackStack(), not by name.
            ft.addToBackStack(null);
        }
        // Allowing state loss avoids an exception after onSaveInstanceState, but such a
        // transaction can be lost if the activity is recreated. The commit is asynchronous, so the
        // fragment is not attached when this returns.
        ft.commitAllowingStateLoss();
    }

    View getTitleBar() {
        return findViewById(R.id.belvodor_title_bar);
    }

    ViewGroup getActionItemBar() {
        return (ViewGroup) findViewById(R.id.belvodor_action_menu);
    }

    ViewGroup getPanelBar() {
        return (ViewGroup) findViewById(R.id.belvodor_panel);
    }

    /** The frame between the title bar and the panel that holds the fragments. */
    ViewGroup getContentFrame() {
        return (ViewGroup) findViewById(R.id.belvodor_content);
    }

    void setSubtitle(CharSequence subtitle) {
        TextView view = (TextView) findViewById(R.id.belvodor_subtitle);
        view.setText(subtitle);
        // An empty or null subtitle is hidden with GONE instead of leaving a blank line.
        view.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * The last caller wins. The stored fragment stays here even after it is removed, which is why
     * ownerHandles checks isAdded.
     */
    void setBarOwner(BaseFragment fragment) {
        barOwner = fragment;
    }

    private boolean ownerHandles(int itemId) {
        // A removed owner is skipped so that its handler never runs without a host.
        if (barOwner == null || !barOwner.isAdded()) {
            return false;
        }
        // Back and home are delivered as a throwaway item with that id, so the fragment handles
        // them in its ordinary onOptionsItemSelected. The menu is never shown.
        Menu menu = new ActionMenu(this);
        return barOwner.onOptionsItemSelected(menu.add(0, itemId, 0, ""));
    }

    /** The shown fragment sees the back key as the item android.R.string.cancel. */
    @Override
    public void onBackPressed() {
        // If the owner returns true for the cancel item, the activity neither pops the back stack
        // nor finishes.
        if (!ownerHandles(android.R.string.cancel)) {
            super.onBackPressed();
        }
    }

    /** The home button is the item android.R.id.home: the fragment, then this activity, then back. */
    final void onHomeClick() {
        if (ownerHandles(android.R.id.home)) {
            return;
        }
        // Second chance: the activity's own onOptionsItemSelected sees the home item. If nothing
        // takes it, home acts like back, which asks the owner again with the cancel item.
        if (!onOptionsItemSelected(new ActionMenu(this).add(0, android.R.id.home, 0, ""))) {
            onBackPressed();
        }
    }

    public void showAlert(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // An empty title is left unset so the dialog shows only the message.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // There is only an OK button, and a null listener makes OK just close the dialog.
        builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).show();
    }

    public void showViewDialog(String title, View view, DialogInterface.OnClickListener listener) {
        // Cancel has no listener and only closes the dialog, so the caller reads the view's state
        // in the OK listener.
        new AlertDialogBuilder(this).setTitle(title).setView(view)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public void showPopupMenu(Menu menu, View anchor) {
        ActionMenu.popup(this, anchor, menu, new ContextItemListener(this));
    }

    private static final class HomeClickListener implements View.OnClickListener {
        private final FragmentActivity activity;

        HomeClickListener(FragmentActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            activity.onHomeClick();
        }
    }

    /** A popup item chosen goes to onContextItemSelected of this activity and its fragments. */
    private static final class ContextItemListener implements MenuItem.OnMenuItemClickListener {
        private final FragmentActivity activity;

        ContextItemListener(FragmentActivity activity) {
            this.activity = activity;
        }

        public boolean onMenuItemClick(MenuItem item) {
            // FEATURE_CONTEXT_MENU makes Activity.onMenuItemSelected call onContextItemSelected,
            // and an item the activity does not take is passed on to its fragments.
            return activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
        }
    }
}

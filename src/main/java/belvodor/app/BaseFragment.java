/*
 * Keeps a fragment's titles and two menus in fields and pushes them into a FragmentActivity host's
 * title bar, action item bar and panel bar. Every push also calls setBarOwner, so the fragment
 * that last updated the bars owns them. Menu clicks reach onOptionsItemSelected through
 * ItemListener, after an ActionMenuItem's own listener has had its chance. onAttach must have run
 * before the bar fields or the int-resource methods are used, since they read fields filled there.
 * Menus can be stored without showing (setActionMenu, setPanelMenu) and shown later by the update
 * methods.
 */
package belvodor.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the maker's fragments (Fragment, ListFragment). It keeps a title, an action menu (items in the host's title bar) and a
 * panel menu (the host's bottom bar), and shows them when its host is a FragmentActivity. An item
 * chosen from either goes to onOptionsItemSelected. Under another host the title goes to the
 * window and the menus stay unshown.
 */
public class BaseFragment extends android.app.Fragment {
    /** Which menu setPanelMenu(int, Menu) and setPanelVisibility set: the title bar's... */
    public static final int TITLE_MENU = 0;
    /** ...or the bottom panel's. */
    public static final int PANEL_MENU = 1;

    /** The host activity, under the names the screens use. */
    public Context context;
    public Context mContext;
    public Activity activity;
    public Context menuHost;
    /** The host's title bar and the action item bar in it; null under other hosts. */
    public View titleBar;
    public ViewGroup menuGroup;
    /**
     * Holds the same ViewGroup as menuGroup; updateActionMenu() renders into menuGroup, so
     * reassigning only this field changes nothing shown.
     */
    public ViewGroup actionTopBar;

    private CharSequence title;
    private CharSequence subtitle;
    private Menu actionMenu;
    /**
     * When false the bar renders empty and hidden while actionMenu stays stored, so showing it
     * again restores the items.
     */
    private boolean actionMenuVisible = true;
    private Menu panelMenu;
    /**
     * Same as actionMenuVisible, for the panel bar.
     */
    private boolean panelVisible = true;
    private boolean editMode;
    private boolean actionMode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity;
        mContext = activity;
        menuHost = activity;
        // host() reads getActivity(), which the fragment manager sets before calling onAttach.
        FragmentActivity host = host();
        // Under any other host the bar fields stay null, and the render and visibility calls below
        // then do nothing.
        if (host != null) {
            titleBar = host.getTitleBar();
            menuGroup = host.getActionItemBar();
            actionTopBar = menuGroup;
        }
    }

    private FragmentActivity host() {
        Activity a = getActivity();
        return a instanceof FragmentActivity ? (FragmentActivity) a : null;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // Before attach or after detach the title is only stored; updateActionBar pushes it once
        // there is a host.
        Activity a = getActivity();
        if (a != null) {
            a.setTitle(title);
            take();
        }
    }

    public void setTitle(int titleId) {
        // Uses context from onAttach, so calling this earlier throws NullPointerException.
        setTitle(context.getText(titleId));
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        FragmentActivity host = host();
        if (host != null) {
            host.setSubtitle(subtitle);
            take();
        }
    }

    /** Makes this fragment the one the host's bars, back key and home button serve. */
    private void take() {
        FragmentActivity host = host();
        if (host != null) {
            host.setBarOwner(this);
        }
    }

    /** Shows the title bar and puts this fragment's titles and menus into the bars. */
    public void initActionBar() {
        setBarVisibility(titleBar, View.VISIBLE);
        updateActionBar();
    }

    public void updateActionBar() {
        FragmentActivity host = host();
        if (host != null) {
            // A null title keeps the host's current one, while the subtitle is always pushed, so a
            // null subtitle clears it.
            if (title != null) {
                host.setTitle(title);
            }
            host.setSubtitle(subtitle);
            updateActionMenu();
            updatePanel();
        }
    }

    public void refreshView() {
        updateActionBar();
    }

    public void setBarVisibility(View bar, int visibility) {
        if (bar != null) {
            bar.setVisibility(visibility);
        }
    }

    public void setActionMenu(Menu menu) {
        actionMenu = menu;
    }

    public void createActionMenu(Menu menu) {
        setActionMenu(menu);
        updateActionMenu();
    }

    public void setActionMenuVisible(boolean visible) {
        actionMenuVisible = visible;
        updateActionMenu();
    }

    public void updateActionMenu() {
        updateActionMenu(menuGroup, actionMenu);
    }

    public void refreshActionMenu() {
        updateActionMenu();
    }

    /** Makes menu the action menu and shows it in bar. */
    public void updateActionMenu(ViewGroup bar, Menu menu) {
        // The menu is stored even when detached, so a later updateActionMenu() shows it.
        actionMenu = menu;
        if (getActivity() != null) {
            take();
            // A hidden menu is rendered as null, which empties and hides the bar; a null bar, as
            // under other hosts, is skipped.
            ActionMenu.render(bar, actionMenuVisible ? menu : null, getActivity(),
                    new ItemListener(this));
        }
    }

    public void setPanelMenu(Menu menu) {
        panelMenu = menu;
    }

    public void createPanelMenu(Menu menu) {
        setPanelMenu(menu);
        updatePanel();
    }

    /** Sets and shows the menu of TITLE_MENU or PANEL_MENU. */
    public void setPanelMenu(int which, Menu menu) {
        // Any value other than TITLE_MENU acts as PANEL_MENU, e.g. 2.
        if (which == TITLE_MENU) {
            createActionMenu(menu);
        } else {
            createPanelMenu(menu);
        }
    }

    /** Shows (View.VISIBLE) or hides the menu of TITLE_MENU or PANEL_MENU. */
    public void setPanelVisibility(int which, int visibility) {
        if (which == TITLE_MENU) {
            // Only View.VISIBLE shows; INVISIBLE and GONE both hide.
            setActionMenuVisible(visibility == View.VISIBLE);
        } else {
            setPanelMenuVisible(visibility == View.VISIBLE);
        }
    }

    public void setPanelMenuVisible(boolean visible) {
        panelVisible = visible;
        updatePanel();
    }

    /** Sets and shows the panel menu, building its items with context. */
    public void updatePanelMenu(Context context, Menu menu) {
        panelMenu = menu;
        // Item views are built with the given Context rather than the activity.
        render(context);
    }

    /** Sets the panel menu; true if it has items to show. refreshPanel shows it. */
    protected boolean updatePanelMenu(Menu menu) {
        panelMenu = menu;
        // Nothing is rendered; a null menu or one with only hidden items gives false.
        return menu != null && menu.hasVisibleItems();
    }

    public void updatePanel() {
        // Detached, getActivity() is null and render does nothing, since host() is null too.
        render(getActivity());
    }

    public void refreshPanel() {
        updatePanel();
    }

    private void render(Context context) {
        FragmentActivity host = host();
        if (host != null) {
            take();
            // The panel bar is hidden when panelMenu is null or has no visible items.
            ActionMenu.render(host.getPanelBar(), panelVisible ? panelMenu : null, context,
                    new ItemListener(this));
        }
    }

    /** The edit panel is the panel bar showing the edit menu. */
    public void setEditMenu(Menu menu) {
        setPanelMenu(menu);
    }

    public void showEditPanel() {
        setPanelMenuVisible(true);
    }

    public void hideEditPanel() {
        setPanelMenuVisible(false);
    }

    public boolean isEditPanelShowing() {
        // True even when the menu has no visible items or the bar has not been rendered yet.
        return panelVisible && panelMenu != null;
    }

    protected void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    protected void setActionMode(boolean actionMode) {
        this.actionMode = actionMode;
    }

    public boolean isActionMode() {
        return actionMode;
    }

    /** Pops up menu at the panel bar (or this fragment's view); the chosen item goes to onOptionsItemSelected. */
    public void showPopupMenu(Menu menu) {
        FragmentActivity host = host();
        // Anchors to the panel bar only while it is visible, else to this fragment's root view.
        View anchor = host != null && host.getPanelBar().getVisibility() == View.VISIBLE
                ? host.getPanelBar() : getView();
        // The fragment must be attached, since the popup is built with getActivity().
        ActionMenu.popup(getActivity(), anchor, menu, new ItemListener(this));
    }

    /** An OK/Cancel dialog; either listener may be null. */
    public void showAlertDialog(CharSequence title, CharSequence message,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialogBuilder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel).show();
    }

    public void showAlertDialog(int titleId, int messageId, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        // Resolves both strings with context, so the fragment must have been attached.
        showAlertDialog(context.getText(titleId), context.getText(messageId), ok, cancel);
    }

    /** Goes back from this fragment: pops the back stack, or finishes the activity. */
    public void finish() {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        // With a back stack entry only the top entry is popped; otherwise the whole activity
        // finishes.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            a.finish();
        }
    }

    public final void finishFragment() {
        finish();
    }

    public final void close() {
        finish();
    }

    public final void finishPage() {
        finish();
    }

    public boolean isFinishing() {
        Activity a = getActivity();
        // True once detached, while the activity finishes, or while this fragment is being
        // removed.
        return a == null || a.isFinishing() || isRemoving();
    }

    private static final class ItemListener implements MenuItem.OnMenuItemClickListener {
        private final BaseFragment fragment;

        ItemListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onMenuItemClick(MenuItem item) {
            // The result of onOptionsItemSelected becomes the click's handled flag.
            return fragment.onOptionsItemSelected(item);
        }
    }
}

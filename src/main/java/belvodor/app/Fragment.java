/*
 * Adds updateMenu to BaseFragment as a call that only forwards to updateActionBar.
 */
package belvodor.app;

/** The maker's fragment: BaseFragment with updateMenu, which list fragments name otherwise. */
public class Fragment extends BaseFragment {

    /** Puts this fragment's titles and menus into the host's bars. */
    public void updateMenu() {
        updateActionBar();
    }
}

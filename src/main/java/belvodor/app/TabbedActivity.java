/*
 * Inserts a TabBar into the layout just above the content frame and fills the frame with the
 * subclass's layout. setupTabs must run before addTab or setCurrentTab, because both use tabBar,
 * which is null until then. TabBar calls onTabSelected and onTabUnselected with one shared
 * transaction.
 */
package belvodor.app;

import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belvodor.widget.Tab;

/**
 * A FragmentActivity with a row of tabs above the content layout getContentLayoutId(). setupTabs()
 * builds both; a subclass adds tabs with addTab and hears of a chosen tab in onTabSelected and of
 * the one left in onTabUnselected.
 */
public abstract class TabbedActivity extends FragmentActivity {
    public TabBar tabBar;

    /** The content layout shown under the tabs. */
    protected abstract int getContentLayoutId();

    protected void setupTabs() {
        ViewGroup content = getContentFrame();
        // With attachToRoot true, the inflated layout becomes a child of the content frame.
        LayoutInflater.from(this).inflate(getContentLayoutId(), content, true);
        tabBar = new TabBar(this, this);
        ViewGroup frame = (ViewGroup) content.getParent();
        // Inserting at the frame's own index moves the frame down one place, so the tab bar sits
        // directly above it.
        frame.addView(tabBar, frame.indexOfChild(content), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addTab(Tab tab) {
        tabBar.addTab(tab);
    }

    public void onTabSelected(Tab tab, FragmentTransaction ft) {
    }

    public void onTabUnselected(Tab tab, FragmentTransaction ft) {
    }

    public void addTab(int titleId, Class<?> fragmentClass) {
        // Each tab gets one fragment instance, created now without arguments.
        addTab(new Tab(getText(titleId), android.app.Fragment.instantiate(this, fragmentClass.getName())));
    }

    public void setCurrentTab(int index) {
        tabBar.setCurrentTab(index);
    }
}

package belvodor.app;

import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belvodor.widget.j;

/**
 * A FragmentActivity with a row of tabs above the content layout b(). d() builds both; a
 * subclass adds tabs with addTab and hears of a chosen tab in a(j, ft) and of the one left in
 * b(j, ft).
 */
public abstract class ah extends FragmentActivity {
    public TabBar g_4;

    /** The content layout shown under the tabs. */
    protected abstract int b();

    protected void d() {
        ViewGroup content = getContentFrame();
        LayoutInflater.from(this).inflate(b(), content, true);
        g_4 = new TabBar(this, this);
        ViewGroup frame = (ViewGroup) content.getParent();
        frame.addView(g_4, frame.indexOfChild(content), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void a(j tab) {
        g_4.addTab(tab);
    }

    public void a(j tab, FragmentTransaction ft) {
    }

    public void b(j tab, FragmentTransaction ft) {
    }

    public void addTab(int titleId, Class<?> fragmentClass) {
        a(new j(getText(titleId), android.app.Fragment.instantiate(this, fragmentClass.getName())));
    }

    public void setCurrentTab(int index) {
        g_4.a(index);
    }
}

package belvodor.app;

/** ListFragment under the name the pages of a pager use. */
public class ViewPagerListFragment extends ListFragment {
}

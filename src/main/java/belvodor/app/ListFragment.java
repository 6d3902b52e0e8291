/*
 * Inflates a list layout and keeps the list, empty text, progress and container views in fields
 * for the setters to use. Row taps go through RowClickListener to onListItemClick. Every setter
 * works on these fields, so it can only be called after onCreateView; before that it throws a
 * NullPointerException. setListShown always switches the list and the progress indicator together.
 */
package belvodor.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.os10.os10ilaucnher.R;

/**
 * A fragment showing a list, with an empty text and a loading indicator that stays until the list
 * is shown. A tapped row goes to onListItemClick.
 */
public class ListFragment extends BaseFragment {
    private ListView listView;
    private TextView emptyView;
    private View progressView;
    private View listContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned root to the container
        // itself.
        View root = inflater.inflate(R.layout.belvodor_list_fragment, container, false);
        listView = (ListView) root.findViewById(android.R.id.list);
        emptyView = (TextView) root.findViewById(android.R.id.empty);
        progressView = root.findViewById(R.id.belvodor_progress);
        listContainer = root.findViewById(R.id.belvodor_list_container);
        // The list shows emptyView by itself whenever its adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new RowClickListener(this));
        return root;
    }

    /**
     * Empty by default; override it to react to a row tap.
     */
    public void onListItemClick(ListView list, int position, long id) {
    }

    public ListView getListView() {
        return listView;
    }

    public ListView getContentListView() {
        return listView;
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setEmptyText(CharSequence text) {
        emptyView.setText(text);
    }

    public void setEmptyMessage(String text) {
        setEmptyText(text);
    }

    /** Shows the list (true) or the loading indicator (false). */
    public void setListShown(boolean shown) {
        // Both views switch in one call, so after any call exactly one of them is visible.
        listContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    public void showList(boolean shown) {
        setListShown(shown);
    }

    public void showList() {
        setListShown(true);
    }

    public void showLoading() {
        setListShown(false);
    }

    /** Called once the list is set up: loading shows until the data comes. */
    public void completeViewSetup() {
        // Leaves the list hidden behind the progress view, so the subclass must call showList or
        // setListShown(true) once its data is set, or loading shows forever.
        setListShown(false);
    }

    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        showAlertDialog(title, message, ok, cancel);
    }

    private static final class RowClickListener implements AdapterView.OnItemClickListener {
        private final ListFragment fragment;

        RowClickListener(ListFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast holds because this listener is only set on the ListView from onCreateView.
            fragment.onListItemClick((ListView) parent, position, id);
        }
    }
}

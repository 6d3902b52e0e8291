/*
 * Shows the store's web apps in a list backed by appList, with the adapter and an ImageLoader
 * created in onCreateView. Once the activity exists, it requests the signed list through
 * AppListLoadTask when the network is up, and shows a toast otherwise. DataCallback hands the
 * result to onAppListLoaded, which sets the banners once, rebinds the list and posts an icon
 * refresh.
 */
package com.galnovik.appstore.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.image.ImageConstants;
import com.galnovik.appstore.image.ImageLoader;
import com.galnovik.appstore.task.AppListLoadTask;
import com.galnovik.appstore.task.AppListResult;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;

/** The web apps: the store's list of web apps; a tap opens the web app's detail. */
public class HtmlAppFragment extends Fragment {
    ArrayList appList = new ArrayList();
    boolean atBottom;
    ImageLoader loader;
    /** Runs the icon loads the list queued. */
    ImageLoader refreshView;

    private ListView listView;
    private AppListAdapter adapter;

    /** The signed list request for the web apps. */
    static String listUrl() {
        // The signature is computed over the same arguments that are then passed to
        // buildDetailUrl, with the signature in place of the secret.
        String sign = AppUtils.buildSignature("", "0013", "0001", ImageConstants.primary, "showhtmlapplist", "m",
                "gkstore-01", "APP_ID_PLACEHOLDER", ImageConstants.secondary, "APP_SECRET_PLACEHOLDER");
        return AppUtils.buildDetailUrl("", "0013", "0001", ImageConstants.primary, "showhtmlapplist", "m",
                "gkstore-01", "APP_ID_PLACEHOLDER", ImageConstants.secondary, sign);
    }

    final void onAppListLoaded(AppListResult result) {
        // Banners are set only on the first result, so later reloads keep the pager as it is.
        if (adapter.bannerItems == null) {
            adapter.setBanners(result.bannerList);
        }
        adapter.setApps(appList);
        adapter.notifyDataSetChanged();
        // Posting to the list defers the refresh to a later pass of the UI thread, after
        // notifyDataSetChanged has been handled.
        listView.post(new RefreshRunnable(this));
    }

    final void showMessage(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appstore_app_list, container, false);
        listView = (ListView) view.findViewById(R.id.appstore_app_list);
        loader = new ImageLoader(getActivity());
        refreshView = loader;
        adapter = new AppListAdapter(appList, getActivity(), listView, null);
        adapter.setImageLoader(loader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppItemClickListener(this));
        listView.setOnScrollListener(new AppListScrollListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the adapter and list exist by the time the
        // result arrives.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new AppListLoadTask(new DataCallback(this)).execute(new String[] { listUrl() });
        } else {
            showMessage(getString(StringRes.networkUnavailable));
        }
    }
}

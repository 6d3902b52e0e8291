/*
 * Lists the recommended apps and keeps their download rows current. onCreateView builds the list,
 * its More footer and the adapter over appList and installStates. onActivityCreated then binds the
 * progress service, watches the provider, registers for package and download broadcasts and loads
 * the first page. Every load refetches all pages seen so far, and onAppListLoaded marks installed
 * packages before redrawing. onDestroyView undoes the registrations, so the two must stay paired.
 */
package com.galnovik.appstore.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovik.aidl.IQueryProgress;
import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.image.ImageConstants;
import com.galnovik.appstore.image.ImageLoader;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.task.AppListLoadTask;
import com.galnovik.appstore.task.AppListResult;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recommended apps: the store's banners over its list, a page at a time ("More" at the bottom
 * asks for one more), each app with its download button. Downloads go through the OS download
 * manager's provider; their progress comes from its IQueryProgress service whenever the provider
 * changes, and its broadcasts report a finished or deleted download.
 */
public class RecommandsAppFragment extends Fragment {
    /** The OS download manager's provider and its progress service. */
    static final Uri DOWNLOAD_URI = Uri.parse("content://com.galnovik.mobileos.provider.download.provider");
    /**
     * The progress service is bound by this action within the download manager's package.
     */
    static final String PROGRESS_SERVICE = "com.galnovik.aidl.QueryProgress";
    static final String DOWNLOAD_PACKAGE = "com.galnovik.dm";
    /**
     * Apps per page; the request size is pages times this.
     */
    static final int PAGE_SIZE = 10;

    AppListAdapter adapter;
    ArrayList appList = new ArrayList();
    boolean reachedBottom;
    ImageLoader imageLoader;
    /** Runs the icon loads the list queued. */
    ImageLoader refresher;
    /** Installed packages: the list shows them as state 3 (open). */
    HashMap installStates = new HashMap();
    IQueryProgress downloadService;

    private ListView listView;
    /**
     * Pages requested so far; it only grows, as More adds one.
     */
    private int pages = 1;
    private RecommandsServiceConnection connection;
    private RecommandsDataObserver observer;
    private RecommandsPackageReceiver receiver;

    /** The signed list request for the first pages of the recommended apps. */
    static String listUrl(int pages) {
        // Each request asks for page 1 with a size covering every page so far: with pages at 3,
        // the URL ends in &pageNo=1&pageSize=30, so the whole list is refetched in one go.
        String sign = AppUtils.sign("", "0013", "0001", ImageConstants.primary, "showrecommendlist", "m",
                "gkstore-01", "YOUR_APP_ID", ImageConstants.secondary, "YOUR_APP_SECRET");
        return AppUtils.buildUrl("", "0013", "0001", ImageConstants.primary, "showrecommendlist", "m",
                "gkstore-01", "YOUR_APP_ID", ImageConstants.secondary, sign)
                + "&pageNo=1&pageSize=" + pages * PAGE_SIZE;
    }

    static void setAdapterData(AppListAdapter adapter, ArrayList list) {
        adapter.setApps(list);
        adapter.notifyDataSetChanged();
    }

    final void loadApps(boolean more) {
        if (more) {
            // The counter is raised before the URL is built, so More asks for one page more than
            // before.
            pages++;
        }
        new AppListLoadTask(new RecommendCallback(this)).execute(new String[] { listUrl(pages) });
    }

    final void onAppListLoaded(AppListResult result) {
        if (adapter.bannerItems == null) {
            adapter.setBanners(result.bannerList);
        }
        // Installed packages are recorded as state 3 in installStates, the map the adapter was
        // built with; packages that are not installed get no entry.
        for (AppInfo app : result.appList) {
            if (AppUtils.isAppInstalled(getActivity(), app.getPackageName())) {
                installStates.put(app.getPackageName(), 3);
            }
        }
        adapter.notifyDataSetChanged();
        // The icon refresh is posted so it runs after the list has handled the data change.
        listView.post(new RecommendRefreshTask(this));
    }

    final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    final void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appstore_app_list, container, false);
        listView = (ListView) view.findViewById(R.id.appstore_app_list);
        View more = inflater.inflate(R.layout.appstore_list_footer, listView, false);
        more.setOnClickListener(new RecommandsMoreClickListener(this));
        listView.addFooterView(more);
        imageLoader = new ImageLoader(getActivity());
        refresher = imageLoader;
        adapter = new AppListAdapter(appList, getActivity(), listView, installStates);
        adapter.setImageLoader(imageLoader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecommandsItemClickListener(this));
        listView.setOnScrollListener(new RecommandsScrollListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity();
        connection = new RecommandsServiceConnection(this);
        // setPackage makes the service intent explicit, which bindService requires on recent
        // Android releases.
        context.bindService(new Intent(PROGRESS_SERVICE).setPackage(DOWNLOAD_PACKAGE), connection,
                Context.BIND_AUTO_CREATE);
        observer = new RecommandsDataObserver(this, new Handler());
        // Descendants are included, so changes under /download, /stop and the provider's other
        // paths reach the observer.
        context.getContentResolver().registerContentObserver(DOWNLOAD_URI, true, observer);
        receiver = new RecommandsPackageReceiver(this);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addDataScheme("package");
        // ACTION_PACKAGE_ADDED is delivered only to filters with the package data scheme.
        context.registerReceiver(receiver, packages);
        IntentFilter downloads = new IntentFilter("geak.intent.action.DOWNLOAD_COMPLETE");
        downloads.addAction("geak.intent.action.DOWNLOAD_DELETE");
        // The same receiver is registered a second time for the download broadcasts; a single
        // unregisterReceiver removes both filters.
        context.registerReceiver(receiver, downloads);
        if (AppUtils.isNetworkAvailable(context)) {
            loadApps(false);
        } else {
            showToast(getString(StringRes.noNetwork));
        }
    }

    /** The detail screen hands back the app's download: its state and download id. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            // The position is the adapter position with the header counted, so 1 is the first app;
            // 0, the default, is ignored.
            int position = data.getIntExtra("postion", 0);
            if (position > 0 && position <= appList.size()) {
                AppInfo app = (AppInfo) appList.get(position - 1);
                // Missing extras keep the app's current state and download id, and the id travels
                // through the intent as an int.
                app.setDownloadState(data.getIntExtra("state", app.getDownloadState()));
                app.setDownloadId(data.getIntExtra("dId", (int) app.getDownloadId()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        Context context = getActivity();
        // The registrations made in onActivityCreated are undone here, before the view goes away,
        // so the connection, observer and receiver do not outlive the list they update.
        context.unbindService(connection);
        context.getContentResolver().unregisterContentObserver(observer);
        context.unregisterReceiver(receiver);
        super.onDestroyView();
    }
}

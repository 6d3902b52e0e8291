/*
 * Shows one web app's store detail and keeps its download button in step with the download
 * service. onCreate reads the state, dId and postion extras, takes a snapshot of the download
 * provider's rows, wires the share and open listeners, binds the progress service, and registers a
 * provider observer and a package-added receiver. It then starts the task that loads the detail
 * from the url extra. The state and downloadId fields are shared with the helper listeners and
 * tasks built with this activity, and finish hands them back to the caller with the position.
 * Every registration made in onCreate is undone in onDestroy.
 */
package com.galnovik.appstore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnovik.aidl.IQueryProgress;
import com.galnovik.aidl.TransferData;
import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.DialogFactory;
import com.galnovik.appstore.image.ImageLoader;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.model.ShareItem;
import com.galnovik.appstore.views.ProgressButton;
import com.os10.os10ilaucnher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A web app's detail (started with the extras url, state, postion and dId): the store's detail
 * of it, its screenshots, share, and the button that opens the web app. Progress of a download
 * of it comes from the download service whenever the download provider changes. The result hands
 * back the position, state and download id.
 */
public class WebAppDetailActivity extends Activity {
    Dialog progressDialog;
    boolean isForeground;
    TextView errorText;
    View contentView;
    String appPackage;
    String appTitle;
    TextView titleText;
    TextView uploadDateText;
    RatingBar ratingBar;
    TextView versionText;
    TextView sizeText;
    String apkPath;
    TextView descriptionText;
    TextView fullDescriptionText;
    View expandButton;
    String[] imageUrls;
    int imageIndex;
    LinearLayout screenshotLayout;
    /** 0 not downloaded, 1 downloading, 2 paused, 3 installed, 4 to install, 9 not known yet. */
    int state;
    int downloadId;
    List<AppInfo> downloadList;
    ImageView iconView;
    ImageLoader iconLoader;
    ShareItem shareItem = new ShareItem();
    String downloadUrl;
    IQueryProgress downloadService;
    ProgressButton downloadButton;
    boolean paused;
    View shareButton;

    private int position;
    private WebAppServiceConnection connection;
    private WebAppTransferObserver observer;
    private WebAppPackageReceiver receiver;

    /**
     * Wraps the address in an ACTION_VIEW intent, so the system picks the app that opens it;
     * Uri.parse does not check the text.
     */
    static Intent createOpenUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Shares the app's name and address, with its icon, through the share screen. */
    final void shareApp(ShareItem item) {
        Intent intent = new Intent("geak.intent.action.SHARE");
        // The share intent is limited to this app's own package, so only a share screen declared
        // here can receive it.
        intent.setPackage(getPackageName());
        intent.putExtra("title", item.appName);
        intent.putExtra("content", item.appName + " " + item.apkUrl);
        try {
            // The icon is saved as a PNG in the external cache, named by the item's hid, and sent
            // as the stream extra; any failure here, including a missing icon, is only printed,
            // and the share still starts without an image.
            File file = new File(getExternalCacheDir(), item.hid + "_share.png");
            FileOutputStream out = new FileOutputStream(file);
            item.icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    final void updateProgress(TransferData data) {
        // Progress is a percent of bytes, and 100L makes the product a long so that large sizes do
        // not overflow; for example, 512 of 2048 bytes gives 51200 / 2048 = 25. A total of zero or
        // less leaves the button unchanged, which also avoids dividing by zero.
        if (data.getTotalSize() > 0) {
            downloadButton.setProgressValue((int) (100L * data.getCurrentSize() / data.getTotalSize()));
        }
    }

    /** The download button's text for the state. */
    final void updateDownloadButton() {
        // States 0 and 9, and any other value, fall to the idle text; state 3 offers to open the
        // app.
        switch (state) {
        case 1:
            downloadButton.setText(getString(StringRes.stateDownloading));
            break;
        case 2:
            downloadButton.setText(getString(StringRes.statePaused));
            break;
        case 3:
            downloadButton.setText(getString(StringRes.stateOpen));
            break;
        case 4:
            downloadButton.setText(getString(StringRes.stateInstall));
            break;
        default:
            downloadButton.setText(getString(StringRes.stateIdle));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstore_app_detail);
        errorText = (TextView) findViewById(R.id.appstore_error);
        contentView = findViewById(R.id.appstore_content);
        iconView = (ImageView) findViewById(R.id.appstore_detail_icon);
        titleText = (TextView) findViewById(R.id.appstore_detail_title);
        ratingBar = (RatingBar) findViewById(R.id.appstore_detail_rating);
        versionText = (TextView) findViewById(R.id.appstore_detail_version);
        sizeText = (TextView) findViewById(R.id.appstore_detail_size);
        uploadDateText = (TextView) findViewById(R.id.appstore_detail_date);
        downloadButton = (ProgressButton) findViewById(R.id.appstore_download_button);
        shareButton = findViewById(R.id.appstore_share_button);
        screenshotLayout = (LinearLayout) findViewById(R.id.appstore_screenshots);
        descriptionText = (TextView) findViewById(R.id.appstore_description);
        fullDescriptionText = (TextView) findViewById(R.id.appstore_full_description);
        expandButton = findViewById(R.id.appstore_expand);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionText.setVisibility(View.GONE);
                fullDescriptionText.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.GONE);
            }
        });
        progressDialog = DialogFactory.createDialog(this);
        Intent intent = getIntent();
        // The value 9 marks a state that is not yet known when the caller passed none; the key
        // postion is spelled the same way in finish, so both must change together.
        state = intent.getIntExtra("state", 9);
        downloadId = intent.getIntExtra("dId", 0);
        position = intent.getIntExtra("postion", 0);
        // The snapshot is taken once, here; it is null when the provider gives no cursor.
        downloadList = queryDownloads();
        // downloadClickListener also creates iconLoader and sets the share button's listener, so
        // it has to run after shareButton is found above.
        downloadButton.setOnClickListener(downloadClickListener());
        updateDownloadButton();
        watchDownloads();
        load(intent.getStringExtra("url"));
    }

    /** The download manager's downloads: package, id, state and bytes of each. */
    private List<AppInfo> queryDownloads() {
        Cursor cursor = getContentResolver().query(
                Uri.withAppendedPath(RecommandsAppFragment.DOWNLOAD_URI, "download"), null, null, null, null);
        // A null cursor gives null, while a provider with no rows gives an empty list, so users of
        // downloadList must handle both.
        if (cursor == null) {
            return null;
        }
        List<AppInfo> list = new ArrayList<AppInfo>();
        while (cursor.moveToNext()) {
            list.add(new AppInfo(cursor.getString(cursor.getColumnIndex("pkgnm")),
                    cursor.getInt(cursor.getColumnIndex("_id")), cursor.getInt(cursor.getColumnIndex("state")),
                    cursor.getInt(cursor.getColumnIndex("current_bytes")),
                    cursor.getInt(cursor.getColumnIndex("total_bytes"))));
        }
        cursor.close();
        return list;
    }

    /** The web app opens at its address; its detail can be shared. */
    View.OnClickListener downloadClickListener() {
        // Besides returning the open listener, this sets iconLoader and the share listener as side
        // effects.
        iconLoader = new ImageLoader(this);
        shareButton.setOnClickListener(new WebAppShareClickListener(this));
        return new WebAppInstallClickListener(this);
    }

    void load(String url) {
        // The url is the task's only parameter; a missing url extra passes null.
        new WebAppDetailLoadTask(this).execute(new String[] { url });
    }

    /** Binds the download service and follows the download provider's changes and installs. */
    private void watchDownloads() {
        // The connection, observer and receiver are kept in fields because onDestroy must pass the
        // same objects back to unbind and unregister them.
        connection = new WebAppServiceConnection(this);
        bindService(new Intent(RecommandsAppFragment.PROGRESS_SERVICE).setPackage(RecommandsAppFragment.DOWNLOAD_PACKAGE),
                connection, Context.BIND_AUTO_CREATE);
        observer = new WebAppTransferObserver(this, new WebAppTransferHandler(this));
        // Passing true also reports changes to URIs below DOWNLOAD_URI, so updates to each
        // download row reach the observer's handler.
        getContentResolver().registerContentObserver(RecommandsAppFragment.DOWNLOAD_URI, true, observer);
        receiver = new WebAppPackageReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI, so without this data scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isForeground is true only between onResume and onPause.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that the caller receives it; it holds the state
        // and download id as they are now, which may differ from the values passed in.
        setResult(RESULT_OK, new Intent().putExtra("postion", position).putExtra("state", state)
                .putExtra("dId", downloadId));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // These undo the three registrations that watchDownloads always makes in onCreate.
        unbindService(connection);
        getContentResolver().unregisterContentObserver(observer);
        unregisterReceiver(receiver);
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}

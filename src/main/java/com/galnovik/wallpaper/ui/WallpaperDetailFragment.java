package com.galnovik.wallpaper.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import belvodor.app.AlertHost;

import com.belvodor.core.Logger;
import com.belvodor.core.StreamUtils;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.NetworkUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.themestore.util.ThemeUtils;
import com.galnovik.themestore.widget.HorzontalSliderView;
import com.galnovik.themestore.widget.SlideListener;
import com.galnovik.themestore.widget.WallpaperView;
import com.galnovik.wallpaper.R;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.WallpaperStorage;
import com.galnovik.wallpaper.data.ResultCodeTask;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.File;

public class WallpaperDetailFragment extends ResourceFragment {
    /**
     * Set in onCreate from the "item" argument, or to a blank item when there are no arguments at
     * all.
     */
    WallpaperItem wallpaper;

    WallpaperView wallpaperView;

    ImageView favoriteButton;

    ImageView shareButton;

    ImageView downloadButton;

    /**
     * True when the image file is on disk. It chooses between the delete and download roles of the
     * download button, and decides whether the full image loads directly.
     */
    boolean isDownloaded;

    Button setButton;

    private HorzontalSliderView slider;

    private TextView titleView;

    WallpaperApplier wallpaperSetter;

    Handler handler = new DetailHandler(this);

    ResultCallback setListener = new DetailLoadCallback(this);

    /**
     * Set when a local wallpaper's file is missing, so that onViewCreated skips building the page
     * while the alert is up.
     */
    private boolean downloadPending;

    private SlideListener sliderListener = new DetailSliderListener(this);

    /**
     * Checks the disk again first, so a tap after a finished download shows a toast instead of
     * downloading again. Otherwise it shows the loading indicator and runs the download on a new
     * thread.
     */
    static void startDownload(WallpaperDetailFragment fragment) {
        fragment.isDownloaded = StreamUtils.exists(fragment.wallpaper.getImageUri().substring("file://".length()));
        if (fragment.isDownloaded) {
            ActivityUtils.showToast(R.string.already_downloaded);
        } else {
            fragment.setLoading(true);
            new Thread(new DetailDownloadTask(fragment)).start();
        }
    }

    /**
     * Deletes by id and closes the page. If the image file is absent, only a failure toast
     * appears.
     */
    static void deleteDownloaded(WallpaperDetailFragment fragment) {
        if (new File(fragment.wallpaper.getImageUri().substring("file://".length())).exists()) {
            WallpaperStorage.deleteWallpapers(new String[]{fragment.wallpaper.id});
            fragment.finish();
        } else {
            ActivityUtils.showToast(R.string.delete_failed);
        }
    }

    static void noOp() {}

    /** Marks the wallpaper as a favourite, or unmarks it: the button shows the state. */
    final void toggleFavorite() {
        favoriteButton.setSelected(!favoriteButton.isSelected());
    }

    /** Leaves the page; the share button, the unavailable alert and a set wallpaper use it. */
    final void performAction() {
        finish();
    }

    /**
     * The alert has an empty title, and if the host activity is not an AlertHost, nothing is
     * shown.
     */
    private void showConfirmDialog() {
        String text = getString(R.string.wallpaper_unavailable);
        DetailDialogClickListener listener = new DetailDialogClickListener(this);
        Activity host = getActivity();
        if (host != null && host instanceof AlertHost) {
            ((AlertHost) host).showAlert("", text, listener);
        }
    }

    static void applyWallpaper(WallpaperDetailFragment fragment) {
        File file = new File(fragment.wallpaper.getImageUri().substring("file://".length()));
        String uri;
        if (file.exists()) {
            uri = "file://" + file.getAbsolutePath();
        } else {
            File largeFile = new File(fragment.wallpaper.getLargeImageUri().substring("file://".length()));
            if (largeFile.exists()) {
                uri = "file://" + largeFile.getAbsolutePath();
            } else {
                uri = null;
            }
        }
        if (uri == null) {
            ActivityUtils.showToastText("Set Failed");
        } else {
            // The download report goes out only when there is an id and a connection, and applying
            // does not wait for it.
            if (fragment.wallpaper != null && fragment.wallpaper.id != null
                    && NetworkUtils.isConnected(fragment.context)) {
                ResultCodeTask task = new ResultCodeTask();
                WallpaperApp.getUrls();
                String tid = fragment.wallpaper.id;
                // report the download; the request is signed with a nested hash of the id
                String url = String.format("%s%s&img_code=%s&sign=%s", "http://wallpaper-api.example",
                        "/app_interface/WallpaperAction?method=update_wallpaper_download_num_db", tid,
                        ActivityUtils.hash("YOUR_SIGN_PREFIX"
                        + ActivityUtils.hash(new StringBuffer().append("YOUR_SIGN_SALT").append(tid).toString())));
                task.execute(url);
            }
            // The applier reports back through setListener, and storing it in a field keeps it
            // reachable while it works.
            fragment.wallpaperSetter = new WallpaperApplier(fragment.context, uri, fragment.setListener);
            fragment.wallpaperSetter.apply();
        }
    }

    /**
     * Set in onViewCreated from the real display size, with the width doubled.
     */
    protected int screenHeight;

    protected int screenWidth;

    private View.OnClickListener clickListener = new DetailClickListener(this);

    /**
     * Loads the full image on a new thread while the loading indicator is shown.
     */
    final void loadWallpaper() {
        setLoading(true);
        new Thread(new DetailOriginalPicLoader(this)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBarVisibility(titleBar, 8);
        Bundle bundle = getArguments();
        // With no arguments the item is a blank one rather than null, so only a bundle without
        // "item" leads to the alert.
        if (bundle == null) {
            wallpaper = new WallpaperItem();
        } else {
            wallpaper = (WallpaperItem) bundle.getParcelable("item");
        }

        if (wallpaper == null) {
            Logger.warn("No URI passed in intent, exiting WallpaperCropActivity");
            showConfirmDialog();
        } else {
            Logger.debug("wallpaper:" + wallpaper);

            // A local wallpaper whose file at uri is gone cannot be shown, so the page marks
            // itself pending and tells the user through the alert.
            if (wallpaper.isLocal()) {
                if (!StreamUtils.exists(wallpaper.uri.substring("file://".length()))) {
                    downloadPending = true;
                    showConfirmDialog();
                } else {
                    isDownloaded = StreamUtils.exists(wallpaper.getImageUri().substring("file://".length()));
                }
            } else {
                isDownloaded = StreamUtils.exists(wallpaper.getImageUri().substring("file://".length()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the alert path was taken or the activity is closing, none of the views are looked
        // up or wired.
        if (downloadPending || isFinishing()) {
            return;
        }

        wallpaperView = (WallpaperView) view.findViewById(R.id.content);

        slider = (HorzontalSliderView) view.findViewById(R.id.slider);
        slider.setSliderListener(sliderListener);

        shareButton = (ImageView) view.findViewById(R.id.share);
        shareButton.setOnClickListener(clickListener);

        titleView = (TextView) view.findViewById(R.id.title);

        favoriteButton = (ImageView) view.findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(clickListener);

        setButton = (Button) view.findViewById(R.id.set_wallpaper);
        setButton.setOnClickListener(clickListener);

        downloadButton = (ImageView) view.findViewById(R.id.download);
        downloadButton.setOnClickListener(clickListener);
        // The tag records the button's current role, delete or download, matching its icon.
        if (isDownloaded) {
            downloadButton.setTag("delete");
            downloadButton.setImageResource(R.drawable.ic_delete);
        } else {
            downloadButton.setTag("download");
            downloadButton.setImageResource(R.drawable.ic_download);
        }

        String title = wallpaper.name;
        titleView.setText(title);

        Context ctx = this.context;
        Point p = new Point();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes the system bars, so p holds the full display size.
        wm.getDefaultDisplay().getRealSize(p);

        // the container is twice the screen width
        int width = p.x * 2;
        int height = p.y;
        // Example: a 1080x1920 display gives a 2160x1920 container, and the third argument passes
        // the screen width from ThemeUtils on its own.
        Pair pair = new Pair<Integer, Integer>(width, height);
        screenWidth = (Integer) pair.first;
        screenHeight = (Integer) pair.second;

        wallpaperView.setContainerSize(screenWidth, screenHeight, ThemeUtils.getScreenSize(context).x);

        // A downloaded or large cached copy loads the full image; otherwise DetailMiddlePicLoader
        // runs instead.
        if (isDownloaded) {
            loadWallpaper();
        } else {
            if (StreamUtils.exists(wallpaper.getLargeImageUri().substring("file://".length()))) {
                loadWallpaper();
            } else {
                setLoading(true);
                new Thread(new DetailMiddlePicLoader(this)).start();
            }
        }
    }
}

/*
 * Shows one theme's detail page and lets the user download, apply or delete it. onViewCreated
 * reads the arguments to choose between two cases. An online theme gets its info from
 * OnlineThemeInfoTask and counts as installed when <hid>.gkt exists in themesDir. A local theme is
 * always installed and is loaded by LocalThemeLoadTask. updateActionButton turns isInstalled and
 * the stored "using" id into the button states. onClick either applies the theme (write "using",
 * extract the wallpaper, broadcast) or starts a download thread. The download-complete receiver
 * lives from onViewCreated to onDestroy.
 */
package com.galnovik.themestore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.belvodor.material.ProgressDialog;
import com.galnovik.themestore.util.ThemeProgressButton;
import com.galnovik.themestore.util.ThemeUtils;
import com.galnovik.wallpaper.Drawables;
import com.galnovik.wallpaper.ExternalWallpaper;
import com.galnovik.wallpaper.Layouts;
import com.galnovik.wallpaper.Strings;
import com.galnovik.wallpaper.ViewIds;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ThemeDetailFragment extends Fragment implements
        View.OnClickListener {

	RelativeLayout placeholderLayout;
	ImageButton previewButton;
	String title = "";
	String version = "";

	TextView hintView;
	TextView sizeView;
	TextView authorView;
	RatingBar ratingBar;
	TextView versionView;
	TextView dateView;
	LinearLayout previewContainer;

	private ThemeProgressButton actionButton;
	private ImageButton deleteButton;

	private RelativeLayout overlayLayout;

	String lastModified = "";
	String[] previewPaths;

	Handler uiHandler = new ThemeDetailHandler(this);

	String thumbnailUrl;

	Dialog progressDialog;

	int position;
	SharedPreferences themePrefs;

    /**
     * Themes directory under the external storage root; the trailing slash lets a name be appended
     * directly, as in themesDir + hid + ".gkt".
     */
    static final String themesDir = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/geak/launcher/themes/";

	private ThemeStatusReceiver downloadReceiver;

	/**
	 * Stays 0 until onViewCreated reads the state argument, where -1 marks that argument as
	 * missing.
	 */
	private int themeState = 0;

	private String themeUrl;
	String themeLabel = "";
	String themeKey;
	String themeHid = "";

	Bitmap previewBitmap0;
	Bitmap previewBitmap1;

	/**
	 * True when the hid argument is "123456789"; such a theme is applied with a null path and is
	 * never fetched online.
	 */
	private boolean isDefaultTheme = false;
	boolean isInstalled = false;
	boolean isAvailable = true;

	/**
	 * Looks for <themeID>.gkt in themesDir (id abc means abc.gkt). Returns true only if that file
	 * exists and ThemeUtils.openZip returns a non-null archive for it.
	 */
	boolean isThemeInstalled(String themeID) {
		String themeName = themeID + ".gkt";
		File localDir = new File(ThemeDetailFragment.themesDir);
		File[] localfiles = localDir.listFiles(new GktFileFilter2(this));

		// listFiles returns null when the directory is missing or unreadable, which counts as not
		// installed.
		if (localfiles == null) {
			return false;
		} else {
			for (int i = 0; i < localfiles.length; i++) {
				File file = localfiles[i];
				if (themeName.equals(file.getName())) {
					ZipFile zipFile = ThemeUtils.openZip(file);
					if (zipFile != null) {
						return true;
					}
				}
			}
			return false;
		}
	}

	static String decodeRedirectUrl(String urlString) {
		String result = "";
		if (urlString == null) {
			return result;
		} else {
			try {
				result = URLDecoder.decode(urlString, "utf-8");
				result = result.substring(result.lastIndexOf("http"));
				return result;
			} catch (UnsupportedEncodingException e) {
				return result;
			}
		}
	}

	/**
	 * Sets the buttons from isInstalled and the stored "using" id. Installed themes get the apply
	 * style, plus the delete button unless they are in use. Themes that are not installed get the
	 * download style and no delete button.
	 */
	final void updateActionButton() {
		if (isInstalled) {
			actionButton.setText(getResources().getString(Strings.apply));
			actionButton.setBackgroundResource(Drawables.btn_apply_bg);
			actionButton.setEnabled(true);
			actionButton.setTextColor(getResources().getColorStateList(
					Drawables.btn_apply_text_color));
			if (!themeHid.equals(themePrefs.getString("using",
					"123456789"))) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				// the theme is already in use: it can be neither applied nor deleted
				actionButton.setText(getResources().getString(Strings.in_use));
				actionButton.setEnabled(false);
				deleteButton.setVisibility(View.GONE);
			}
		} else {
			actionButton.setText(getResources().getString(Strings.download));
			actionButton.setBackgroundResource(Drawables.btn_download_bg);
			actionButton.setTextColor(getResources().getColorStateList(
					Drawables.btn_download_text_color));
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills title, version, lastModified and description from description.xml, and the two preview
	 * bitmaps from the preview folder. Returns false when description.xml is absent or parsing
	 * fails.
	 */
	public final boolean readThemeArchive(ZipFile zipFile) {
		InputStream in = ThemeUtils.getZipEntryStream(zipFile,
				"description.xml");
		if (in == null) {
			return false;
		}

		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document descDoc = builder.parse(in);

			// Each value is the text of the first element with that tag. A missing tag or empty
			// element throws, the exception is caught below, and fields set before it keep their
			// new values.
			lastModified = descDoc.getElementsByTagName("lastmodified")
					.item(0).getFirstChild().getNodeValue();
			title = descDoc.getElementsByTagName("title").item(0)
					.getFirstChild().getNodeValue();
			version = descDoc.getElementsByTagName("version").item(0)
					.getFirstChild().getNodeValue();
			description = descDoc.getElementsByTagName("description").item(0)
					.getFirstChild().getNodeValue();

			in = ThemeUtils.getZipEntryStream(zipFile,
					"preview/preview_icons_0.png");
			// Preview images are optional: a missing one leaves its bitmap unchanged, and the
			// method still returns true.
			if (in != null) {
				previewBitmap0 = BitmapFactory.decodeStream(in);
			}
			in = ThemeUtils.getZipEntryStream(zipFile,
					"preview/preview_icons_1.png");
			if (in != null) {
				previewBitmap1 = BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Any exception here, including a failed Activity cast, is only printed, so a failed tap
		// stops partway with no message.
		try {
			if (id == ViewIds.preview_button) {
				overlayLayout.setVisibility(View.GONE);
				hintView.setVisibility(View.VISIBLE);
			} else if (id == ViewIds.delete_button) {
				// delete
				belvodor.app.ChainedDialogBuilder dialog = new belvodor.app.ChainedDialogBuilder(context);
				dialog.setTitle(getResources().getString(Strings.delete_theme_confirm));
				dialog.setPositiveButton(getResources().getString(Strings.ok),
						new ThemeDeleteConfirmListener(this));
				dialog.setNegativeButton(context.getResources().getString(Strings.cancel),
						new ThemeDialogCancelListener(this));
				dialog.setCancelable(true);
				dialog.show();
			} else if (id == ViewIds.action_button) {
				// The default theme can be applied even when no archive for it is installed.
				if (isInstalled || isDefaultTheme) {
					// The new hid is stored before broadcasting and leaving, so updateActionButton
					// and ThemeAdapter see it next time.
					themePrefs.edit().putString("using", themeHid).commit();
					String themePath = themesDir + themeHid + ".gkt";
					// The default theme is applied with a null path, as ResetThemeDialogListener
					// also does.
					if (isDefaultTheme) {
						themePath = null;
					}

					ThemeUtils.extractWallpaper(context, themePath);

					Intent intent = new Intent("geak.intent.action.theme_changed");
					intent.putExtra("new_theme_path", themePath);
					context.sendBroadcast(intent);

					ExternalWallpaper.notifyExternalWallpaper("");

					Intent intent2 = new Intent(Intent.ACTION_MAIN);
	                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent2.addCategory(Intent.CATEGORY_HOME);
	                // Shows the home screen, then finishes the host, which requires context to be
	                // an Activity.
	                startActivity(intent2);

					((Activity) context).finish();
				} else {
					// Disabling the button stops a second tap from starting another download
					// thread.
					new Thread(new ThemeOriginalDownloadTask(this)).start();
					actionButton.setEnabled(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(Layouts.theme_detail_fragment, container, false);
    }

	@Override
	public void onDestroy() {
		// Undoes the registration made in onViewCreated; the two must stay paired, or
		// unregisterReceiver throws.
		context.unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	boolean isStarted = false;

	@Override
	public void onStart() {
		isStarted = true;
		super.onStart();
	}

	@Override
	public void onStop() {
        isStarted = false;
        super.onStop();
    }

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

		// Same preferences file as ThemeAdapter, so both read the same "using" id.
		themePrefs = context
				.getSharedPreferences("com.galnovik.themestore", 0);
		downloadReceiver = new ThemeStatusReceiver(this);
		IntentFilter downloadfilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		context.registerReceiver(downloadReceiver, downloadfilter);

		placeholderLayout = (RelativeLayout) view.findViewById(ViewIds.placeholder_layout);

		Bundle args = getArguments();

		// The hid argument must be present, since equals is called on it; "123456789" marks the
		// default theme.
		if (args.getString("hid").equals("123456789")) {
			isDefaultTheme = true;
		} else {
			isDefaultTheme = false;
		}

		// Arguments without isOnline count as online; LocalThemeItemClickListener sets isOnline
		// false.
		boolean dataTypeNet = args.getBoolean("isOnline", true);
		if (dataTypeNet) {
			themeUrl = args.getString("url");
			themeState = args.getInt("state", -1);
			themeHid = args.getString("hid");
			// An online theme needs both a url and a state, and missing either requests finish().
			if (TextUtils.isEmpty(themeUrl) || themeState == -1) {
				finish();
			}
			if (themeState == 9) {
				themeHid = args.getString("hid");
			}

			IntentFilter packageadd = new IntentFilter(
					Intent.ACTION_PACKAGE_ADDED);
			packageadd.addDataScheme("package");
			// Online themes count as installed only when a readable <hid>.gkt already exists.
			isInstalled = isThemeInstalled(themeHid);
		} else {
			themeHid = args.getString("hid");

			IntentFilter packageadd = new IntentFilter(
					Intent.ACTION_PACKAGE_ADDED);
			packageadd.addDataScheme("package");

			// Local themes are always treated as installed.
			isInstalled = true;
		}

		loadingText = (TextView) view.findViewById(ViewIds.loading_text);
		loadingText.setVisibility(View.INVISIBLE);

		actionButton = (ThemeProgressButton) view.findViewById(ViewIds.action_button);
		actionButton.setOnClickListener(this);

		deleteButton = (ImageButton) view.findViewById(ViewIds.delete_button);
		previewButton = (ImageButton) view.findViewById(ViewIds.preview_button);

		deleteButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);

		overlayLayout = (RelativeLayout) view.findViewById(ViewIds.overlay_layout);
		hintView = (TextView) view.findViewById(ViewIds.hint_text);
		sizeView = (TextView) view.findViewById(ViewIds.size_text);
		ratingBar = (RatingBar) view.findViewById(ViewIds.rating_bar);
		authorView = (TextView) view.findViewById(ViewIds.author_text);
		downloadCountView = (TextView) view.findViewById(ViewIds.download_count_text);
		dateView = (TextView) view.findViewById(ViewIds.date_text);
		versionView = (TextView) view.findViewById(ViewIds.version_text);

		previewContainer = (LinearLayout) view.findViewById(ViewIds.preview_container);

		// Must run after the buttons are found and themePrefs is set, since it uses both.
		updateActionButton();

		String dlgTitle = getResources().getString(Strings.loading);
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.init();
		progressDialog = dialog;

		if (dataTypeNet){
			// No info is fetched for the default theme.
			if (!isDefaultTheme) {
				new OnlineThemeInfoTask(this).execute(new String[] { themeUrl });
			}
		} else {
			// local theme details
			placeholderLayout.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
			// Local details come from LocalThemeLoadTask, with an empty string as its only
			// parameter.
			new LocalThemeLoadTask(this).execute(new String[] { "" });
			actionButton.setText(getResources().getString(Strings.apply));
			// Same in-use rule as updateActionButton: the theme in use shows disabled and cannot
			// be deleted.
			if (themeHid.equals(themePrefs.getString("using",
					"123456789"))) {
				actionButton.setText(getResources().getString(Strings.in_use));
				actionButton.setEnabled(false);
			}
			actionButton.setBackgroundResource(Drawables.btn_apply_bg);
			actionButton.setTextColor(getResources().getColorStateList(
					Drawables.btn_apply_text_color));
			if (!themeHid.equals(themePrefs.getString("using",
					"123456789"))) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		}

    }

	TextView downloadCountView;

	String description = "";
    TextView loadingText;
}

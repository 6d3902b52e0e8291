/*
 * Gives the app store's string resource ids short names: the download button's caption for each
 * download state, the messages for a missing APK, a missing network or a failed load, and the
 * prefixes for upload date and version. Callers resolve them with getString; each field equals one
 * R.string id.
 */
package com.galnovik.appstore;

import com.os10.os10ilaucnher.R;

/** The app store's strings. */
public final class StringRes {
    public static final int stateIdle = R.string.appstore_state_idle;
    public static final int stateDownloading = R.string.appstore_state_downloading;
    public static final int statePaused = R.string.appstore_state_paused;
    public static final int stateOpen = R.string.appstore_state_open;
    public static final int stateInstall = R.string.appstore_state_install;
    public static final int apkFileMissing = R.string.appstore_apk_file_missing;
    public static final int networkUnavailable = R.string.appstore_network_unavailable;
    public static final int uploadDatePrefix = R.string.appstore_upload_date_prefix;
    public static final int versionPrefix = R.string.appstore_version_prefix;
    public static final int shareIconMissing = R.string.appstore_share_icon_missing;
    public static final int loadError = R.string.appstore_load_error;
    public static final int noNetwork = R.string.appstore_no_network;
}

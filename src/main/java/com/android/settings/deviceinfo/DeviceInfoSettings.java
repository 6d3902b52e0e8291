/*
 * Fills a device-information preference screen with read-only summaries: screen size from the
 * display metrics, model, release and build strings from Build, the kernel version parsed from
 * /proc/version, the baseband property and the app version. Each summary goes through
 * setPreferenceSummary, so a missing entry is skipped. If the protocol preference exists, it gets
 * one click listener for the service terms and one for the privacy page.
 */
package com.android.settings.deviceinfo;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import belvodor.util.PropertyReader;

import com.belvodor.core.AppContext;
import com.belvodor.log.Logger;
import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.settings.SettingsXmlRes;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoSettings
extends PSPreferenceFragment {
    /**
     * A RuntimeException here, such as a key absent from the layout making findPreference return
     * null, is swallowed so the other summaries still get set.
     */
    private void setPreferenceSummary(String key, String summary) {
        try {
            this.findPreference(key).setSummary(summary);
            return;
        }
        catch (RuntimeException ignored) {
            return;
        }
    }

    /**
     * Reads at most one line with a 256-char buffer and closes the reader in finally even when
     * reading throws; an empty file gives null.
     */
    private static String readFirstLine(String path) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new FileReader(path), 256);
        try {
            path = bufferedReader.readLine();
            return path;
        }
        finally {
            bufferedReader.close();
        }
    }

    /**
     * The regex takes group 1 as the kernel release, group 2 as the text in the first parentheses,
     * group 3 as the "#N" build number and group 4 as the rest starting at a weekday name, and
     * joins them into three lines, e.g. "3.4.0\nuser@host #1\nTue ...". A non-match or an
     * IOException gives "Unavailable".
     */
    private static String getKernelVersion() {
        String version;
        try {
            String procVersion = DeviceInfoSettings.readFirstLine("/proc/version");
            Matcher matcher = Pattern.compile("Linux version (\\S+) \\((\\S+?)\\) (?:\\(gcc.+? \\)) (#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)").matcher(procVersion);
            if (matcher.matches()) {
                if (matcher.groupCount() < 4) {
                    Logger.warn("Regex match on /proc/version only returned " + matcher.groupCount() + " groups");
                    return "Unavailable";
                }
                version = matcher.group(1);
                String builder = matcher.group(2);
                String buildNumber = matcher.group(3);
                String buildDate = matcher.group(4);
                version = version + "\n" + builder + " " + buildNumber + "\n" + buildDate;
                return version;
            }
            Logger.warn("Regex did not match on /proc/version: " + procVersion);
            return "Unavailable";
        }
        catch (IOException e) {
            Logger.debug("IO Exception when getting kernel version for Device Info screen", e);
            version = "Unavailable";
            return version;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(SettingsXmlRes.XML_DEVICE_INFO);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        Logger.debug("localWidth:%d localHeight:%d", widthPixels, heightPixels);
        // Height is written first, so a 1080-wide, 1920-high display shows "1920*1080".
        this.setPreferenceSummary("screen_resolution", String.format("%d*%d", heightPixels, widthPixels));
        this.setPreferenceSummary("device_model", Build.MODEL);
        this.setPreferenceSummary("firmware_version", Build.VERSION.RELEASE);
        this.setPreferenceSummary("kernel_version", DeviceInfoSettings.getKernelVersion());
        // Falls back to "unknown" when the baseband property has no value.
        this.setPreferenceSummary("baseband_version", PropertyReader.get("gsm.version.baseband", "unknown"));
        this.setPreferenceSummary("build_number", Build.DISPLAY);
        // Debug builds get a "-debug" suffix, e.g. "2.1-debug"; otherwise the version name alone.
        this.setPreferenceSummary("geakos_version", String.format("%s%s", AppContext.getVersionName(), AppContext.isDebug() ? "-debug" : ""));
        ProtocalPreference preference = (ProtocalPreference)this.findPreference("pref_protocal");
        // The entry may be absent from the screen; listeners must be set before its view is
        // created, as createView reads them only then.
        if (preference != null) {
            preference.setFirstClickListener(new ProtocolClickListener(this));
            preference.setSecondClickListener(new PrivacyClickListener(this));
        }
    }
}

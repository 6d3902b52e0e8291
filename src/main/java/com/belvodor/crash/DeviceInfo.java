/*
 * Builds the JSON bodies sent by the reporter's upload tasks and the update check, and posts form
 * bodies over HTTP. buildDeviceInfo gathers the cid, IMEI, Wi-Fi MAC, ANDROID_ID, channel,
 * version, model, firmware, locale and network type. buildUpdateInfo sends only channel, version,
 * package and locale. postJson is shared by CrashLogUploader and DeviceMarkTask and signals
 * success by returning the server's reply.
 */
package com.belvodor.crash;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.belvodor.core.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.LocaleUtils;
import com.belvodor.io.NetworkUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Reads OS_CHANNEL from the app meta-data and turns a missing or empty value into null, so
     * callers can leave the key out.
     */
    private static String getChannel() {
        Bundle bundle = ActivityUtils.getAppMetaData(AppContext.get());
        String s = null;
        if (bundle != null) {
            s = bundle.getString("OS_CHANNEL");
        }
        if (s == null || s.length() == 0) {
            s = null;
        }
        return s;
    }
    public static String buildDeviceInfo(Context context) {
        String s;
        int i;
        i = NetworkUtils.getNetworkType(context);
        int j = AppContext.getVersionCode();
        s = getChannel();
        try {
			JSONObject json = new JSONObject();
			// Calling getInstance here creates the reporter if none exists yet.
			json.put("cid", CrashReporter.getInstance(AppContext.get()).getCid());
	        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        String s2 = telephonymanager.getDeviceId();
	        WifiManager wifimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	        String s1 = wifimanager.getConnectionInfo().getMacAddress();
	        // Identifiers that are null or empty are left out of the JSON instead of being sent
	        // blank.
	        if (s2 != null && s2.length() > 0) {
	        	json.put("imei", s2);
	        }
	        if (s1 != null && s1.length() > 0) {
	        	json.put("mac", s1);
	        }
	        String s3 = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	        if (s3 != null && s3.length() > 0) {
	        	json.put("android_id", s3);
	        }
	        if (s != null && s.length() > 0) {
	        	json.put("channel_name", s);
	        }
	        json.put("version_code", j);
	        json.put("package", context.getPackageName());
	        json.put("model", Build.MODEL);
	        json.put("firmware", Build.VERSION.RELEASE);
	        json.put("locale", LocaleUtils.getLocale());
	        json.put("network_type", i);
	        return json.toString();
		} catch (Exception e) {
			Logger.error(e);
			return null;
		}
    }
    /**
     * Posts s1, encoded as UTF-8, to URL s and returns the reply text only when it parses as JSON
     * with retcode 1. An empty reply, encoding error, malformed JSON or any other retcode gives
     * null. For example, a reply {"retcode":1} is returned as is, while {"retcode":0} gives null.
     */
    public static String postJson(String s, String s1) {
    	String s2 = null;
        Logger.info("uploadEvent url:%s", s);
        HttpPoster httpposter = new HttpPoster(s);
		byte[] bytes = null;
        try {
			bytes = s1.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        if (bytes != null) {
            bytes = httpposter.post(bytes);
            if (bytes != null && bytes.length != 0) {
                try {
					s1 = new String(bytes, "UTF-8");
					Logger.info("json=%s", s1);
					// the response is returned only on success
					if (new JSONObject(s1).getInt("retcode") == 1) {
						s2 = s1;
					}
				} catch (JSONException e) {
					Logger.error(e);
				} catch (UnsupportedEncodingException e) {
					Logger.error(e);
				}
            }
        }
        return s2;
    }

	/**
	 * A smaller payload for the update check. Like buildDeviceInfo it returns null on any
	 * exception, which UpdateChecker reports as result 0.
	 */
	public static String buildUpdateInfo(Context context) {
		String obj;
		int i = AppContext.getVersionCode();
		obj = getChannel();
		try {
			JSONObject obj1 = new JSONObject();
			if (obj != null && obj.length() > 0) {
				obj1.put("channel_name", obj);
			}
			obj1.put("version_code", i);
			obj1.put("package", context.getPackageName());
			obj1.put("locale", LocaleUtils.getLocale());
			return obj1.toString();
		} catch (Exception e) {
			Logger.error(e);
			return null;
		}
	}
}

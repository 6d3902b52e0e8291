/*
 * Forwards the app store's signing, request, network and picture calls to ApiUtils and adds two
 * package helpers. Several methods are aliases: sign, createSign and buildSignature give the same
 * result for the same arguments, as do buildUrl and buildDetailUrl. A request is built in two
 * calls. The signature is computed first from the parameters and the secret, then passed as the
 * last argument of the URL builder along with the same other parameters.
 */
package com.galnovik.appstore.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.belvodor.io.PackageUtils;
import com.galnovik.themestore.util.ApiUtils;

/**
 * The app store's names for the "gkstore" store API, which themestore.util.ApiUtils holds (signed
 * detail URLs, requests, the network check, the shortcut-style picture), and the app helpers.
 */
public final class AppUtils {

    public static String sign(String hid, String lang, String appId, String encodeSys,
            String operate, String encodeModel, String token, String imei, String langCode,
            String secret) {
        return ApiUtils.sign(hid, lang, appId, encodeSys, operate, encodeModel, token, imei, langCode, secret);
    }

    public static String createSign(String hid, String lang, String appId, String encodeSys,
            String operate, String encodeModel, String token, String imei, String langCode,
            String secret) {
        return ApiUtils.sign(hid, lang, appId, encodeSys, operate, encodeModel, token, imei, langCode, secret);
    }

    public static String buildSignature(String hid, String lang, String appId, String encodeSys,
            String operate, String encodeModel, String token, String imei, String langCode,
            String secret) {
        return ApiUtils.sign(hid, lang, appId, encodeSys, operate, encodeModel, token, imei, langCode, secret);
    }

    /**
     * Takes the signature where sign takes the secret, so the other nine arguments must match the
     * ones that were signed.
     */
    public static String buildUrl(String hid, String lang, String appId, String encodeSys,
            String operate, String encodeModel, String token, String imei, String langCode,
            String sign) {
        return ApiUtils.buildUrl(hid, lang, appId, encodeSys, operate, encodeModel, token, imei, langCode, sign);
    }

    public static String buildDetailUrl(String hid, String lang, String appId, String encodeSys,
            String operate, String encodeModel, String token, String imei, String langCode,
            String sign) {
        return ApiUtils.buildUrl(hid, lang, appId, encodeSys, operate, encodeModel, token, imei, langCode, sign);
    }

    /** The reply's text, or null when the request fails. */
    public static String httpGet(String url) {
        return ApiUtils.request(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ApiUtils.isNetworkAvailable(context);
    }

    /**
     * toShortcutIcon and transformBitmap both return ApiUtils.createShortcutIcon for the bitmap.
     */
    public static Bitmap toShortcutIcon(Bitmap bitmap) {
        return ApiUtils.createShortcutIcon(bitmap);
    }

    /** The banner's placeholder picture in the shortcut style. */
    public static Bitmap transformBitmap(Bitmap bitmap) {
        return ApiUtils.createShortcutIcon(bitmap);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isPackageInstalled(context, packageName);
    }

    /** Starts the installed package's launcher activity. */
    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity; in that case nothing is started and no error is raised.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}

/*
 * Builds and sends store requests: sign hashes the request values together with the secret,
 * buildUrl puts the same values and that signature into the store URL, and request fetches the
 * result. Callers must pass identical values to both, in KEYS order, for the signature to match.
 * isNetworkAvailable and createShortcutIcon stand on their own.
 */
package com.galnovik.themestore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.belvodor.util.HttpPoster;
import com.belvodor.util.Md5;

/**
 * The "gkstore" store API that the theme store and the app store share: signed detail URLs,
 * requests, the network check and the shortcut-style icon of a downloaded picture.
 */
public final class ApiUtils {
    private static final String STORE_URL = "http://appstore.example/gkstore/api";

    /**
     * The fixed order that both sign and buildUrl walk; their values arrays are indexed in step
     * with it.
     */
    private static final String[] KEYS = { "hid", "lang", "appid", "encodesys", "operate",
            "encmodel", "token", "imei", "langcode" };

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The reply's text, or null when the request fails. */
    public static String request(String url) {
        return HttpPoster.getString(url);
    }

    /**
     * The MD5 of the nine request values joined as key=value pairs in request order (a null value
     * as empty), followed by the secret.
     */
    public static String sign(String hid, String lang, String appId, String encodeSys,
            String operate, String encodeModel, String token, String imei, String langCode,
            String secret) {
        String[] values = { hid, lang, appId, encodeSys, operate, encodeModel, token, imei, langCode };
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < KEYS.length; i++) {
            // Every pair ends with '&', so the secret follows directly: an empty hid and lang "en"
            // start the text with "hid=&lang=en&", and it ends with "langcode=...&" followed by
            // the secret.
            sb.append(KEYS[i]).append('=').append(values[i] == null ? "" : values[i]).append('&');
        }
        return Md5.hash(sb.append(secret).toString());
    }

    /** The store URL of the request with its values and signature as query parameters. */
    public static String buildUrl(String hid, String lang, String appId, String encodeSys,
            String operate, String encodeModel, String token, String imei, String langCode,
            String sign) {
        String[] values = { hid, lang, appId, encodeSys, operate, encodeModel, token, imei, langCode };
        StringBuilder sb = new StringBuilder(STORE_URL);
        for (int i = 0; i < KEYS.length; i++) {
            // Values are URL-encoded here but signed raw, so the signature covers the decoded
            // text; a null value becomes empty, as it does in sign.
            sb.append(i == 0 ? '?' : '&').append(KEYS[i]).append('=')
                    .append(values[i] == null ? "" : Uri.encode(values[i]));
        }
        // The signature is appended as given, after the nine pairs.
        return sb.append("&sign=").append(sign).toString();
    }

    /** A copy of the picture with rounded corners, or null for none. */
    public static Bitmap createShortcutIcon(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 has an alpha channel, so the corners outside the rounded rectangle stay
        // transparent; the input bitmap is not changed.
        Bitmap icon = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle is exactly the bitmap's size, so the shader draws the source at its own
        // scale with nothing to clamp.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A twelfth of the shorter side: a 96 by 96 picture gets an 8 pixel radius.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 12f;
        new Canvas(icon).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return icon;
    }
}

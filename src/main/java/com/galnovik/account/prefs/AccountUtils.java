/*
 * Static helpers with no state of their own: regular expressions for the form fields, an MD5
 * signature over request values plus a fixed secret, a network check delegated to NetworkUtils,
 * and bitmap loading and saving for avatars.
 */
package com.galnovik.account.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodor.io.NetworkUtils;
import com.belvodor.util.Md5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Checks of what the user types on the account screens, the signature of the account server's
 * requests, and the avatar files.
 */
public final class AccountUtils {
    // The server's signing secret is not in the code; this placeholder stands for it.
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** A phone number of any country: 5 to 15 digits. */
    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");
    /** A mobile number: 11 digits starting with 1, or another country's 6 to 15 digits. */
    private static final Pattern MOBILE = Pattern.compile("^(1\\d{10}|\\d{6,15})$");
    /** 6 to 16 characters. */
    private static final Pattern PASSWORD = Pattern.compile("^.{6,16}$");

    /** The signature of the request values: the MD5 of the values and the secret. */
    public static String sign(String values) {
        // The secret goes after the values, so callers signing several values join them first, as
        // RegistrationFragment does with the account and then the code.
        return Md5.hash(values + SIGN_SALT);
    }

    public static boolean isValidEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isValidPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isValidMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isValidPassword(String text) {
        // "." matches spaces but not line breaks, so six spaces pass; the account screens check
        // for spaces separately.
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static Bitmap decodeBitmap(String path) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static void saveBitmap(File file, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Always JPEG at quality 100, whatever the file name says.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // Closed in finally, so the file is released even if compress throws.
                out.close();
            }
        } catch (IOException e) {
            // A file that cannot be opened or written only prints the trace; callers get no sign
            // of failure.
            e.printStackTrace();
        }
    }
}

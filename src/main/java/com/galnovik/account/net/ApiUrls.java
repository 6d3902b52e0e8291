/*
 * Builds GET request URLs for the account backend by appending query parameters to fixed endpoint
 * strings. Free-text values such as nicknames, autographs and registration codes are URL-encoded
 * twice, passwords and emails once through Uri.encode, and phone, region, token and language
 * values are appended as given. Several builders add a sign parameter computed by
 * AccountUtils.sign over the raw, unencoded values concatenated in a fixed order, so changing that
 * order changes the signature.
 */
package com.galnovik.account.net;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.galnovik.account.prefs.AccountUtils;

/**
 * Urls of the backend server that are used for various API calls.
 */
public final class ApiUrls {

    /**
     * The nickname is encoded twice: "a b&c" becomes "a+b%26c" after the first pass and
     * "a%2Bb%2526c" after the second, and only the second form goes into the URL.
     */
    public static String buildUpdateNickNameUrl(final String token,
            final String nickname) {
        String enodeNick = nickname;
        String encodeNick2 = nickname;
        try {
            enodeNick = URLEncoder.encode(nickname, "UTF-8");
            encodeNick2 = URLEncoder.encode(enodeNick, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this fallback is not reached in
            // practice; it would keep the once-encoded or raw value.
            encodeNick2 = enodeNick;
            e.printStackTrace();
        }
        final StringBuilder builder = new StringBuilder(
                "https://cloud.example/account/PhoneUserAction?method=update_nick_name_db&access_token=");
        builder.append(token);
        builder.append("&nick_name=");
        builder.append(encodeNick2);
        return builder.toString();
    }

    /**
     * The password is encoded with Uri.encode, while phone and region go in as given. The
     * signature covers phone, region and the raw password, in that order.
     */
    public static String buildLoginPhoneUrl(final String phone,
            final String pwd, final String phoneReg) {
        final StringBuilder builder = new StringBuilder(
                "https://cloud.example/account/AuthAction?method=user_login_phone_db&user_phone=");
        builder.append(phone);
        builder.append("&user_phone_reg=");
        builder.append(phoneReg);
        builder.append("&user_password=");
        builder.append(Uri.encode(pwd));
        builder.append("&sign=");
        new AccountUtils();
        builder.append(AccountUtils.sign(phone + phoneReg + pwd));
        return builder.toString();
    }

    /**
     * The signature is computed before any encoding, over phone, region, code and password
     * concatenated in that order. It therefore always signs the raw code, even though the URL
     * carries the twice-encoded one.
     */
    public static String buildAddTempUserUrl(final String phone,
            final String phoneReg, final String code, final String pwd) {
        new AccountUtils();
        final String sign = AccountUtils.sign(phone + phoneReg + code + pwd);
        String encodeCode = code;
        String encodeCode2 = code;
        try {
            encodeCode = URLEncoder.encode(code, "UTF-8");
            encodeCode2 = URLEncoder.encode(encodeCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodeCode2 = encodeCode;
            e.printStackTrace();
        }
        final StringBuilder builder = new StringBuilder(
                "https://cloud.example/account/AddAuthAction?method=add_temp_user_phone_db&user_phone=");
        builder.append(phone);
        builder.append("&user_phone_reg=");
        builder.append(phoneReg);
        builder.append("&user_phone_reg_code=");
        builder.append(encodeCode2);
        builder.append("&user_password=");
        builder.append(Uri.encode(pwd));
        builder.append("&sign=");
        builder.append(sign);
        return builder.toString();
    }

    /**
     * Only the code parameter is double-encoded; autoCode and token go in as given, and this URL
     * carries no sign parameter.
     */
    public static String buildVerifyCodeUrl(final String phone,
            final String phoneReg, final String code, final String autoCode,
            final String token) {
        String encodeCode = code;
        String encodeCode2 = code;
        try {
            encodeCode = URLEncoder.encode(code, "UTF-8");
            encodeCode2 = URLEncoder.encode(encodeCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodeCode2 = encodeCode;
            e.printStackTrace();
        }
        final StringBuilder builder = new StringBuilder(
                "https://cloud.example/account/UpdateAuthAction?method=verify_code_db&user_phone=");
        builder.append(phone);
        builder.append("&user_phone_reg=");
        builder.append(phoneReg);
        builder.append("&user_phone_reg_code=");
        builder.append(encodeCode2);
        builder.append("&verify_code=");
        builder.append(autoCode);
        builder.append("&access_token=");
        builder.append(token);
        return builder.toString();
    }

    /**
     * Applies the same two-pass encoding as the nickname builder to the autograph text; the token
     * goes in as given.
     */
    public static String buildAutographUrl(final String token,
            final String autograph) {
        String encodeauto = autograph;
        String encodeauto2 = autograph;
        try {
            encodeauto = URLEncoder.encode(autograph, "UTF-8");
            encodeauto2 = URLEncoder.encode(encodeauto, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodeauto2 = encodeauto;
            e.printStackTrace();
        }
        final StringBuilder builder = new StringBuilder(
                "https://cloud.example/account/PhoneUserAction?method=update_autograph_db&access_token=");
        builder.append(token);
        builder.append("&autograph=");
        builder.append(encodeauto2);
        return builder.toString();
    }

    /**
     * The email is encoded with Uri.encode for the URL, but the signature uses the raw email
     * followed by the language value.
     */
    public static String buildEmailRegUrl(final String email, final String lan) {
        new AccountUtils();
        final StringBuilder builder = new StringBuilder(
                "https://cloud.example/account/AddAuthAction?method=exec_email_db&user_email=");
        builder.append(Uri.encode(email));
        builder.append("&user_lan=");
        builder.append(lan);
        builder.append("&sign=");
        builder.append(AccountUtils.sign(email + lan));
        return builder.toString();
    }

    public static String buildEmailLoginUrl(final String email,
            final String password) {
        new AccountUtils();
        final StringBuilder builder = new StringBuilder(
                "https://cloud.example/account/AuthAction?method=user_login_email_db&user_email=");
        builder.append(Uri.encode(email));
        builder.append("&user_password=");
        builder.append(Uri.encode(password));
        builder.append("&sign=");
        builder.append(AccountUtils.sign(email + password));
        return builder.toString();
    }

    /**
     * The signature input is phone then region with no separator, so phone "555" with region "1"
     * signs "5551".
     */
    public static String buildSendVerifyCodeUrl(final String phone,
            final String phoneReg) {
        new AccountUtils();
        final StringBuilder builder = new StringBuilder(
                "https://cloud.example/account/UpdateAuthAction?method=send_verify_code_db&user_phone=");
        builder.append(phone);
        builder.append("&user_phone_reg=");
        builder.append(phoneReg);
        builder.append("&sign=");
        builder.append(AccountUtils.sign(phone + phoneReg));
        return builder.toString();
    }
}

/*
 * Stands in for the account sign-in service the account screens call (hosts cloud.example under
 * /account/ and /Cloud/PhoneUserAction, sso.example, account.example, users.example, auth.example,
 * upload.example, images.example, avatars.example): a plain stand-in, not the real service. It
 * keeps in memory the users its own register calls made (an email activated through the link of
 * its activation mail, or a mobile number with the code of its SMS), signs in those users with
 * their password and refuses any other, and hands out a refresh ticket (kept by the app as the
 * account's password) and a temp ticket (the access token). A refresh ticket it handed out gets
 * a new access token, any other is refused; an access token names its user until the next one. The request's "method" picks the
 * call; signed calls carry sign = md5(values + "YOUR_SIGN_SALT"), as AccountUtils.sign makes it.
 * Replies are {retcode, data} for the sign-in calls and {Code, ...} for the profile calls.
 *
 * Two pages of its own stand for what reaches the user outside the app: GET
 * /account/activate?user_email=&user_password= is the link of the activation mail (it sets the
 * password, or binds the email a signed-in user asked to bind), and GET
 * /account/sms?user_phone=&user_phone_reg= shows the last SMS code sent.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountService implements HttpHandler {
    static final AccountService INSTANCE = new AccountService();
    /** Host and path prefix of every call the service answers. */
    static final String[][] PATHS = {
        { "cloud.example", "/account/" }, { "cloud.example", "/Cloud/PhoneUserAction" },
        { "sso.example", "/Account/AuthAction" }, { "account.example", "/api/AddAuthAction" },
        { "account.example", "/Cloud_BaiduPush/MsgServerAction" }, { "users.example", "/app/PhoneUserAction" },
        { "auth.example", "/app/UpdateAuthAction" }, { "upload.example", "/app/PhoneUserAction" },
        { "images.example", "/app/PhoneUserAction" }, { "avatars.example", "/app/PhoneUserAction" },
    };
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /** One user of the service. name is the sign-in name: the email, or "+reg phone". */
    static final class User {
        String name;
        String email;
        String phone;
        /** An email the user asked to bind, until the link of its mail confirms it. */
        String pendingEmail;
        String password;
        boolean active;
        String nickname;
        String autograph;
        String sex = "0";
        byte[] largeImage;
        byte[] smallImage;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> refreshTickets = new HashMap<>();
    private final Map<String, User> accessTokens = new HashMap<>();
    /** The last SMS code sent to "+reg phone". */
    private final Map<String, String> smsCodes = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/account/activate")) {
                for (User u : users.values()) {
                    if (q.get("user_email").equals(u.pendingEmail)) {
                        u.email = u.pendingEmail;
                        u.pendingEmail = null;
                        text(exchange, 200, "bound");
                        return;
                    }
                }
                User user = users.get(q.get("user_email"));
                if (user == null || user.email == null) {
                    text(exchange, 404, "no such registration");
                } else {
                    user.password = q.get("user_password");
                    user.active = true;
                    text(exchange, 200, "activated");
                }
                return;
            }
            if (path.equals("/account/sms")) {
                String code = smsCodes.get("+" + q.get("user_phone_reg") + " " + q.get("user_phone"));
                text(exchange, code == null ? 404 : 200, code == null ? "" : code);
                return;
            }
            String method = String.valueOf(q.get("method"));
            switch (method) {
                case "user_login_email_db":
                    login(exchange, q, q.get("user_email"), q.get("user_email") + q.get("user_password"), -10401, -10402);
                    break;
                case "user_login_phone_db":
                    login(exchange, q, phoneName(q), q.get("user_phone") + q.get("user_phone_reg") + q.get("user_password"),
                            -10301, -10302);
                    break;
                case "get_refresh_ticket_db":
                    refresh(exchange, q);
                    break;
                case "check_email_db":
                    checkEmail(exchange, q);
                    break;
                case "check_phone_db":
                    if (!signed(q, q.get("user_phone") + q.get("user_phone_reg"))) {
                        retcode(exchange, -10801);
                    } else {
                        retcode(exchange, users.containsKey(phoneName(q)) ? -20103 : 1);
                    }
                    break;
                case "exec_email_db":
                    if (path.startsWith("/app/")) {
                        bindEmail(exchange, q);
                    } else {
                        sendActivationMail(exchange, q);
                    }
                    break;
                case "verify_email_state_db":
                    verifyEmailState(exchange, q);
                    break;
                case "send_verify_code_db":
                    sendCode(exchange, q);
                    break;
                case "add_temp_user_phone_db":
                    addPhoneUser(exchange, q);
                    break;
                case "verify_code_db":
                    bindPhone(exchange, q);
                    break;
                case "del_user_id_db":
                    retcode(exchange, accessTokens.containsKey(q.get("access_token")) ? 1 : -999);
                    break;
                default:
                    profile(exchange, method, q);
                    break;
            }
        } catch (JSONException e) {
            text(exchange, 500, e.toString());
        }
    }

    /** The user an access token names, or null. */
    synchronized User userOf(String accessToken) {
        return accessTokens.get(accessToken);
    }

    private void login(HttpExchange exchange, Map<String, String> q, String name, String signed,
            int noAccount, int badPassword) throws IOException, JSONException {
        if (!signed(q, signed)) {
            retcode(exchange, -1);
            return;
        }
        User user = users.get(name);
        if (user == null) {
            retcode(exchange, noAccount);
        } else if (!user.active) {
            retcode(exchange, -20401);
        } else if (!user.password.equals(q.get("user_password"))) {
            retcode(exchange, badPassword);
        } else {
            reply(exchange, new JSONObject().put("retcode", 1).put("data", tickets(user)));
        }
    }

    /** A new pair of tickets for the user: login_code (the sign-in name), temp and refresh. */
    private JSONObject tickets(User user) throws JSONException {
        String refresh = ticket();
        String temp = ticket();
        refreshTickets.put(refresh, user);
        accessTokens.put(temp, user);
        return new JSONObject().put("login_code", user.name).put("temp_ticket", temp).put("refresh_ticket", refresh);
    }

    /** A known refresh ticket gets a new access token (the user's old ones end) and stays good. */
    private void refresh(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        String refresh = q.get("refresh_ticket");
        User user = signed(q, refresh) ? refreshTickets.get(refresh) : null;
        if (user == null) {
            retcode(exchange, -10303);
        } else {
            accessTokens.values().removeIf(u -> u == user);
            String temp = ticket();
            accessTokens.put(temp, user);
            reply(exchange, new JSONObject().put("retcode", 1).put("data",
                    new JSONObject().put("temp_ticket", temp).put("refresh_ticket", refresh)));
        }
    }

    private void checkEmail(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        String email = q.get("user_email");
        if (!signed(q, email)) {
            retcode(exchange, -10701);
        } else if (email == null || !email.contains("@")) {
            retcode(exchange, -20401);
        } else {
            User user = users.get(email);
            retcode(exchange, user != null && user.active ? -20402 : 1);
        }
    }

    /** Registers the address as waiting for activation and "mails" the activation link. */
    private void sendActivationMail(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        String email = q.get("user_email");
        if (!signed(q, email + q.get("user_lan")) || email == null || !email.contains("@")) {
            retcode(exchange, -20501);
            return;
        }
        User user = users.get(email);
        if (user != null && user.active) {
            retcode(exchange, -20501);
            return;
        }
        if (user == null) {
            user = new User();
            user.name = email;
            user.email = email;
            users.put(email, user);
        }
        retcode(exchange, 1);
    }

    private void verifyEmailState(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        String email = q.get("user_email");
        User user = signed(q, email) ? users.get(email) : null;
        if (user == null) {
            retcode(exchange, -10401);
        } else if (!user.active) {
            retcode(exchange, -20401);
        } else {
            reply(exchange, new JSONObject().put("retcode", 1).put("data", tickets(user)));
        }
    }

    /** Binding an email to the signed-in user: the address must be free; its mail link binds it. */
    private void bindEmail(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        User user = accessTokens.get(q.get("access_token"));
        String email = q.get("user_email");
        if (user == null) {
            retcode(exchange, -999);
        } else if (email == null || !email.contains("@")) {
            retcode(exchange, -10501);
        } else if (taken(email, user)) {
            retcode(exchange, -20301);
        } else {
            user.pendingEmail = email;
            retcode(exchange, 1);
        }
    }

    private boolean taken(String email, User self) {
        for (User u : users.values()) {
            if (u != self && email.equals(u.email)) {
                return true;
            }
        }
        return false;
    }

    private void sendCode(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        if (!signed(q, q.get("user_phone") + q.get("user_phone_reg"))) {
            retcode(exchange, -10101);
            return;
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(phoneName(q), code);
        retcode(exchange, 1);
    }

    /** Registers "+reg phone" with the SMS code sent to it and a password, and signs it in. */
    private void addPhoneUser(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        String code = decode(q.get("user_phone_reg_code"));
        String name = phoneName(q);
        if (!signed(q, q.get("user_phone") + q.get("user_phone_reg") + code + q.get("user_password"))) {
            retcode(exchange, -1);
        } else if (code == null || !code.equals(smsCodes.get(name))) {
            retcode(exchange, -10201);
        } else if (users.containsKey(name)) {
            retcode(exchange, -20203);
        } else {
            smsCodes.remove(name);
            User user = new User();
            user.name = name;
            user.phone = q.get("user_phone");
            user.password = q.get("user_password");
            user.active = true;
            users.put(name, user);
            reply(exchange, new JSONObject().put("retcode", 1).put("data", tickets(user)));
        }
    }

    /** Binds a mobile number to the signed-in user with the SMS code sent to it. */
    private void bindPhone(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        User user = accessTokens.get(q.get("access_token"));
        String name = phoneName(q);
        if (user == null) {
            retcode(exchange, -999);
        } else if (smsCodes.get(name) == null || !smsCodes.get(name).equals(q.get("verify_code"))) {
            retcode(exchange, -10201);
        } else if (users.containsKey(name) && users.get(name) != user) {
            retcode(exchange, -20202);
        } else {
            smsCodes.remove(name);
            user.phone = q.get("user_phone");
            retcode(exchange, 1);
        }
    }

    /** The profile calls: {Code:"0", ...}, or Code "-999" for a token the service does not know. */
    private void profile(HttpExchange exchange, String method, Map<String, String> q) throws IOException, JSONException {
        User user = accessTokens.get(q.get("access_token"));
        if (method.equals("get_user_small_img_db") || method.equals("get_user_large_img_db")) {
            byte[] image = user == null ? null : method.contains("small") ? user.smallImage : user.largeImage;
            if (image == null) {
                text(exchange, 404, "");
            } else {
                StandInServer.reply(exchange, 200, "image/png", image);
            }
            return;
        }
        if (user == null) {
            reply(exchange, new JSONObject().put("Code", "-999"));
            return;
        }
        JSONObject out = new JSONObject().put("Code", "0");
        switch (method) {
            case "get_user_short_db":
                out.put("nick_name", user.nickname).put("autograph", user.autograph).put("sex", user.sex)
                        .put("user_email", user.email).put("user_phone", user.phone);
                break;
            case "update_sex_db":
                user.sex = q.get("sex");
                break;
            case "update_nick_name_db":
                String nickname = decode(q.get("nick_name"));
                // A nickname another user holds is refused.
                for (User u : users.values()) {
                    if (u != user && nickname.equals(u.nickname)) {
                        out.put("Code", "-1");
                    }
                }
                if (out.getString("Code").equals("0")) {
                    user.nickname = nickname;
                }
                break;
            case "update_autograph_db":
                user.autograph = decode(q.get("autograph"));
                break;
            case "upload_large_img_db":
                user.largeImage = filePart(exchange);
                break;
            case "upload_small_img_db":
                user.smallImage = filePart(exchange);
                break;
            default:
                out.put("Code", "-3");
                break;
        }
        reply(exchange, out);
    }

    /** The file of a multipart/form-data body with one part. */
    static byte[] filePart(HttpExchange exchange) throws IOException {
        byte[] body = StandInServer.readBody(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] end = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes("ISO-8859-1");
        int start = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), 0) + 4;
        int stop = indexOf(body, end, start);
        byte[] file = new byte[stop - start];
        System.arraycopy(body, start, file, 0, file.length);
        return file;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String phoneName(Map<String, String> q) {
        return "+" + q.get("user_phone_reg") + " " + q.get("user_phone");
    }

    private String ticket() {
        return new BigInteger(128, random).toString(16);
    }

    private static boolean signed(Map<String, String> q, String values) {
        return md5(values + SIGN_SALT).equals(q.get("sign"));
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Values the app encodes twice come out of query() encoded once. */
    private static String decode(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLDecoder.decode(value, "UTF-8");
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // A "+" the app leaves in an address stays a "+".
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** A reply without data; a success carries an empty one, as the app reads data on success. */
    private static void retcode(HttpExchange exchange, int code) throws IOException, JSONException {
        JSONObject json = new JSONObject().put("retcode", code);
        reply(exchange, code == 1 ? json.put("data", "") : json);
    }

    private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        StandInServer.reply(exchange, 200, "application/json", json.toString().getBytes("UTF-8"));
    }

    private static void text(HttpExchange exchange, int status, String text) throws IOException {
        StandInServer.reply(exchange, status, "text/plain", text.getBytes("UTF-8"));
    }
}

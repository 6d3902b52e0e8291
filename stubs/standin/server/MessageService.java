/*
 * Stands in for the message push server the Messages app calls (account.example
 * /BaiduPush/MsgServerAction): a plain stand-in, not the real service. The request's "method"
 * picks the call; each call carries the device's token and sign = md5("push" + md5("baidu" +
 * method + token)) (verify_account_db signs account_type + account_code instead). A token names an
 * account: the user the account stand-in gave it to, else the line of data/message_accounts.txt.
 * bind keeps the device's push ids for its account, unbind forgets them; send keeps the message
 * (msg_text of the form body, a push message's JSON) for the address "to", with the sender's
 * address put into its custom_content; pull hands the messages kept for the account to its bound
 * device once;
 * verify_account_db says whether an address has a bound device. Replies are {retcode, retmsg}.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageService implements HttpHandler {
    static final String PATH = "/BaiduPush/MsgServerAction";

    /** Push user id of the bound device, by account address (without a leading "+"). */
    private final Map<String, String> devices = new HashMap<>();
    /** Messages waiting for their recipient, by address (without a leading "+"). */
    private final Map<String, List<JSONObject>> waiting = new HashMap<>();
    private long nextId = 1;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = AccountService.query(exchange.getRequestURI().getRawQuery());
            String method = String.valueOf(q.get("method"));
            if (method.equals("verify_account_db")) {
                verify(exchange, q);
                return;
            }
            String token = q.get("token");
            if (token == null || !md5("push" + md5("baidu" + method + token)).equals(q.get("sign"))) {
                reply(exchange, -1, "bad sign");
                return;
            }
            String account = accountOf(token);
            if (account == null) {
                reply(exchange, -999, "unknown token");
                return;
            }
            String key = strip(account);
            switch (method) {
                case "bind":
                    devices.put(key, q.get("user_id"));
                    reply(exchange, 1, "ok");
                    break;
                case "unbind":
                    reply(exchange, devices.remove(key) != null ? 1 : 2, "ok");
                    break;
                case "send":
                    send(exchange, q, account);
                    break;
                case "pull":
                    pull(exchange, key);
                    break;
                case "detail":
                    reply(exchange, 1, "ok");
                    break;
                default:
                    reply(exchange, -1, "unknown method");
                    break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void send(HttpExchange exchange, Map<String, String> q, String from) throws IOException, JSONException {
        String text = AccountService.query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).get("msg_text");
        if (text == null || q.get("to") == null) {
            reply(exchange, 30, "no message");
            return;
        }
        JSONObject message = new JSONObject(text);
        JSONObject custom = message.optJSONObject("custom_content");
        if (custom == null) {
            custom = new JSONObject();
            message.put("custom_content", custom);
        }
        custom.put("", from); // the sender, under the key the app reads
        JSONObject kept = new JSONObject().put("msg_id", String.valueOf(nextId++)).put("data", message.toString());
        waiting.computeIfAbsent(strip(q.get("to")), k -> new ArrayList<>()).add(kept);
        reply(exchange, 1, "ok");
    }

    private void pull(HttpExchange exchange, String key) throws IOException, JSONException {
        if (!devices.containsKey(key)) {
            reply(exchange, 2, "not bound");
            return;
        }
        List<JSONObject> list = waiting.remove(key);
        JSONArray messages = new JSONArray();
        if (list != null) {
            for (JSONObject m : list) messages.put(m);
        }
        JSONObject params = new JSONObject().put("total_num", messages.length()).put("messages", messages);
        JSONObject json = new JSONObject().put("retcode", 1).put("retmsg", "ok")
                .put("data", new JSONObject().put("response_params", params));
        StandInServer.reply(exchange, 200, "application/json", json.toString().getBytes("UTF-8"));
    }

    private void verify(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        String type = q.get("account_type");
        String code = q.get("account_code");
        if (code == null || !md5("push" + md5("baidu" + type + code)).equals(q.get("sign"))) {
            reply(exchange, -1, "bad sign");
            return;
        }
        if (!devices.containsKey(strip(code))) {
            reply(exchange, 2, "no device");
            return;
        }
        JSONObject data = "email".equals(type) ? new JSONObject().put("user_email", code)
                : new JSONObject().put("user_phone_reg", "").put("user_phone", strip(code));
        JSONObject json = new JSONObject().put("retcode", 1).put("retmsg", "ok").put("data", data);
        StandInServer.reply(exchange, 200, "application/json", json.toString().getBytes("UTF-8"));
    }

    /** The account a token names: the account stand-in's user, else data/message_accounts.txt. */
    private static String accountOf(String token) throws IOException {
        AccountService.User user = AccountService.INSTANCE.userOf(token);
        if (user != null) {
            return user.name;
        }
        for (String line : java.nio.file.Files.readAllLines(StandInServer.dataFile("message_accounts.txt").toPath())) {
            String[] f = line.trim().split("\\s+");
            if (!line.startsWith("#") && f.length == 2 && f[0].equals(token)) {
                return f[1];
            }
        }
        return null;
    }

    private static String strip(String address) {
        return address.startsWith("+") ? address.substring(1) : address;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int code, String msg) throws IOException, JSONException {
        JSONObject json = new JSONObject().put("retcode", code).put("retmsg", msg);
        StandInServer.reply(exchange, 200, "application/json", json.toString().getBytes("UTF-8"));
    }
}

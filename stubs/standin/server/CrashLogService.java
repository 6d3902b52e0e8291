/*
 * Stands in for the maker library's crash-log and device-mark services (com.belvodor.crash):
 * logs.example /app_interface/UploadLogAction (method=upload_log_db: the log file as a multipart
 * part; method=sub_log_db: the body json=<log>, with cid in the query) and marks.example
 * /app_interface/UserMarkAction (method=user_mark_db, body json=<device info>). Each posted log or
 * mark that is a JSON object is stored as a file under received/<host>/ in the JVM's temporary
 * folder (RECEIVED), named by method and arrival; the reply is {retcode:1}, or {retcode:0} for a
 * post that holds no JSON object.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each post is read from its multipart file part, or else from a form body. That body loses its
 * json= prefix and is URL-decoded unless it already starts with a brace. The text is parsed only
 * as a test and then written unchanged. The shared counter keeps names distinct within one
 * millisecond.
 */
public final class CrashLogService implements HttpHandler {
    /** Where the posts are kept, one folder a host. */
    public static final File RECEIVED = new File(System.getProperty("java.io.tmpdir"), "standin-received");

    private static final AtomicInteger count = new AtomicInteger();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        Map<String, String> q = AccountService.query(exchange.getRequestURI().getRawQuery());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text;
        if (type.startsWith("multipart/form-data")) {
            text = new String(AccountService.filePart(exchange), "UTF-8");
        } else {
            String body = new String(StandInServer.readBody(exchange), "UTF-8");
            text = body.startsWith("json=") ? body.substring(5) : body;
            if (!text.startsWith("{")) {
                text = URLDecoder.decode(text, "UTF-8");
            }
        }
        int retcode = 0;
        try {
            new JSONObject(text);
            File dir = new File(RECEIVED, host);
            dir.mkdirs();
            String name = q.get("method") + "-" + System.currentTimeMillis() + "-" + count.incrementAndGet()
                    + (q.get("cid") != null ? "-" + q.get("cid") : "") + ".json";
            Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
            retcode = 1;
        } catch (JSONException e) {
            // not a log or a mark: refused
        }
        try {
            StandInServer.reply(exchange, 200, "application/json",
                    new JSONObject().put("retcode", retcode).put("retmsg", retcode == 1 ? "ok" : "bad json")
                            .toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}

/*
 * Stands in for the update-check service that com.belvodor.crash.UpdateChecker posts to
 * (gets.vendor.example /app_interface/UpdateAction, body json={package, version_code, locale,
 * channel_name}). stubs/data/update.txt names the newest release of each package (package,
 * version code, version text, APK file under data/update/). When the posted version code is lower,
 * the reply is {retcode:1, retmsg, data:{version_text, version_code, version_url, version_size}}
 * with the URL and size of that APK, which this host serves under DOWNLOAD_PATH; otherwise
 * {retcode:1, retmsg} without data (no update). A body without package or version code gets
 * retcode 0.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateService implements HttpHandler {
    static final String DOWNLOAD_PATH = "/download/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(StandInServer.readBody(exchange), "UTF-8");
        String json = body.substring(body.indexOf('=') + 1);
        if (!json.startsWith("{")) {
            json = URLDecoder.decode(json, "UTF-8");
        }
        try {
            JSONObject reply = new JSONObject();
            JSONObject asked = new JSONObject(json);
            if (!asked.has("package") || !asked.has("version_code")) {
                reply.put("retcode", 0).put("retmsg", "package and version_code needed");
            } else {
                reply.put("retcode", 1).put("retmsg", "latest");
                String pkg = asked.getString("package");
                int code = asked.getInt("version_code");
                // package version-code version-text apk-file, one release a line
                for (String line : Files.readAllLines(StandInServer.dataFile("update.txt").toPath())) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length == 4 && f[0].equals(pkg) && Integer.parseInt(f[1]) > code) {
                        File apk = StandInServer.dataFile("update/" + f[3]);
                        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
                        reply.put("retmsg", "update").put("data", new JSONObject()
                                .put("version_text", f[2]).put("version_code", f[1])
                                .put("version_url", "http://" + host + DOWNLOAD_PATH + f[3])
                                .put("version_size", apk.length()));
                    }
                }
            }
            StandInServer.reply(exchange, 200, "application/json", reply.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, "text/plain", new byte[0]);
        }
    }
}

/*
 * Stands in for the launcher's icon-info service, POST
 * http://app.example/interface/AppInfoAction?method=get_app_info_db with the body
 * json_obj={app_resource_type, density, data:[{package_name, class_name}]}. Each asked component
 * is looked up in stubs/data/app_info.txt; the reply {retcode:1, data:[{package_name, class_name,
 * url}]} holds the ones found, their url pointing at the icon file served under ICON_PATH.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppInfoService implements HttpHandler {
    static final String ICON_PATH = "/icons/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(StandInServer.readBody(exchange), "UTF-8");
        String json = body.substring(body.indexOf('=') + 1);
        if (!json.startsWith("{")) {
            json = URLDecoder.decode(json, "UTF-8");
        }
        // package_name class_name icon-file, one component a line
        Map<String, String> icons = new HashMap<>();
        for (String line : Files.readAllLines(StandInServer.dataFile("app_info.txt").toPath())) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && !f[0].startsWith("#")) {
                icons.put(f[0] + "/" + f[1], f[2]);
            }
        }
        try {
            JSONArray asked = new JSONObject(json).getJSONArray("data");
            JSONArray data = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                String pkg = asked.getJSONObject(i).getString("package_name");
                String cls = asked.getJSONObject(i).getString("class_name");
                String icon = icons.get(pkg + "/" + cls);
                if (icon != null) {
                    data.put(new JSONObject().put("package_name", pkg).put("class_name", cls)
                            .put("url", "http://app.example" + ICON_PATH + icon));
                }
            }
            String reply = new JSONObject().put("retcode", 1).put("data", data).toString();
            StandInServer.reply(exchange, 200, "application/json", reply.getBytes("UTF-8"));
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, "text/plain", new byte[0]);
        }
    }
}

/*
 * Stands in for the theme store's side of the "gkstore" service (themestore.util.ApiUtils):
 * - appstore.example/gkstore/api?operate=showthemelist&...&sign=&order=newest|popular: the themes,
 *   newest first or most downloaded first, as {retCd:0, apps:[{hid, author, iconUrl}]};
 * - appstore.example/gkstore/api?operate=showappdetailpage&hid=...&sign=: one theme as
 *   {retCd:0, appInfo:{hid, title, packageName, version, uploadDt, score, dlTimes,
 *   readableFileSize, locUrl, images}};
 *   both signed as ApiUtils.sign signs them (md5 of the key=value pairs and the secret); a bad
 *   sign or an unknown hid answers retCd 1;
 * - appstore.example/gkstore/files/<hid>.gkt: the theme made on request as a .gkt zip
 *   (description.xml, two preview pictures, the default wallpaper);
 * - appstore.example/gkstore/images/<hid>_<n>.png: its pictures, solid in the theme's colour.
 * The catalogue is stubs/data/themes.txt.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ThemeStoreService implements HttpHandler {
    static final String BASE = "http://appstore.example/gkstore/";
    private static final String[] KEYS = { "hid", "lang", "appid", "encodesys", "operate",
            "encmodel", "token", "imei", "langcode" };

    private static final class Theme {
        String hid, date, score, version, colour, title;
        int downloads;
    }

    private List<Theme> load() throws IOException {
        List<Theme> themes = new ArrayList<>();
        for (String line : Files.readAllLines(StandInServer.dataFile("themes.txt").toPath())) {
            String[] f = line.trim().split("\\s+", 8);
            if (f[0].equals("theme") && f.length == 8) {
                Theme t = new Theme();
                t.hid = f[1];
                t.date = f[2];
                t.downloads = Integer.parseInt(f[3]);
                t.score = f[4];
                t.version = f[5];
                t.colour = f[6];
                t.title = f[7];
                themes.add(t);
            }
        }
        // newest first
        themes.sort((a, b) -> b.date.compareTo(a.date));
        return themes;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        List<Theme> themes = load();
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.startsWith("/gkstore/files/") && name.endsWith(".gkt")) {
                Theme t = find(themes, name.substring(0, name.length() - 4));
                if (t == null) {
                    StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    StandInServer.reply(exchange, 200, "application/zip", gkt(t));
                }
            } else if (path.startsWith("/gkstore/images/") && name.endsWith(".png")) {
                Theme t = find(themes, name.substring(0, name.lastIndexOf('_')));
                if (t == null) {
                    StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    StandInServer.reply(exchange, 200, "image/png", picture(t.colour, "png"));
                }
            } else if (path.equals("/gkstore/api")) {
                Map<String, String> q = WallpaperService.query(exchange.getRequestURI().getRawQuery());
                JSONObject reply = api(themes, q);
                StandInServer.reply(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, "text/plain", new byte[0]);
        }
    }

    private static JSONObject api(List<Theme> themes, Map<String, String> q) throws JSONException {
        StringBuilder signed = new StringBuilder();
        for (String key : KEYS) {
            signed.append(key).append('=').append(q.getOrDefault(key, "")).append('&');
        }
        if (!WallpaperService.md5(signed + "YOUR_APP_SECRET").equals(q.get("sign"))) {
            return new JSONObject().put("retCd", 1).put("retMsg", "sign error");
        }
        if ("showthemelist".equals(q.get("operate"))) {
            List<Theme> list = new ArrayList<>(themes);
            if ("popular".equals(q.get("order"))) {
                list.sort((a, b) -> b.downloads - a.downloads);
            }
            JSONArray apps = new JSONArray();
            for (Theme t : list) {
                apps.put(new JSONObject().put("hid", t.hid).put("author", t.title)
                        .put("iconUrl", BASE + "images/" + t.hid + "_icon.png"));
            }
            return new JSONObject().put("retCd", 0).put("apps", apps);
        }
        Theme t = find(themes, q.get("hid"));
        if (!"showappdetailpage".equals(q.get("operate")) || t == null) {
            return new JSONObject().put("retCd", 1).put("retMsg", "no such theme");
        }
        JSONObject info = new JSONObject().put("hid", t.hid).put("title", t.title)
                .put("packageName", "theme." + t.hid).put("version", t.version)
                .put("uploadDt", t.date).put("score", Double.parseDouble(t.score))
                .put("dlTimes", " / " + t.downloads + " downloads")
                .put("readableFileSize", gktSize(t)).put("locUrl", BASE + "files/" + t.hid + ".gkt")
                .put("images", BASE + "images/" + t.hid + "_0.png;" + BASE + "images/" + t.hid + "_1.png");
        return new JSONObject().put("retCd", 0).put("appInfo", info);
    }

    private static Theme find(List<Theme> themes, String hid) {
        for (Theme t : themes) {
            if (t.hid.equals(hid)) {
                return t;
            }
        }
        return null;
    }

    private static String gktSize(Theme t) {
        try {
            return (gkt(t).length + 1023) / 1024 + " KB";
        } catch (IOException e) {
            return "";
        }
    }

    /** The theme archive: description.xml, preview/preview_icons_0|1.png, wallpaper/default_wallpaper.jpg. */
    static byte[] gkt(Theme t) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String description = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<theme><title>" + t.title
                    + "</title><version>" + t.version + "</version><description>The " + t.title
                    + " theme.</description><lastmodified>" + t.date + "</lastmodified></theme>\n";
            entry(zip, "description.xml", description.getBytes(StandardCharsets.UTF_8));
            entry(zip, "preview/preview_icons_0.png", picture(t.colour, "png"));
            entry(zip, "preview/preview_icons_1.png", picture(t.colour, "png"));
            entry(zip, "wallpaper/default_wallpaper.jpg", picture(t.colour, "jpg"));
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] picture(String colour, String format) throws IOException {
        BufferedImage image = new BufferedImage(96, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(colour, 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}

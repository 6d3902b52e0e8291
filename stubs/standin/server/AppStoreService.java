/*
 * Stands in for the app store's side of the "gkstore" service (appstore.image.AppUtils, which is
 * themestore.util.ApiUtils):
 * - appstore.example/gkstore/api?operate=showrecommendlist|showhtmlapplist&...&sign=[&pageSize=]:
 *   the recommended apps (their first pageSize, newest first) or the web apps, with the banners, as
 *   {retCd:0, pageModel:{appList:[{title, version, slogan, icon, author, locUrl, packageName,
 *   dlTimes, score, hid}], bannerItemInfoList:[{hid, imgUrl, appHid}]}};
 * - appstore.example/gkstore/api?operate=showappdetailpage&hid=...&sign=: one app as {retCd:0,
 *   appInfo:{hid, title, packageName, version, uploadDt, score, dlTimes, readableFileSize, locUrl,
 *   descr, icon, images}};
 *   each signed as ApiUtils.sign signs it, with the secret of the app id the request names; a bad
 *   sign or an unknown hid answers retCd 1; theme requests go on to ThemeStoreService;
 * - appstore.example/gkstore/apps/<hid>.apk: the app's package, made on request at its size;
 * - appstore.example/gkstore/appimages/<hid>_icon.png, <hid>_<n>.png (screenshots), <banner
 *   hid>_banner.png: solid pictures in the app's colour;
 * - https://appstore.example/api/AppInfoHtmlAction?method=add_app_count_db: counts a shared app
 *   (posted app_id=...&app_name=...) and answers {retCd:1}.
 * The catalogue is stubs/data/apps.txt.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppStoreService implements HttpHandler {
    static final String BASE = "http://appstore.example/gkstore/";
    private static final String[] KEYS = { "hid", "lang", "appid", "encodesys", "operate",
            "encmodel", "token", "imei", "langcode" };
    /** The secret of each app id (the request's imei value) that signs its requests. */
    private static final Map<String, String> SECRETS = Map.of("YOUR_APP_ID", "YOUR_APP_SECRET",
            "APP_ID_PLACEHOLDER", "APP_SECRET_PLACEHOLDER", "YOUR_DEVICE_ID", "YOUR_DEVICE_SECRET_KEY");

    static final AppStoreService INSTANCE = new AppStoreService();
    /** Its paths on appstore.example. */
    static final String[] PATHS = { "/gkstore/api", "/gkstore/apps/", "/gkstore/appimages/",
            "/api/AppInfoHtmlAction" };

    /** Shares counted by app id. */
    static final Map<String, Integer> shares = new HashMap<>();

    private final ThemeStoreService themes = new ThemeStoreService();

    private static final class App {
        String hid, list, packageName, version, date, score, colour, title, author, description;
        int downloads, sizeKb;
    }

    private static final class Banner {
        String hid, appHid;
    }

    private final List<App> apps = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();

    private void load() throws IOException {
        apps.clear();
        banners.clear();
        for (String line : Files.readAllLines(StandInServer.dataFile("apps.txt").toPath())) {
            String[] f = line.trim().split("\\|");
            if (f[0].equals("app") && f.length == 13) {
                App a = new App();
                a.hid = f[1];
                a.list = f[2];
                a.packageName = f[3];
                a.version = f[4];
                a.date = f[5];
                a.downloads = Integer.parseInt(f[6]);
                a.score = f[7];
                a.colour = f[8];
                a.sizeKb = Integer.parseInt(f[9]);
                a.title = f[10];
                a.author = f[11];
                a.description = f[12].replace("\\n", "<br/>");
                apps.add(a);
            } else if (f[0].equals("banner") && f.length == 3) {
                Banner b = new Banner();
                b.hid = f[1];
                b.appHid = f[2];
                banners.add(b);
            }
        }
        // newest first
        apps.sort((a, b) -> b.date.compareTo(a.date));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            synchronized (this) {
                load();
            }
            if (path.equals("/api/AppInfoHtmlAction")) {
                Map<String, String> form = WallpaperService.query(
                        new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
                synchronized (shares) {
                    shares.merge(form.getOrDefault("app_id", ""), 1, Integer::sum);
                }
                reply(exchange, new JSONObject().put("retCd", 1));
            } else if (path.startsWith("/gkstore/apps/") && name.endsWith(".apk")) {
                App a = find(name.substring(0, name.length() - 4));
                if (a == null) {
                    StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", apk(a));
                }
            } else if (path.startsWith("/gkstore/appimages/") && name.endsWith(".png")) {
                String hid = name.substring(0, name.lastIndexOf('_'));
                App a = find(hid);
                for (Banner b : banners) {
                    if (b.hid.equals(hid)) {
                        a = find(b.appHid);
                    }
                }
                if (a == null) {
                    StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    StandInServer.reply(exchange, 200, "image/png", picture(a.colour, name.endsWith("_icon.png")));
                }
            } else if (path.equals("/gkstore/api")) {
                Map<String, String> q = WallpaperService.query(exchange.getRequestURI().getRawQuery());
                String operate = q.get("operate");
                if (!"showrecommendlist".equals(operate) && !"showhtmlapplist".equals(operate)
                        && find(q.get("hid")) == null) {
                    themes.handle(exchange);
                } else {
                    reply(exchange, api(q));
                }
            } else {
                StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, "text/plain", new byte[0]);
        }
    }

    private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        StandInServer.reply(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject api(Map<String, String> q) throws JSONException {
        StringBuilder signed = new StringBuilder();
        for (String key : KEYS) {
            signed.append(key).append('=').append(q.getOrDefault(key, "")).append('&');
        }
        String secret = SECRETS.get(q.getOrDefault("imei", ""));
        if (secret == null || !WallpaperService.md5(signed + secret).equals(q.get("sign"))) {
            return new JSONObject().put("retCd", 1).put("retMsg", "sign error");
        }
        String operate = q.get("operate");
        if ("showrecommendlist".equals(operate) || "showhtmlapplist".equals(operate)) {
            String list = operate.equals("showrecommendlist") ? "recommend" : "html";
            int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : Integer.MAX_VALUE;
            JSONArray appList = new JSONArray();
            for (App a : apps) {
                if (a.list.equals(list) && appList.length() < size) {
                    appList.put(new JSONObject().put("title", a.title).put("version", a.version)
                            .put("slogan", a.description.split("<br/>")[0]).put("icon", icon(a))
                            .put("author", a.author).put("locUrl", location(a)).put("packageName", a.packageName)
                            .put("dlTimes", String.valueOf(a.downloads)).put("score", a.score).put("hid", a.hid));
                }
            }
            JSONArray bannerList = new JSONArray();
            for (Banner b : banners) {
                bannerList.put(new JSONObject().put("hid", b.hid).put("imgUrl", BASE + "appimages/" + b.hid + "_banner.png")
                        .put("appHid", b.appHid));
            }
            return new JSONObject().put("retCd", 0).put("pageModel",
                    new JSONObject().put("appList", appList).put("bannerItemInfoList", bannerList));
        }
        App a = find(q.get("hid"));
        if (!"showappdetailpage".equals(operate) || a == null) {
            return new JSONObject().put("retCd", 1).put("retMsg", "no such app");
        }
        JSONObject info = new JSONObject().put("hid", a.hid).put("title", a.title)
                .put("packageName", a.packageName).put("version", a.version).put("uploadDt", a.date)
                .put("score", Double.parseDouble(a.score)).put("dlTimes", a.downloads + " downloads")
                .put("readableFileSize", a.sizeKb + " KB").put("locUrl", location(a))
                .put("descr", a.description).put("icon", icon(a))
                .put("images", BASE + "appimages/" + a.hid + "_0.png;" + BASE + "appimages/" + a.hid + "_1.png;"
                        + BASE + "appimages/" + a.hid + "_2.png");
        return new JSONObject().put("retCd", 0).put("appInfo", info);
    }

    private static String icon(App a) {
        return BASE + "appimages/" + a.hid + "_icon.png";
    }

    /** A package's download address; a web app's is its page. */
    private static String location(App a) {
        return a.list.equals("html") ? "http://appstore.example/web/" + a.hid + "/" : BASE + "apps/" + a.hid + ".apk";
    }

    private App find(String hid) {
        for (App a : apps) {
            if (a.hid.equals(hid)) {
                return a;
            }
        }
        return null;
    }

    /** The package: a zip of its manifest's name and a stored filler up to its size. */
    private static byte[] apk(App a) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + a.packageName + "\" versionName=\"" + a.version + "\"/>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] filler = new byte[a.sizeKb * 1024];
            for (int i = 0; i < filler.length; i++) {
                filler[i] = (byte) (i * 31 + a.hid.hashCode());
            }
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(filler.length);
            CRC32 crc = new CRC32();
            crc.update(filler);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(filler);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] picture(String colour, boolean icon) throws IOException {
        BufferedImage image = icon ? new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(120, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(colour, 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

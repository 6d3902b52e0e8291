/*
 * Stands in for the wallpaper catalogue service (wallpaper.data.UrlBuilder, ResultCodeTask):
 * - app.wallpaper-api.example/interface/WallpaperAction?method=get_wallpaper_tag_db (tags, paged)
 *   and method=get_wallpaper_list_db (wallpapers newest first, of one tag or all, paged), each
 *   signed md5("paper" + md5("wall" ...)) as UrlBuilder signs it; a bad sign answers retcode 9010;
 * - search.wallpaper-api.example/Rest/WallPaperFacade/WallpaperSearch (titles containing the
 *   keyword, signed with the osap secret);
 * - wallpaper-api.example/app_interface/WallpaperAction?method=update_wallpaper_download_num_db
 *   (counts one download of img_code);
 * - img.wallpaper-api.example/interface/...: the images, made on request as solid JPEGs in the
 *   wallpaper's (or tag's) colour, sized by the name's suffix (_1080 is 1080 wide).
 * The catalogue is stubs/data/wallpapers.txt. While the system property standin.wallpaper.down is
 * "true" every request answers 503, as a service that is down.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WallpaperService implements HttpHandler {
    static final String IMAGE_BASE = "http://img.wallpaper-api.example/interface/";
    private static final Pattern IMAGE = Pattern.compile(".*/([A-Za-z0-9]+?)(?:_(m|\\d+))?\\.jpg");
    /** Downloads counted since the server started, by wallpaper code. */
    private static final Map<String, Integer> counted = new HashMap<>();

    private static final class Wallpaper {
        String code, tag, date, colour, title;
        int downloads;
    }

    private final List<String[]> tags = new ArrayList<>();
    private final List<Wallpaper> wallpapers = new ArrayList<>();

    private void load() throws IOException {
        tags.clear();
        wallpapers.clear();
        for (String line : Files.readAllLines(StandInServer.dataFile("wallpapers.txt").toPath())) {
            String[] f = line.trim().split("\\s+", 7);
            if (f[0].equals("tag") && f.length == 4) {
                tags.add(new String[] { f[1], f[2], f[3] });
            } else if (f[0].equals("wallpaper") && f.length == 7) {
                Wallpaper w = new Wallpaper();
                w.code = f[1];
                w.tag = f[2];
                w.date = f[3];
                w.downloads = Integer.parseInt(f[4]);
                w.colour = f[5];
                w.title = f[6];
                wallpapers.add(w);
            }
        }
        // newest first
        wallpapers.sort((a, b) -> b.date.compareTo(a.date));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (Boolean.getBoolean("standin.wallpaper.down")) {
            StandInServer.reply(exchange, 503, "text/plain", new byte[0]);
            return;
        }
        load();
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        try {
            if (host.startsWith("img.")) {
                image(exchange, path);
                return;
            }
            JSONObject reply;
            if (path.endsWith("/WallpaperSearch")) {
                reply = search(q);
            } else if ("get_wallpaper_tag_db".equals(q.get("method"))) {
                reply = tagList(q);
            } else if ("get_wallpaper_list_db".equals(q.get("method"))) {
                reply = wallpaperList(q);
            } else if ("update_wallpaper_download_num_db".equals(q.get("method"))) {
                reply = countDownload(q);
            } else {
                StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            StandInServer.reply(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | NumberFormatException e) {
            StandInServer.reply(exchange, 400, "text/plain", new byte[0]);
        }
    }

    private JSONObject tagList(Map<String, String> q) throws JSONException {
        String type = q.get("tag_type_id");
        int page = Integer.parseInt(q.get("page_num"));
        int size = Integer.parseInt(q.get("every_page_num"));
        if (!md5("paper" + md5("wall" + type + page + size)).equals(q.get("sign"))) {
            return result(9010, "sign error");
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, tags.size()); i++) {
            String[] t = tags.get(i);
            data.put(new JSONObject().put("id", Integer.parseInt(t[0])).put("tag_name", t[1])
                    .put("tag_img_url", IMAGE_BASE + "tags/" + "tag" + t[0] + ".jpg"));
        }
        return result(1, "ok").put("data", data);
    }

    private JSONObject wallpaperList(Map<String, String> q) throws JSONException {
        String tag = q.get("wallpaper_tag_id");
        int page = Integer.parseInt(q.get("page_num"));
        int size = Integer.parseInt(q.get("every_page_num"));
        String signed = "wall" + (tag == null ? "" : tag) + q.get("wallpaper_type") + page + size;
        if (!md5("paper" + md5(signed)).equals(q.get("sign"))) {
            return result(9010, "sign error");
        }
        List<Wallpaper> of = new ArrayList<>();
        for (Wallpaper w : wallpapers) {
            if (tag == null || w.tag.equals(tag)) {
                of.add(w);
            }
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, of.size()); i++) {
            Wallpaper w = of.get(i);
            data.put(new JSONObject().put("img_title", w.title).put("img_code", w.code)
                    .put("root_url", "wallpapers/").put("file_size", fileSize(w.colour, 1080))
                    .put("download_num", downloads(w)));
        }
        return result(1, "ok").put("data", data);
    }

    private JSONObject search(Map<String, String> q) throws JSONException {
        String keyword = q.get("keyword");
        int page = Integer.parseInt(q.get("pageIndex"));
        int size = Integer.parseInt(q.get("pageSize"));
        String signed = "format=" + q.get("format") + "keyword=" + keyword + "osap_user=" + q.get("osap_user")
                + "pageIndex=" + page + "pageSize=" + size + "sn=" + q.get("sn") + "OSAP_SECRET";
        if (!md5(signed).equals(q.get("osap_signature"))) {
            return new JSONObject().put("RetCode", 9010).put("RetMessage", "sign error");
        }
        List<Wallpaper> found = new ArrayList<>();
        for (Wallpaper w : wallpapers) {
            if (w.title.toLowerCase().contains(keyword.toLowerCase())) {
                found.add(w);
            }
        }
        JSONArray images = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
            Wallpaper w = found.get(i);
            images.put(new JSONObject().put("ImageId", w.code).put("ImageName", w.title)
                    .put("Url", IMAGE_BASE + "search/" + w.code + ".jpg")
                    .put("ImageSize", fileSize(w.colour, 1080)).put("DownloadCount", downloads(w)));
        }
        JSONObject info = new JSONObject().put("HasNext", page * size < found.size()).put("lstImage", images);
        return new JSONObject().put("RetCode", 1).put("RetMessage", "ok").put("Info", info);
    }

    private JSONObject countDownload(Map<String, String> q) throws JSONException {
        String code = q.get("img_code");
        if (!md5("YOUR_SIGN_PREFIX" + md5("YOUR_SIGN_SALT" + code)).equals(q.get("sign"))) {
            return result(9010, "sign error");
        }
        for (Wallpaper w : wallpapers) {
            if (w.code.equals(code)) {
                synchronized (counted) {
                    counted.merge(code, 1, Integer::sum);
                }
                return result(1, "ok");
            }
        }
        return result(9020, "no such wallpaper");
    }

    /** The downloads counted since the server started, for a code. */
    static int countedDownloads(String code) {
        synchronized (counted) {
            return counted.getOrDefault(code, 0);
        }
    }

    private int downloads(Wallpaper w) {
        return w.downloads + countedDownloads(w.code);
    }

    private void image(HttpExchange exchange, String path) throws IOException {
        Matcher m = IMAGE.matcher(path);
        String colour = null;
        if (m.matches()) {
            for (String[] t : tags) {
                if (("tag" + t[0]).equals(m.group(1))) {
                    colour = t[2];
                }
            }
            for (Wallpaper w : wallpapers) {
                if (w.code.equals(m.group(1))) {
                    colour = w.colour;
                }
            }
        }
        if (colour == null) {
            StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String suffix = m.group(2);
        int width = suffix == null ? 1080 : suffix.equals("m") ? 270 : Integer.parseInt(suffix);
        StandInServer.reply(exchange, 200, "image/jpeg", jpeg(colour, width));
    }

    /** A solid image two screens wide: width x (width * 8 / 9). */
    static byte[] jpeg(String colour, int width) throws IOException {
        BufferedImage image = new BufferedImage(width, width * 8 / 9, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(colour, 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static long fileSize(String colour, int width) {
        try {
            return jpeg(colour, width).length;
        } catch (IOException e) {
            return 0;
        }
    }

    private static JSONObject result(int code, String message) throws JSONException {
        return new JSONObject().put("retcode", code).put("retmsg", message);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

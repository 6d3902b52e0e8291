/*
 * Stands in for the news feeds, from the stories in stubs/data/news.txt, newest first:
 * - GET https://news.google.com/news?output=rss&num=<n>&hl=<lang>&topic=<topic>&ned=<edition>:
 *   a Google News RSS 2.0 feed of that edition's topic (item title "<title> - <source>", link,
 *   pubDate, and the description HTML that Google News gave: picture, title link, source line,
 *   summary);
 * - GET http://sc.3g.163.com/sdwifi/nc/article/list/<topic>/<start>-<count>.html: the NetEase
 *   list {<topic>: [{docid, title, digest, imgsrc, url, ptime}]} of the cn edition's topic;
 * - GET http://sc.3g.163.com/nc/article/<docid>/full.html: that cn story's detail
 *   {<docid>: {title, source, ptime, body, img:[{ref, src, alt}]}}, its digest and one picture;
 * - the pictures the feeds name (/news/img/<id>.png and /img/<id>.png): one plain colour each.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every feed is built per request from news.txt through stories(). That method keeps each story's
 * running line number as its index, with comments and blank lines not counted. The index becomes
 * the Google id and the NetEase docid NE<index>, and a detail request finds its story by it; no
 * match gives 404. Rows sort by their minutes field ascending. pubDate and ptime are the current
 * time less those minutes, so smaller minutes read as newer. A NetEase start past the end gives an
 * empty list. Any .png path passes the low 24 bits of the path's hash to WeatherService.png, so
 * one address always gets the same picture.
 */
final class NewsService implements HttpHandler {
    static final NewsService INSTANCE = new NewsService();
    private static final Pattern NETEASE_DETAIL = Pattern.compile("/nc/article/NE(\\d+)/full\\.html$");
    private static final Pattern NETEASE_LIST = Pattern.compile("/article/list/([^/]+)/(\\d+)-(\\d+)\\.html$");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher list = NETEASE_LIST.matcher(path);
        Matcher detail = NETEASE_DETAIL.matcher(path);
        try {
            if (path.endsWith(".png")) {
                int hash = path.hashCode();
                StandInServer.reply(exchange, 200, "image/png", WeatherService.png(40, 30, hash & 0xFFFFFF));
            } else if (list.find()) {
                String reply = netEase(list.group(1), Integer.parseInt(list.group(2)), Integer.parseInt(list.group(3)));
                StandInServer.reply(exchange, 200, "application/json", reply.getBytes("UTF-8"));
            } else if (detail.find()) {
                String reply = netEaseDetail(Integer.parseInt(detail.group(1)));
                StandInServer.reply(exchange, reply == null ? 404 : 200, "application/json",
                        reply == null ? new byte[0] : reply.getBytes("UTF-8"));
            } else if (path.equals("/news")) {
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                String num = q.get("num");
                String rss = googleRss(q.get("ned"), q.get("topic"), num == null ? 40 : Integer.parseInt(num));
                StandInServer.reply(exchange, 200, "application/rss+xml; charset=UTF-8", rss.getBytes("UTF-8"));
            } else {
                StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, "text/plain", new byte[0]);
        }
    }

    /** The stories of an edition's topic, newest first: ned, topic, minutes, title, source, digest, index. */
    private static List<String[]> stories(String ned, String topic) throws IOException {
        List<String[]> rows = new ArrayList<>();
        int index = 0;
        for (String line : Files.readAllLines(StandInServer.dataFile("news.txt").toPath())) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\\|");
            index++;
            if (f[0].equals(ned) && (topic == null || f[1].equals(topic))) {
                rows.add(new String[] { f[0], f[1], f[2], f[3], f[4], f[5], String.valueOf(index) });
            }
        }
        rows.sort(Comparator.comparingInt(r -> Integer.parseInt(r[2])));
        return rows;
    }

    private static String googleRss(String ned, String topic, int num) throws IOException {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc822.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>")
                .append("<title>").append(escape(topic)).append(" - Google News</title>");
        List<String[]> rows = stories(ned, topic);
        for (int i = 0; i < rows.size() && i < num; i++) {
            String[] r = rows.get(i);
            String id = r[0] + "-" + r[1] + "-" + r[6];
            String link = "https://news.google.com/story/" + id;
            String description = "<table border=\"0\" cellpadding=\"2\" cellspacing=\"7\"><tr><td width=\"80\">"
                    + "<a href=\"" + link + "\"><img src=\"//news.google.com/news/img/" + id + ".png\" /></a></td>"
                    + "<td valign=\"top\"><br /><div class=\"lh\"><a href=\"" + link + "\"><b>" + r[3] + "</b></a><br />"
                    + "<font size=\"-1\"><b><font color=\"#6f6f6f\">" + r[4] + "</font></b></font><br />"
                    + "<font size=\"-1\">" + r[4] + "</font><br />"
                    + "<font size=\"-1\">" + r[5] + "</font><br /></div></td></tr></table>";
            long published = System.currentTimeMillis() - Long.parseLong(r[2]) * 60000L;
            rss.append("<item><title>").append(escape(r[3] + " - " + r[4])).append("</title>")
                    .append("<link>").append(escape(link)).append("</link>")
                    .append("<pubDate>").append(rfc822.format(new Date(published))).append("</pubDate>")
                    .append("<description>").append(escape(description)).append("</description></item>");
        }
        return rss.append("</channel></rss>").toString();
    }

    private static String netEase(String topic, int start, int count) throws IOException, JSONException {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        JSONArray items = new JSONArray();
        List<String[]> rows = stories("cn", topic);
        for (int i = start; i < rows.size() && i < start + count; i++) {
            String[] r = rows.get(i);
            String docid = "NE" + r[6];
            long published = System.currentTimeMillis() - Long.parseLong(r[2]) * 60000L;
            items.put(new JSONObject().put("docid", docid).put("title", r[3]).put("digest", r[5])
                    .put("source", r[4]).put("imgsrc", "http://sc.3g.163.com/img/" + docid + ".png")
                    .put("url", "http://sc.3g.163.com/article/" + docid + ".html")
                    .put("ptime", time.format(new Date(published))));
        }
        return new JSONObject().put(topic, items).toString();
    }

    /** The NetEase story {NE<n>: {title, source, ptime, body, img:[{ref, src, alt}]}} of the n-th story line. */
    private static String netEaseDetail(int index) throws IOException, JSONException {
        for (String[] r : stories("cn", null)) {
            if (Integer.parseInt(r[6]) == index) {
                String docid = "NE" + index;
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .format(new Date(System.currentTimeMillis() - Long.parseLong(r[2]) * 60000L));
                JSONArray img = new JSONArray().put(new JSONObject().put("ref", "<!--IMG#0-->")
                        .put("src", "http://sc.3g.163.com/img/" + docid + "-0.png").put("alt", r[3]));
                JSONObject story = new JSONObject().put("docid", docid).put("title", r[3]).put("source", r[4])
                        .put("ptime", time).put("body", "<p>" + escape(r[5]) + "</p><!--IMG#0-->").put("img", img);
                return new JSONObject().put(docid, story).toString();
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

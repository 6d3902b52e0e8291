/*
 * Stands in for the weather service:
 * - POST http://weather-api.example/app_interface/WeatherAction?method=get_weather_wid_db with
 *   the body city_id=<code>: {retcode:1, data:{temp, array:[{weather_type_id, low, high}]}} from
 *   the city's line in stubs/data/weather.txt (retcode 0 for a city it does not know);
 * - POST https://api.weatherservice.example/weather_interface/WeatherAction?method=get_city_list_db
 *   with the body city_name=<text>: {retcode:1, data:[{city_id, city_name, city_exp}]}, the cities
 *   of stubs/data/weather_cities.txt whose name or pinyin starts with the text;
 * - GET query.yahooapis.com/v1/public/yql?q=... geo.placefinder where text="<city>,<region>": the
 *   <woeid> and <city> of that city from weather_cities.txt;
 * - the weather images it names: weather_bg<type>.png, weather_ic_{big,middle,small}<type>.png
 *   (one plain colour a weather type) and weather_digit.zip (weather_home_symbol_0..9, _below and
 *   _degree .png, each a plain bar as wide as its digit value).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WeatherService implements HttpHandler {
    static final WeatherService INSTANCE = new WeatherService();
    private static final Pattern IMAGE = Pattern.compile("weather_(bg|ic_big|ic_middle|ic_small)(\\d+)\\.png$");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("/WeatherAction")) {
                String body = URLDecoder.decode(new String(StandInServer.readBody(exchange), "UTF-8"), "UTF-8");
                String query = body.substring(body.indexOf('=') + 1).trim();
                String reply = body.startsWith("city_name=") ? searchCities(query) : weather(query);
                StandInServer.reply(exchange, 200, "application/json", reply.getBytes("UTF-8"));
            } else if (path.endsWith("/yql")) {
                StandInServer.reply(exchange, 200, "text/xml", place(exchange.getRequestURI().getQuery()).getBytes("UTF-8"));
            } else if (path.endsWith("weather_digit.zip")) {
                StandInServer.reply(exchange, 200, "application/zip", digits());
            } else {
                Matcher m = IMAGE.matcher(path);
                if (m.find()) {
                    int type = Integer.parseInt(m.group(2));
                    int size = m.group(1).equals("bg") ? 64 : m.group(1).equals("ic_big") ? 48 : m.group(1).equals("ic_middle") ? 32 : 16;
                    StandInServer.reply(exchange, 200, "image/png", png(size, size, colour(type)));
                } else {
                    StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private static List<String[]> lines(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(StandInServer.dataFile(file).toPath())) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(file.equals("weather.txt") ? line.trim().split("\\s+") : line.trim().split("\\|"));
            }
        }
        return rows;
    }

    private static String weather(String cityId) throws IOException, JSONException {
        for (String[] f : lines("weather.txt")) {
            if (f[0].equals(cityId)) {
                JSONArray days = new JSONArray();
                for (int i = 2; i < f.length; i++) {
                    String[] d = f[i].split(":");
                    days.put(new JSONObject().put("weather_type_id", d[0]).put("low", d[1]).put("high", d[2]));
                }
                return new JSONObject().put("retcode", 1)
                        .put("data", new JSONObject().put("temp", f[1]).put("array", days)).toString();
            }
        }
        return new JSONObject().put("retcode", 0).toString();
    }

    private static String searchCities(String text) throws IOException, JSONException {
        String q = text.toLowerCase(Locale.ROOT);
        JSONArray data = new JSONArray();
        for (String[] f : lines("weather_cities.txt")) {
            if (!q.isEmpty() && (f[1].toLowerCase(Locale.ROOT).startsWith(q) || f[2].startsWith(q))) {
                data.put(new JSONObject().put("city_id", f[0]).put("city_name", f[1]).put("city_exp", f[2]));
            }
        }
        return new JSONObject().put("retcode", 1).put("data", data).toString();
    }

    private static String place(String query) throws IOException {
        Matcher m = Pattern.compile("text=\"([^,\"]*)").matcher(query == null ? "" : query);
        String city = m.find() ? m.group(1).trim().toLowerCase(Locale.ROOT) : "";
        // Each matching Result gets only a woeid and a city, and the query element has no
        // attributes. The public YQL geo.placefinder reply also gives coordinates and other place
        // fields for each Result, and a yahoo:count attribute on query.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><query><results>");
        for (String[] f : lines("weather_cities.txt")) {
            if (f[1].toLowerCase(Locale.ROOT).equals(city) || f[2].equals(city)) {
                xml.append("<Result><woeid>").append(f[3]).append("</woeid><city>").append(f[1]).append("</city></Result>");
            }
        }
        return xml.append("</results></query>").toString();
    }

    private static byte[] digits() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < 12; i++) {
                String name = i < 10 ? String.valueOf(i) : i == 10 ? "below" : "degree";
                zip.putNextEntry(new ZipEntry("weather_home_symbol_" + name + ".png"));
                zip.write(png(8 + 2 * Math.min(i, 10), 24, 0xFFFFFF));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static int colour(int type) {
        int[] colours = { 0xF5C242, 0xB0B8C0, 0x808890, 0x4A78C8, 0x5A4A8A, 0x8AA8D8, 0xF0F4FA, 0xC8C8C0 };
        return colours[Math.abs(type) % colours.length];
    }

    /** A PNG of one colour (RGB, 8 bits a channel). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + 3 * width)];
        for (int y = 0, p = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}

/*
 * Stands in for the servers the app calls (every host in stubs/hosts): one HTTP server on
 * 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443, in the same JVM as the app. Each request
 * goes to the handler registered for its Host header and the longest matching path prefix.
 * The HTTPS key is the one the build makes with keytool; the JVM trusts it as its trust store.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The static block fills the host-to-prefix table once per class load. start() then binds both
 * servers on a daemon thread; any failure there is carried back through the error array and
 * rethrown, so the caller sees bind or key-store errors. Every request of both servers reaches
 * this one handler. It lowercases the Host, strips its port, picks the longest registered prefix,
 * and always closes the exchange after the chosen handler returns. bind retries once a second for
 * up to 120 retries. reply sends -1 as the length of an empty body, which the JDK server takes as
 * no body. The HTTPS key comes from the trust store the system properties name.
 */
public final class StandInServer implements HttpHandler {
    private static final Map<String, Map<String, HttpHandler>> handlers = new HashMap<>();

    // One line a service: host, path prefix, handler.
    static {
        register("app.example", "/interface/AppInfoAction", new AppInfoService());
        register("app.example", AppInfoService.ICON_PATH, new FileHandler("icons"));
        register("gets.vendor.example", "/app_interface/UpdateAction", new UpdateService());
        register("gets.vendor.example", UpdateService.DOWNLOAD_PATH, new FileHandler("update"));
        register("logs.example", "/app_interface/UploadLogAction", new CrashLogService());
        register("marks.example", "/app_interface/UserMarkAction", new CrashLogService());
        register("forum.example", "/", new FileHandler("forum"));
        for (String[] p : AccountService.PATHS) register(p[0], p[1], AccountService.INSTANCE);
        register("cloud.example", "/Cloud/ContactsAction", new CloudContactsService());
        register("account.example", MessageService.PATH, new MessageService());
        register("app.wallpaper-api.example", "/interface/WallpaperAction", new WallpaperService());
        register("search.wallpaper-api.example", "/Rest/WallPaperFacade/", new WallpaperService());
        register("wallpaper-api.example", "/app_interface/WallpaperAction", new WallpaperService());
        register("img.wallpaper-api.example", "/interface/", new WallpaperService());
        register("appstore.example", "/gkstore/", new ThemeStoreService());
        for (String p : AppStoreService.PATHS) register("appstore.example", p, AppStoreService.INSTANCE);
        register("weather-api.example", "/app_interface/", WeatherService.INSTANCE);
        register("api.weatherservice.example", "/weather_interface/", WeatherService.INSTANCE);
        register("query.yahooapis.com", "/v1/public/yql", WeatherService.INSTANCE);
        register("app.weather-bg.example", "/api/weather/", WeatherService.INSTANCE);
        register("app.weather-icons.example", "/api/weather/", WeatherService.INSTANCE);
        register("api.example", "/interface/weather/", WeatherService.INSTANCE);
        register("news.google.com", "/news", NewsService.INSTANCE);
        register("sc.3g.163.com", "/", NewsService.INSTANCE);
    }

    private StandInServer() {
    }

    public static void register(String host, String pathPrefix, HttpHandler handler) {
        handlers.computeIfAbsent(host, h -> new HashMap<>()).put(pathPrefix, handler);
    }

    /** A file under stubs/data/ (stubs/ is the folder of the hosts file). */
    public static File dataFile(String name) {
        File hosts = new File(System.getProperty("jdk.net.hosts.file"));
        return new File(new File(hosts.getAbsoluteFile().getParentFile(), "data"), name);
    }

    /**
     * Starts both servers once a JVM; later calls do nothing. They stop with the JVM. The mark is
     * a system property: each Robolectric sandbox loads this class anew.
     */
    public static synchronized void start() {
        if (System.getProperty("standin.server.started") != null) {
            return;
        }
        // The servers' threads inherit daemon status from the thread that starts them.
        Thread t = new Thread(() -> {
            try {
                HttpServer http = HttpServer.create();
                bind(http, 80);
                HttpsServer https = HttpsServer.create();
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                bind(https, 443);
                for (HttpServer s : new HttpServer[] { http, https }) {
                    s.createContext("/", new StandInServer());
                    s.start();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        Throwable[] error = new Throwable[1];
        t.setUncaughtExceptionHandler((th, e) -> error[0] = e);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error[0] != null) {
            throw new IllegalStateException("stand-in server", error[0]);
        }
        System.setProperty("standin.server.started", "true");
    }

    // Another JVM of this tree (a parallel test run) may hold the port for a while: wait for it.
    private static void bind(HttpServer server, int port) throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", port), 50);
                return;
            } catch (BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        // The JDK's TLS. Robolectric's Conscrypt breaks it, so JVMs that run this set robolectric.conscryptMode=OFF.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String path = exchange.getRequestURI().getPath();
        HttpHandler handler = null;
        String best = null;
        Map<String, HttpHandler> byPath = handlers.get(host);
        if (byPath != null) {
            for (Map.Entry<String, HttpHandler> e : byPath.entrySet()) {
                if (path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
                    best = e.getKey();
                    handler = e.getValue();
                }
            }
        }
        try {
            if (handler == null) {
                reply(exchange, 404, "text/plain", ("no stand-in for " + host + path).getBytes("UTF-8"));
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

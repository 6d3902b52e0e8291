/*
 * Stands in for a server's file downloads: GET <prefix>.../<name> answers the file
 * stubs/data/<dir>/<name> (index.html for a path ending in /), or 404.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Only the path's last segment picks the file in the handler's one data folder. The type comes
 * from the file's extension, else octet-stream.
 */
public final class FileHandler implements HttpHandler {
    private final String dir;

    public FileHandler(String dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // A folder's address serves its index.html.
        String name = path.endsWith("/") ? "index.html" : new File(path).getName();
        File file = StandInServer.dataFile(dir + "/" + name);
        if (!file.isFile()) {
            StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            StandInServer.reply(exchange, 200, type == null ? "application/octet-stream" : type,
                    Files.readAllBytes(file.toPath()));
        }
    }
}

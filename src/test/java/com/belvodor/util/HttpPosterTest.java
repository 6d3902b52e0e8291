/*
 * Checks HttpPoster and HttpRequest against a JDK HttpServer bound to a free loopback port for
 * each test. The /echo context answers with the request method, a colon and the body. One reply
 * therefore shows both that post sent a POST with its bytes unchanged and that getText sent a GET
 * with no body. Any other path gets the server's 404, which download must turn into null.
 */
package com.belvodor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back into base after start, so
        // runs never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Replies with the method and the request body; any other path is 404.
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The whole request body is read before the reply headers go out.
                byte[] body = StreamUtils.toBytes(exchange.getRequestBody());
                byte[] reply = (exchange.getRequestMethod() + ":" + new String(body, "UTF-8"))
                        .getBytes("UTF-8");
                // A length equal to reply.length makes the server send a Content-Length header
                // instead of chunked encoding.
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once and frees its port after every test.
        server.stop(0);
    }

    @Test
    public void postReturnsTheReply() throws Exception {
        byte[] reply = new HttpPoster(base + "/echo").post("json={\"a\":1}".getBytes("UTF-8"));
        assertEquals("POST:json={\"a\":1}", new String(reply, "UTF-8"));
        assertEquals("GET:", HttpRequest.getText(base + "/echo"));
    }

    @Test
    public void errorReplyGivesNull() {
        assertNull(HttpPoster.download(base + "/missing"));
    }
}

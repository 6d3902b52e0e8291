/*
 * Stands in for android.net.http.AndroidHttpClient, which SDK 35 no longer has: the members the
 * news image download calls, over the served Apache HttpClient.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
    private final DefaultHttpClient client;

    private AndroidHttpClient(String userAgent) {
        // Uses plain DefaultHttpClient defaults, unlike the platform's newInstance, which sets
        // 60-second timeouts and turns redirects off.
        client = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        client.getConnectionManager().shutdown();
    }
}

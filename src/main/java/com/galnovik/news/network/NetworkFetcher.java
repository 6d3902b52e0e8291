/*
 * Fetches a URL's body as a string in two ways: a static HttpClient GET that returns data only on
 * status 200, and an instance HTTPS read that also reports timeouts. Neither throws; failures come
 * back as null, or as "time_out" from fetchHttps.
 */
package com.galnovik.news.network;


import com.belvodor.log.Logger;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class NetworkFetcher {
	/**
	 * Returns the UTF-8 decoded body on status 200, and null on any other status or on a protocol
	 * or I/O failure; the connection timeout is 10000 ms.
	 */
	public static String httpGet(String url) {
		Logger.debug("httpConnect url:%s", url);
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		String result = null;
		httpClient.getParams().setParameter("http.connection.timeout", 10000);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				result = EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Connecting and reading each time out after 20000 ms; a timeout returns the text "time_out"
	 * and any other failure null, so callers must tell these apart.
	 */
	public final String fetchHttps(String url) {
		BufferedReader br = null;
		InputStreamReader isr = null;
		InputStream is = null;
		String str = null;
		try {
			Logger.debug("https url:" + url);
			URL urlnet = new URL(url);
			HttpsURLConnection conn = (HttpsURLConnection) urlnet
					.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.17) Gecko/20110420 Firefox/3.6.17");
			is = conn.getInputStream();
			isr = new InputStreamReader(is, "UTF-8");
			br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			String line = "";
			// readLine drops line breaks, so the result is all lines joined with no separators.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Logger.debug("text:" + sb.toString());

			str = sb.toString();

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Logger.debug("connect time out");
			str = "time_out";
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Logger.debug("socket time out");
			str = "time_out";
		} catch (Exception e) {
			Logger.debug("exception:" + e);
			str = null;
		} finally {
			// Closes only the streams opened before any failure, outermost reader first.
			try {
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (is != null) {
					is.close();
				}

			} catch (IOException ie) {
				ie.printStackTrace();
			}

		}
		return str;
	}
}

package com.belvodor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * HTTP GET, POST and multipart upload over HttpURLConnection. Every call gives the reply body of a
 * 2xx answer, or null on any other answer or a network error. HttpRequest, core.HttpPoster,
 * core.HttpUtils and c.f are this class under other names.
 */
public class HttpPoster {
	private static final int TIMEOUT = 30000;

	private final String url;

	public HttpPoster(String url) {
		this.url = url;
	}

	public byte[] post(byte[] data) {
		return request(url, data, null);
	}

	public byte[] get() {
		return request(url, null, null);
	}

	public static byte[] get(String url) {
		return request(url, null, null);
	}

	public static byte[] getBytes(String url) {
		return request(url, null, null);
	}

	public static byte[] download(String url) {
		return request(url, null, null);
	}

	public static String getString(String url) {
		return toText(request(url, null, null));
	}

	/**
	 * Posts the files as multipart/form-data, each as a part named "file" with its MIME type from
	 * mimeTypes; gives the reply as text.
	 */
	public static String upload(String url, ArrayList paths, ArrayList mimeTypes) {
		String boundary = "----belvodor" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < paths.size(); i++) {
				String path = (String) paths.get(i);
				byte[] data = StreamUtils.readBytes(path);
				if (data == null) {
					return null;
				}
				body.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"file\"; filename=\""
						+ StreamUtils.getFileName(path) + "\"\r\n"
						+ "Content-Type: " + mimeTypes.get(i) + "\r\n\r\n").getBytes("UTF-8"));
				body.write(data);
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			return null;
		}
		return toText(request(url, body.toByteArray(),
				"multipart/form-data; boundary=" + boundary));
	}

	static String toText(byte[] data) {
		try {
			return data == null ? null : new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private static byte[] request(String url, byte[] body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return StreamUtils.toBytes(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

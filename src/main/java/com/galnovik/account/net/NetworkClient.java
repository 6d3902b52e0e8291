/*
 * Performs the HTTP work behind the account tasks: a multipart file upload that returns the
 * response body, a bitmap download through the Apache client, and a text fetch over HTTPS. Each
 * method catches its own failures and reports them by returning null, so callers only ever see
 * null or a result. Response bodies are read line by line and joined without line separators.
 */
package com.galnovik.account.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodor.core.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class NetworkClient {
    /**
     * These constants shape the multipart body written by postFile: each boundary line is the
     * prefix plus the boundary, and the closing line adds the prefix again.
     */
    private static String PREFIX = "--", LINE_END = "\r\n";
    
    private static String CONTENT_TYPE = "multipart/form-data";
    
    private static String BOUNDARY = "*****";

    /**
     * Sends the whole file as one part named file1 under its file name. Returns the body on status
     * 200, and null on any other status or any exception.
     */
    public static String postFile(String url, String path) {
        String message = null;
        try {
            File file = new File(path);
            URL realUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();// 打开连接
            conn.setDoInput(true);
            conn.setDoOutput(true);// 发送给服务器
            conn.setUseCaches(false);// 不使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
                    + BOUNDARY);
            // The body written below is the opening boundary line, the part header, a blank line,
            // the file bytes, a line end, then the closing boundary "--*****--".
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());                                                  			
            dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
            dos.writeBytes("Content-Disposition: form-data; name=\"file1\";"
                                  + "filename=\""
                                  + file.getName()
                                  + "\""
                                  + LINE_END);
            dos.writeBytes(LINE_END);
            FileInputStream fis = new FileInputStream(path);
            // Copies the file in 1024-byte chunks until read returns -1 at end of file, so an
            // empty file sends a part with no content.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, length);
            }
            dos.writeBytes(LINE_END);
            dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
            fis.close();
            dos.flush();
            // getResponseCode sends the request and waits for the status, so the body must be
            // fully written and flushed before this call.
            int res = conn.getResponseCode();
            Logger.debug("response code:" + res);
            if (res == 200) {
                InputStream je = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(je, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                String text = null;
                StringBuffer buffer2 = new StringBuffer();
                while ((text = reader.readLine()) != null) {
                    buffer2.append(text);
                }
                message = buffer2.toString();
                return message;
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return message;
    }

	/**
	 * Returns null on a non-200 status, on any exception, or when the bytes cannot be decoded,
	 * since BitmapFactory.decodeStream returns null for undecodable data.
	 */
	public static Bitmap downloadBitmap(String url) {
		final HttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) { 
				Logger.error("Http status code:" + statusCode);
				return null;
			}
	            
			InputStream inputStream = response.getEntity().getContent(); 
			final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();  
			return bitmap;
		} catch (Exception e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
		} 
		return null;
	}
	
    /**
     * The connection is cast to HttpsURLConnection, so a non-HTTPS address fails the cast, lands
     * in the catch and yields null. An error status also yields null, because getInputStream
     * throws for error statuses.
     */
    public final String fetchText(final String addr) {
        BufferedReader reader = null;
        InputStream in = null;
        InputStreamReader isr = null;
        try {
            URL url;
            url = new URL(addr);
            HttpsURLConnection conn;
            conn = (HttpsURLConnection) url.openConnection();
            // Connecting and reading each time out after 60000 ms, that is 60 seconds.
            conn.setConnectTimeout(60 * 1000);
			conn.setRequestProperty("GEAK", "OS");
            conn.setReadTimeout(60 * 1000);
            
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.17) Gecko/20110420 Firefox/3.6.17");
            String text = null;
            StringBuffer buffer = null;
            in = conn.getInputStream();
            isr = new InputStreamReader(in, "UTF-8");
            reader = new BufferedReader(isr);
            buffer = new StringBuffer();
            while ((text = reader.readLine()) != null) {
                buffer.append(text);
            }
            text = buffer.toString();
            return text;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing runs on success and failure alike, and the readers are closed before the raw
            // stream they wrap.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

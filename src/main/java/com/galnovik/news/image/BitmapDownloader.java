/*
 * Fetches an image over HTTP and decodes the response body into a Bitmap. Each call creates and
 * closes its own AndroidHttpClient. A non-200 status, a missing body or any exception gives null.
 * The body is wrapped in SkippingInputStream before decoding.
 */
package com.galnovik.news.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;


import com.belvodor.log.Logger;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public final class BitmapDownloader {

	/**
	 * Never throws to the caller; a null result means no image was obtained.
	 */
	public static Bitmap download(String url) {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(getRequest);

			final int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				Logger.info("Error "+ statusCode +" while retrieving bitmap from "+ url);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			InputStream inputStream = null;
			if (entity != null) {
				try {
					inputStream = entity.getContent();
					// The wrapper makes skip calls from the decoder consume the full requested
					// count unless the stream ends first.
					final Bitmap bitmap = BitmapFactory.decodeStream(new SkippingInputStream(inputStream));
					return bitmap;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// Releases the entity content so the connection is freed even when decoding
					// failed.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Aborting releases the connection held by the failed request before the client is
			// closed.
			getRequest.abort();
			Logger.info("I/O error while retrieving bitmap from " + url + e);
		} catch (IllegalStateException e) {
			getRequest.abort();
			Logger.info("Incorrect URL: " + url);
		} catch (Exception e) {
			getRequest.abort();
			Logger.verbose("Error while retrieving bitmap from " + url, e);
		} finally {
			if ((httpClient instanceof AndroidHttpClient)) {
				((AndroidHttpClient) httpClient).close();
			}
		}
		
		return null;
	}
	
}

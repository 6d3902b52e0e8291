/*
 * Stream wrapper whose skip keeps going until n bytes are passed or the stream ends, because a
 * single skip on the wrapped stream may return 0 before the end.
 */
package com.galnovik.news.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkippingInputStream extends FilterInputStream {
	public SkippingInputStream(InputStream inputStream) {
		super(inputStream);
	}

	public final long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			if (bytesSkipped == 0L) {
				// Reads one byte to make progress, or to detect the end of the stream when skip
				// stalls.
				int b = read();
				if (b < 0) {
					break; // we reached EOF
				} else {
					bytesSkipped = 1; // we read one byte
				}
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}

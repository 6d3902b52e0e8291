/*
 * An input stream wrapper whose skip keeps going until the requested count is skipped or the
 * stream ends, because one skip on the wrapped stream may skip fewer bytes than asked.
 */
package com.belvodor.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipInputStream extends FilterInputStream {
	public SkipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public final long skip(long bytesToSkip) throws IOException {
		long remaining = bytesToSkip;
		while (remaining > 0) {
			long skipped = in.skip(remaining);
			if (skipped == 0) {
				// the underlying stream skipped nothing: read a byte to detect end of stream
				if (read() >= 0) {
					skipped = 1;
				} else {
					break;
				}
			}
			remaining -= skipped;
		}
		// Returns the bytes actually skipped, for example 0 when skipping 10 at end of stream, or
		// 10 for a request of 10 that took several underlying calls.
		return bytesToSkip - remaining;
	}
}

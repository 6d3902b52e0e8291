package com.belvodor.c;

import com.belvodor.util.DateFormatter;

public final class r {
	/** A size in bytes as "512 B", "12 KB" or "1.5 MB". */
	public static String a(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1024 * 1024) {
			return (bytes + 512) / 1024 + " KB";
		}
		return String.format("%.1f MB", bytes / (1024f * 1024f));
	}

	/** A time given in seconds since the epoch, as "yyyy-MM-dd HH:mm". */
	public static String b(long seconds) {
		return DateFormatter.format(seconds, "yyyy-MM-dd HH:mm");
	}
}

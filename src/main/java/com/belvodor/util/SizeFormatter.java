package com.belvodor.util;

public final class SizeFormatter {
	/** A size in bytes as "512 B", "12 KB" or "1.5 MB". */
	public static String format(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1024 * 1024) {
			return (bytes + 512) / 1024 + " KB";
		}
		return String.format("%.1f MB", bytes / (1024f * 1024f));
	}
}

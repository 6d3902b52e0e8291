/*
 * Counts the vCard entries as the parser creates them and reports each new count against the fixed
 * total to the listener, when one was given.
 */
package com.galnovik.dialer.contact;

final class VCardImportProgressHandler implements com.android.a.VCardEntryHandler {

	private final VCardImportExportListener listener;
	private final int total;
	int count;

	VCardImportProgressHandler(VCardImportExportListener listener, int total) {
		this.listener = listener;
		this.total = total;
		this.count = 0;
	}

	@Override
	public void onEntryCreated(com.android.a.VCardEntry entry) {
		// Incremented before reporting, so the first report is (1, total).
		count++;
		if (listener != null) {
			listener.onProgress(count, total);
		}
	}

	@Override
	public void onEnd() {
		if (listener != null)
			listener.onError(total);
	}
}

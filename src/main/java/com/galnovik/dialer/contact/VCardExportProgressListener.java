/*
 * Forwards export progress from ContactVCardUtils.exportVCard to its VCardExportTask, and stores
 * any error resource id in the task's resultCode, which onPostExecute checks.
 */
package com.galnovik.dialer.contact;

final class VCardExportProgressListener implements VCardProgressListener {
	private final VCardExportTask task;

	VCardExportProgressListener(VCardExportTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(int current, int total) {
		task.postProgress(current, total);
	}

	@Override
	public void onError(int resId) {
		task.resultCode = resId;
	}
}

package com.galnovik.dialer.contact;

import java.io.File;

/**
 * Interface used to listening import or export progress
 */
public interface VCardImportExportListener {

	/**
	 * Progress of an import or export.
	 */
	void onProgress(int current, int total);

	void onComplete(File file, int count);

	/**
	 * message is a string resource id.
	 */
	void onError(int message);

}

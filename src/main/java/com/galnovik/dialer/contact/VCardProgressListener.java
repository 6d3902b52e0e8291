package com.galnovik.dialer.contact;

/**
 * A lightweight vcard import export listener
 */

public interface VCardProgressListener {

	/**
	 * current runs from 0 up to total.
	 */
	void onProgress(int current, int total);

	/**
	 * message is a string resource id.
	 */
	void onError(int message);

}

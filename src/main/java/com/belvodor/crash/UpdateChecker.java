/*
 * Starts an update check and reports the outcome through ResultCallback.onResult. With no
 * connection or a network type of -1, it reports 11 at once. If the update JSON cannot be built,
 * it reports 0. Otherwise UpdateTask posts json=<info> to UpdateUrl.get() and delivers its code
 * later.
 */
package com.belvodor.crash;

import android.os.AsyncTask;

import com.belvodor.util.Logger;
import com.belvodor.crash.report.UpdateUrl;
import com.belvodor.core.AppContext;
import com.belvodor.io.NetworkUtils;
import com.belvodor.io.ResultCallback;

public final class UpdateChecker {
	public static void checkUpdate(final ResultCallback listener) {
		boolean isNetworkAvail = NetworkUtils.isConnected(AppContext.get());
		int network_type = NetworkUtils.getNetworkType(AppContext.get());
		Logger.info("isNetworkConnected:%s network_type:%s", isNetworkAvail,
				network_type);
		if (!isNetworkAvail || network_type == -1) {
			listener.onResult(11, null, null);
		} else {
			String version_info;

			version_info = DeviceInfo.buildUpdateInfo(AppContext.get());
			Logger.info("version_info:" + version_info);
			if (version_info == null) {
				Logger.warn("device_info id is null, can't update");
				listener.onResult(0, null, null);
			} else {
				// THREAD_POOL_EXECUTOR runs this alongside other AsyncTasks instead of queueing it
				// on the serial default executor.
				new UpdateTask(listener)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] {
										UpdateUrl.get(),
										(new StringBuilder("json=")).append(
												version_info).toString() });
			}
		}
	}
}

/*
 * A process-wide crash reporter that resolves a client id (cid), writes uncaught exceptions to
 * timestamped log files, and queues uploads of device details and logs. The cid is read from a
 * private .cid file, which is created once from an MD5 of the IMEI plus ANDROID_ID. It is also
 * mirrored to a second .cid file under AppPaths' directory, and the mirror wins when it holds 32
 * characters. The constructor posts delayed messages to ReportHandler, which calls
 * uploadDeviceMark and uploadLogs. Each upload method checks connectivity and hands a Runnable to
 * TaskRunner, and those tasks read cid, context and logDir directly.
 */
package com.belvodor.crash;

import android.app.Activity;
import android.app.ApplicationErrorReport;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import belvodor.app.AppPaths;

import com.belvodor.util.DateFormatter;
import com.belvodor.util.Logger;
import com.belvodor.util.Md5;
import com.belvodor.util.StreamUtils;
import com.belvodor.crash.report.CidStore;
import com.belvodor.crash.report.CrashReportBuilder;
import com.belvodor.crash.report.ExceptionHandler;
import com.belvodor.crash.report.TaskRunner;
import com.belvodor.io.NetworkUtils;

import java.io.File;

public final class CrashReporter implements ExceptionHandler {
	/**
	 * A fallback id, used only if the private .cid file cannot be read; otherwise it is replaced
	 * by that file's contents.
	 */
	private String defaultCid = "12345678901234567890123456789012";
	private String sdCid;
	/**
	 * The id sent with uploads. It is package-visible so CrashLogUploader can read it without the
	 * getter.
	 */
	String cid;
	Context context;
	/**
	 * The directory that handleException writes into and that both upload tasks scan. It is set
	 * near the end of the constructor.
	 */
	File logDir;
	private static CrashReporter instance;
	/**
	 * The handler is created in a field initializer, so it binds to the looper of the thread that
	 * first calls getInstance.
	 */
	private Handler handler = new ReportHandler(this);
	private CidStore cidStore;

	private CrashReporter(Context context) {
		this.context = context;
		// The private file is written only when absent, so later runs reuse the stored id even if
		// the device identifiers change.
		File cidFile = new File(context.getFilesDir(), ".cid");
		if (!cidFile.exists()) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			String android_id = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String aid = "";
			if (imei != null && imei.length() > 0) {
				aid += imei;
			}
			if (android_id != null && android_id.length() > 0) {
				aid += android_id;
			}
			// The id is the hash of the two values joined, for example IMEI "123" and id "abc"
			// hash "123abc". When both are empty, no file is written and defaultCid keeps its
			// initial value.
			String cid = aid.length() > 0 ? Md5.hash(aid) : null;
			if (cid != null) {
				StreamUtils.writeBytes(cidFile.getAbsolutePath(),
						cid.getBytes());
			}
		}
		byte[] bCid = StreamUtils.readBytes(cidFile.getAbsolutePath());
		if (bCid != null) {
			defaultCid = new String(bCid);
		}
		// The mirror is seeded from defaultCid only when absent, so an existing mirror is never
		// overwritten here. If it holds 32 characters, it overrides the private file's id.
		File mirrorCidFile = new File(AppPaths.get(context).getDir(), ".cid");
		if (!mirrorCidFile.exists()) {
			StreamUtils.writeBytes(mirrorCidFile.getAbsolutePath(),
					defaultCid.getBytes());
		}
		byte[] sCId = StreamUtils.readBytes(mirrorCidFile.getAbsolutePath());
		if (sCId != null) {
			sdCid = new String(sCId);
		}
		// A mirror of any other length, for example empty or truncated, falls back to the private
		// id.
		if (sdCid != null && sdCid.length() == 32) {
			cid = sdCid;
		} else {
			cid = defaultCid;
		}
		Logger.debug("localcid:%s sdcid:%s cid:%s", defaultCid, sdCid, cid);
		this.cidStore = new CidStore();
		cidStore.setReporter(this);
		logDir = AppPaths.getDefault().getLogDir();
		// schedule the first uploads
		handler.sendEmptyMessageDelayed(ReportHandler.DEVICE_POST, 1000);
		// Device details go out after 1000 ms and the log upload after 2000 ms; ReportHandler
		// dispatches both.
		handler.sendEmptyMessageDelayed(ReportHandler.LOG_POST, 2000);
	}

	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold on to
	 * an Activity.
	 */
	public static CrashReporter getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReporter(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Only ensures the singleton exists and logs the activity class; nothing is uploaded from
	 * here.
	 */
	public static void onActivityPause(Activity act) {
		getInstance(act);
		Logger.info("onPause:" + act.getClass().getName());
	}

	public static void onActivityResume(Activity act) {
		getInstance(act);
		Logger.info("onResume:" + act.getClass().getName());
	}

	/**
	 * When offline this does nothing, and no retry is scheduled.
	 */
	public final void uploadLogs() {
		if (NetworkUtils.isConnected(context)) {
			TaskRunner.execute(new LogUploader(this));
		}
	}

	@Override
	public final void handleException(Throwable ex) {
		long now = System.currentTimeMillis();
		ApplicationErrorReport.CrashInfo crash = new ApplicationErrorReport.CrashInfo(
				ex);
		ApplicationErrorReport errorReport = new ApplicationErrorReport();
		errorReport.packageName = context.getPackageName();
		errorReport.processName = context.getPackageName();
		errorReport.time = now;
		errorReport.type = ApplicationErrorReport.TYPE_CRASH;
		errorReport.crashInfo = crash;
		Logger.warn("crashinfo:" + errorReport.crashInfo.stackTrace);
		String text = new CrashReportBuilder(context, errorReport).build();
		String name = String.format("%s%s%s%s.log",
				logDir.getAbsolutePath(), File.separator, "log-",
				DateFormatter.format("yyyyMMdd-HHmmss"));
		StreamUtils.writeText(name, text, "UTF-8");
		Logger.info("handleException OK");
	}

	public final void uploadCrashLogs() {
		if (NetworkUtils.isConnected(context)) {
			TaskRunner.execute(new CrashLogUploader(this));
		}
	}

	public final void uploadDeviceMark() {
		if (NetworkUtils.isConnected(context)) {
			TaskRunner.execute(new DeviceMarkTask(this));
		}
	}

	public final String getCid() {
		return cid;
	}
}

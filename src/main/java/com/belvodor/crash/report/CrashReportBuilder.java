/*
 * Builds the crash text from a platform ApplicationErrorReport, adding the app's version from
 * core.AppContext and the device model and Android release from Build. build() reads the report
 * afresh on each call, so one builder can be called more than once.
 */
package com.belvodor.crash.report;

import android.app.ApplicationErrorReport;
import android.content.Context;
import android.os.Build;

import com.belvodor.core.AppContext;
import com.belvodor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text of a crash log: one JSON object with the app, its version, the device and the crash
 * (exception, where it was thrown, stack trace). The log uploads post it as it is.
 */
public final class CrashReportBuilder {
	private final Context context;
	private final ApplicationErrorReport report;

	public CrashReportBuilder(Context context, ApplicationErrorReport report) {
		this.context = context;
		this.report = report;
	}

	public String build() {
		// crashInfo is read outside the try so the catch can still return its stack trace.
		ApplicationErrorReport.CrashInfo crash = report.crashInfo;
		try {
			JSONObject json = new JSONObject();
			// JSONObject.put with a null value removes the key, so any field the report lacks is
			// left out of the output rather than written as null.
			json.put("package", report.packageName);
			json.put("process", report.processName);
			json.put("time", report.time);
			json.put("type", report.type);
			json.put("version_code", AppContext.getVersionCode());
			json.put("version_name", AppContext.getVersionName());
			json.put("model", Build.MODEL);
			json.put("firmware", Build.VERSION.RELEASE);
			json.put("exception_class", crash.exceptionClassName);
			json.put("exception_message", crash.exceptionMessage);
			json.put("throw_file", crash.throwFileName);
			json.put("throw_class", crash.throwClassName);
			json.put("throw_method", crash.throwMethodName);
			json.put("throw_line", crash.throwLineNumber);
			json.put("stack_trace", crash.stackTrace);
			return json.toString();
		} catch (JSONException e) {
			Logger.error(e);
			// When the JSON cannot be built, the plain stack trace is returned instead, so the
			// upload still carries the crash.
			return crash.stackTrace;
		}
	}
}

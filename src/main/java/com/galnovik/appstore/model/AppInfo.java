/*
 * Holds one app-store entry in one of two shapes: a catalog record built from listing strings, or
 * a download record with an id, a state and byte progress. The two constructors fill separate
 * field sets, so fields the chosen constructor skips stay null or zero. packageName is the only
 * field both of them set.
 */
package com.galnovik.appstore.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class AppInfo {
	private float downloadId;

	private int downloadState;

	private int currentByte;

	private int totalByte;

	private String title;

	private String version;

	private String slogan;

	private String iconUrl;

	private String author;

	private String locUrl;

	private String packageName;

	private String dlTimes;

	private String hid;

	private float score;

	public AppInfo(String packageName, float downloadId,
			int downloadState, int currentByte, int totalByte) {
		super();
		this.packageName = packageName;
		this.downloadId = downloadId;
		this.downloadState = downloadState;
		this.currentByte = currentByte;
		this.totalByte = totalByte;
	}

	public AppInfo(String title, String version, String slogan, String iconurl,
			String author, String locUrl, String packageName, String dlTimes,
			String score, String hid) {
		super();
		this.title = title;
		this.version = version;
		this.slogan = slogan;
		this.iconUrl = iconurl;
		this.author = author;
		this.locUrl = locUrl;
		this.packageName = packageName;
		this.dlTimes = dlTimes;
		this.hid = hid;
		// Float.valueOf throws NumberFormatException for a non-numeric score and
		// NullPointerException for null, so construction fails instead of storing a default.
		this.score = Float.valueOf(score);
	}

	public final int getCurrentByte() {
		return this.currentByte;
	}

	public final void setDownloadId(float downloadId) {
		this.downloadId = downloadId;
	}

	public final void setTotalByte(int totalByte) {
		this.totalByte = totalByte;
	}

	/**
	 * Sets current and total bytes together; no range check is made between them.
	 */
	public final void setProgress(int currentByte, int totalByte) {
		this.currentByte = currentByte;
		this.totalByte = totalByte;
	}

	public final void resetCurrentByte() {
		this.currentByte = 0;
	}

	public final void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public final int getTotalByte() {
		return this.totalByte;
	}

	public final float getDownloadId() {
		return this.downloadId;
	}

	public final int getDownloadState() {
		return this.downloadState;
	}

	/**
	 * Returns the same value as getDownloadState.
	 */
	public final int getState() {
		return this.downloadState;
	}

	public final String getHid() {
		return this.hid;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getSlogan() {
		return this.slogan;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final String getLocUrl() {
		return this.locUrl;
	}

	public final String getRealUrl() {
		String str = "";
		if (this.locUrl != null)
			try {
				String url = URLDecoder.decode(this.locUrl, "utf-8");
				return url.substring(url.lastIndexOf("http"));
			} catch (UnsupportedEncodingException e) {
				// utf-8 is always supported
			}
		return str;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final float getScore() {
		return this.score;
	}

	@Override
	public final String toString() {
		return "AppInfo [title=" + this.title + ", version=" + this.version
				+ ", slogan=" + this.slogan + ", iconurl=" + this.iconUrl
				+ ", author=" + this.author + ", locUrl=" + this.locUrl
				+ ", packageName=" + this.packageName + ", dlTimes="
				+ this.dlTimes + ", hid=" + this.hid + ", score=" + this.score
				+ ", downloadId=" + this.downloadId + ", downloadState="
				+ this.downloadState + ", currentByte=" + this.currentByte
				+ ", totalByte=" + this.totalByte + "]";
	}
}

/*
 * Mutable public fields with no logic or checks: until a caller assigns them, strings stay null,
 * numbers 0 and flags false.
 */
package com.belvodor.crash.model;

/**
 * What the update check found (UpdateTask fills it; crash.update.UpdateInfo is this class under
 * the name UpdateTask uses). Sizes are in bytes.
 */
public class UpdateInfo {
	public boolean hasUpdate;
	public boolean silent;
	public String versionText;
	public String url;
	public String versionCode;
	public long size;
	public long targetSize;
	public String version;
	public String md5;
	public boolean delta;
	public String path;
	public String origin;
	public String description;
}

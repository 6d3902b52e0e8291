/*
 * Describes one banner: its id, its image URL and the hid of the app it points to.
 */
package com.galnovik.appstore.model;

public final class BannerInfo {
	private String hid;

	private String imgUrl;

	private String appHid;

	/**
	 * The constructor never sets type or targetUrl, so toString shows 0 and null for them.
	 */
	private int type;

	private String targetUrl;

	public BannerInfo(String hid, String imgUrl, String appHid) {
		super();
		this.hid = hid;
		this.imgUrl = imgUrl;
		this.appHid = appHid;
	}

	public final String getImgUrl() {
		return this.imgUrl;
	}

	public final String getAppHid() {
		return this.appHid;
	}

	@Override
	public final String toString() {
		return "BannerInfo [hid=" + this.hid + ", imgUrl=" + this.imgUrl
				+ ", appHid=" + this.appHid + ", type=" + this.type
				+ ", targetUrl=" + this.targetUrl + "]";
	}
}

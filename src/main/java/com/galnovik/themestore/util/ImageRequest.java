/*
 * Describes one image load. Its hash uses only the URL, while equality stays identity, so
 * ImageViewHandler matches only the exact request instance.
 */
package com.galnovik.themestore.util;

public final class ImageRequest {

	public String url;
	public boolean crop ;
	public int destHeight;
	public int destWidth;
	
	@Override
	public final int hashCode() {
		return this.url.hashCode();
	}
	
	@Override
	public final String toString() {
		String result = String.format("url:%s destw:%s desth:%s crop:%s", url,this.destWidth,this.destHeight,this.crop);
		return result;
	}
}

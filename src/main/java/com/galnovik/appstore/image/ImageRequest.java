package com.galnovik.appstore.image;

public final class ImageRequest {

    public boolean crop;
    public String url;
    public int destHeight;
    public int destWidth;

    public ImageRequest() {
    }

    /**
     * The hash depends only on url, so url must be set before the request is used as a map key.
     */
    @Override
    public int hashCode() {
        return url.hashCode();
    }

    /**
     * Util method for displaying requests in log files.
     * 
     * @return a human-readable description of this request
     */
    @Override
    public String toString() {
        return String.format("url:%s destw:%s desth:%s crop:%s", url, destWidth, destHeight, crop);
    }
}

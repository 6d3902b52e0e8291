/*
 * A mutable request value whose public fields callers fill in directly. Only path takes part in
 * hashing, so two tags for one image at different sizes share a bucket.
 */
package com.galnovik.filemanager.image;

/**
 * One thumbnail request: the image's path, the size to decode it at, and whether the loader's mask
 * shapes it. It keys the loader's pending views and tags the view it is for.
 */
public final class ImageTag {
    public boolean applyMask;
    public String path;
    public int height;
    public int width;

    public ImageTag() {
    }

    /** The hash depends only on path, so path must be set before the tag is used as a map key. */
    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return String.format("path:%s width:%s height:%s mask:%s", path, width, height, applyMask);
    }
}

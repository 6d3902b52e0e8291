package com.belvodor.core;

/** util.StreamUtils under the name the theme store uses. */
public final class FileUtils extends com.belvodor.util.StreamUtils {
}

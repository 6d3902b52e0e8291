package com.belvodor.core;

/** util.StreamUtils under the name the file manager, message and wallpaper code use. */
public final class StreamUtils extends com.belvodor.util.StreamUtils {
}

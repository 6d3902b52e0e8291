package com.common.util.io.stream;

/** com.belvodor.util.StreamUtils under the name the contact importer uses. */
public final class StreamUtils extends com.belvodor.util.StreamUtils {
}

package com.belvodor.core;

/** util.StringUtils under the name the message cache uses. */
public final class StringUtils extends com.belvodor.util.StringUtils {
}

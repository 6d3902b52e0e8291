package com.belvodor.io;

/** util.DateFormatter under the name the list adapters use. */
public final class DateFormatter extends com.belvodor.util.DateFormatter {
}

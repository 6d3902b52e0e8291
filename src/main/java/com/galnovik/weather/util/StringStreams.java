/*
 * Writes a nullable string to a data stream as an int flag, 1 for present and 0 for null, followed
 * by the text when present; readString expects that exact layout.
 */
package com.galnovik.weather.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StringStreams {
  public static String readString(final DataInputStream is) throws IOException {
    final int numStrings = is.readInt();
    return numStrings == 1 ? is.readUTF() : null;
  }

  public static void writeString(final DataOutputStream os, final String str) throws IOException {
    if (str != null) {
      os.writeInt(1);
      // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds 65535
      // bytes.
      os.writeUTF(str);
    } else {
      os.writeInt(0);
    }
  }
}

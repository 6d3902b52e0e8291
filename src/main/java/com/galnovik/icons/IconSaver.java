/*
 * Runnable that writes one icon bitmap to a PNG file named iconName inside IconLoader.iconDir. It
 * is meant to run off the UI thread, and it reports failures only through a printed stack trace.
 */
package com.galnovik.icons;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an icon as a PNG into the folder of customized icons, where loadCustomIcon finds it.
 */
final class IconSaver implements Runnable {
    private final String iconName;
    private final Bitmap icon;

    IconSaver(String iconName, Bitmap icon) {
        this.iconName = iconName;
        this.icon = icon;
    }

    @Override
    public final void run() {
        FileOutputStream out = null;
        try {
            // Plain concatenation, so iconDir must end with a path separator; an existing file of
            // the same name is overwritten.
            out = new FileOutputStream(IconLoader.iconDir + iconName);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failure to open or write is only printed; the caller gets no signal and the file
            // may be missing or partly written.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    // A failure to close is swallowed, since nothing more can be done with the
                    // stream.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}

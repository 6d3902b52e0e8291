package com.belvodor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.os10.os10ilaucnher.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamOpenerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static byte[] read(InputStream in) throws IOException {
        assertNotNull(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // With a non-empty buffer, read blocks until it gets at least one byte or returns -1 at
        // the end, so the loop copies the whole stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void opensAssetFileAndResource() throws IOException {
        String page = new String(read(StreamOpener.openStream(context, "file:///android_asset/service.html")), "UTF-8");
        assertTrue(page.contains("Service agreement"));

        File file = new File(context.getCacheDir(), "data.bin");
        byte[] data = {1, 2, 3, 4};
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        assertArrayEquals(data, read(StreamOpener.openStream(context, "file://" + file.getPath())));

        byte[] png = read(StreamOpener.openStream(context,
                "android.resource://" + context.getPackageName() + "/" + R.drawable.weather_icon_none));
        // A PNG file begins with one signature byte followed by the ASCII letters PNG, so this
        // checks that the resource came back as raw image bytes.
        assertTrue(png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
    }

    @Test
    public void missingPathGivesNull() {
        assertNull(StreamOpener.openStream(context, "/no/such/file"));
        assertNull(StreamOpener.openStream(context, "file:///android_asset/no-such.html"));
    }
}

/*
 * Checks the hashing and file helpers of StreamUtils, Md5 and ActivityUtils. The first test fixes
 * the hash format as lowercase hex MD5 and shows toFileName as the hash of the whole URL, query
 * included, plus its extension. The second writes into directories the test never creates. It then
 * reads, copies, deletes and rereads the file, fixing what each helper returns both on success and
 * for a missing file.
 */
package com.belvodor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvodor.io.ActivityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamUtilsTest {
    @Test
    public void hashesAreMd5Hex() {
        // The expected value is the 32-digit lowercase hex MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.hash("abc"));
        assertEquals(Md5.hash("push"), ActivityUtils.digest("push"));
        // The hash covers the full URL, including ?x=1, while only the extension .jpg is kept
        // after it.
        assertEquals(Md5.hash("http://host/a.jpg?x=1") + ".jpg",
                StreamUtils.toFileName("http://host/a.jpg?x=1"));
    }

    @Test
    public void writesReadsAndCopiesFiles() throws Exception {
        // The test does not create new/sub, so writeText must make the missing parent directories
        // itself.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new/sub");
        String path = new File(dir, "1234,My%20Pic.txt").getPath();
        assertTrue(StreamUtils.writeText(path, "héllo", "UTF-8"));
        assertEquals("héllo", StreamUtils.readText(new File(path), "UTF-8"));
        // getBaseName removes only the directory and the final .txt; the comma and the %20 are
        // kept as written, not decoded.
        assertEquals("1234,My%20Pic", StreamUtils.getBaseName(path));

        byte[] data = {1, 2, 3, 4, 5};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(StreamUtils.copy(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());
        assertTrue(StreamUtils.writeBytes(path, data));
        assertArrayEquals(data, StreamUtils.readBytes(path));

        assertTrue(StreamUtils.deleteFile(path));
        assertFalse(StreamUtils.exists(path));
        // For a file that no longer exists, readBytes gives null while readText gives an empty
        // string.
        assertNull(StreamUtils.readBytes(path));
        assertEquals("", StreamUtils.readText(new File(path), "UTF-8"));
    }
}

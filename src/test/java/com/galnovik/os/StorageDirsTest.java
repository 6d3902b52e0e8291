/*
 * Checks that after StorageDirs.init, the plain, external and data directory getters each return a
 * directory that already exists on disk.
 */
package com.galnovik.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageDirsTest {

    @Test
    public void givesExistingDirs() {
        // init runs first, and the getters are only checked after it.
        StorageDirs.init();

        assertTrue(StorageDirs.getDir("cloud").isDirectory());
        assertTrue(StorageDirs.getExternalDir("message").isDirectory());
        File data = StorageDirs.getDataDir("app_contacts");
        assertTrue(data.isDirectory());
        // The data directory keeps the requested name as its last path part.
        assertEquals("app_contacts", data.getName());
    }
}

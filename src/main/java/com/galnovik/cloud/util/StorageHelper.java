/*
 * Creating an instance runs StorageDirs.init, so the storage folders are set up before use.
 */
package com.galnovik.cloud.util;

import com.galnovik.os.StorageDirs;

/** Makes sure the app's storage folders are set up before a file is written to them. */
public final class StorageHelper {

    public StorageHelper() {
        StorageDirs.init();
    }
}

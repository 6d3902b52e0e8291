/*
 * Builds absolute paths for three contacts files, one text file and two zips, each inside the
 * directory StorageDirs gives for "cloud". Every method calls StorageDirs.getInstance() before
 * getDir.
 */
package com.galnovik.cloud.contacts;

import com.galnovik.os.StorageDirs;

import java.io.File;

public final class ContactsPaths {

    public static String getContactsFile() {
        StorageDirs.getInstance();
        return StorageDirs.getDir("cloud").getAbsolutePath() + File.separator + "contacts.txt";
    }

    public static String getContactsZipFile() {
        StorageDirs.getInstance();
        return StorageDirs.getDir("cloud").getAbsolutePath() + File.separator + "contacts.zip";
    }

    public static String getCloudContactsZipFile() {
        StorageDirs.getInstance();
        return StorageDirs.getDir("cloud").getAbsolutePath() + File.separator + "contacts_cloud.zip";
    }
}

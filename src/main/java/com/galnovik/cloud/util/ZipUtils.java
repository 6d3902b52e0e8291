/*
 * Unpacks a zip file into a folder, keeping every entry's path below that folder and creating
 * parent folders as needed.
 */
package com.galnovik.cloud.util;

import com.belvodor.core.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    /** Unpacks every file of the zip into the folder; false when the zip cannot be read. */
    public static boolean unzip(String zipPath, String dir) {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            // The folder is made canonical so that it can be compared with each entry's canonical
            // path.
            File root = new File(dir).getCanonicalFile();
            byte[] buffer = new byte[4096];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(root, entry.getName()).getCanonicalFile();
                // An entry whose path resolves outside the folder, for example one named with ../,
                // is skipped and does not fail the unzip.
                if (!file.getPath().startsWith(root.getPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry may come before its folder's entry, so the parent folder is made
                // for each file.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not the end of the zip, so
                    // this loop copies one entry.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
            // True means the zip was read to its end, even if some entries were skipped.
            return true;
        } catch (IOException e) {
            Logger.error(e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
    }
}

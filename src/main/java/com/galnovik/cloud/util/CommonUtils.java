/*
 * Small file helpers that read a file as UTF-8 text, write a JSON object as text, and zip a file
 * or a folder's top-level files. Each one logs an IOException and returns null instead of
 * throwing.
 */
package com.galnovik.cloud.util;

import com.belvodor.core.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class CommonUtils {

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readTextFile(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                // The buffer is sized from the file's length, so the file must fit in an int and
                // in memory.
                byte[] data = new byte[(int) new File(path).length()];
                int off = 0;
                int n;
                // read may return fewer bytes than asked, so this loops until the buffer is full
                // or the stream ends; off then bounds the text if the file got shorter.
                while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                    off += n;
                }
                return new String(data, 0, off, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    /** Writes the JSON text to the file and returns its path, or null when it cannot be written. */
    public static String writeJsonToFile(JSONObject json, String path) {
        try {
            // Parent folders are created first so that a new path can be opened.
            new File(path).getParentFile().mkdirs();
            Writer out = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            try {
                out.write(json.toString());
            } finally {
                out.close();
            }
            return path;
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Zips the file (or every file of the folder) at src into the zip file and returns its path,
     * or null when it fails.
     */
    public static String zipDirectory(String src, String zipPath) {
        try {
            File source = new File(src);
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
            try {
                // A single file is treated as a one-item list; for a folder, only its direct files
                // are zipped, because the check below skips subfolders.
                File[] files = source.isDirectory() ? source.listFiles() : new File[] { source };
                byte[] buffer = new byte[4096];
                for (File file : files) {
                    if (!file.isFile()) {
                        continue;
                    }
                    // Each entry takes the bare file name, so the zip holds no folder paths.
                    out.putNextEntry(new ZipEntry(file.getName()));
                    InputStream in = new FileInputStream(file);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
            } finally {
                out.close();
            }
            return zipPath;
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }
}

/*
 * Removes a directory tree depth first, each child before its parent, since File.delete removes
 * only an empty directory.
 */
package com.evravex.driverwebview;

import java.io.File;

public class FileUtil {
    /**
     * Deletes the folder at path with everything in it.
     */
    public static void deleteFolder(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Null for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}

package com.bridanix.library.base.utils;

import java.io.File;

public class FileUtils {

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirWithFile(child);
            }
        }
        dir.delete();
    }
}

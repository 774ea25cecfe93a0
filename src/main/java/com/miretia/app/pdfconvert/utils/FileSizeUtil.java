package com.miretia.app.pdfconvert.utils;

import java.io.File;

/**
 * Size of a file, or of a folder with everything in it.
 */
public class FileSizeUtil {

    /**
     * sizeType 1 gives bytes, 2 KB, 3 MB and 4 GB, in steps of 1024.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return getSize(new File(filePath)) / Math.pow(1024, sizeType - 1);
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}

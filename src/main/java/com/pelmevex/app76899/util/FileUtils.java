/*
 * Sums the bytes of a file, or of everything under a folder found by recursion, and divides by
 * 1024 once per unit step. The result is rounded half up to two decimals, and a missing path
 * counts as zero.
 */
package com.pelmevex.app76899.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * File size of a file or folder in a chosen unit: 1 bytes, 2 KB, 3 MB, 4 GB.
 */
public class FileUtils {

    private static final String[] UNITS = {"B", "B", "KB", "MB", "GB"};

    /**
     * The size of the file or folder at the path in the unit, rounded to two decimals.
     */
    public static double getFileSize(String path, int sizeType) {
        double size = sizeOf(new File(path));
        // sizeType 1 leaves bytes, and each higher step divides once more: 3,145,728 bytes with
        // sizeType 3 is divided twice and gives 3.0.
        for (int i = 1; i < sizeType; i++) {
            size = size / 1024;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The size as text with its unit, e.g. "1536.00KB".
     */
    public static String getFormattedFileSize(String path, int sizeType) {
        // sizeType indexes UNITS directly, so it must be 0 to 4; indexes 0 and 1 both read B.
        return getFileSize(path, sizeType) + UNITS[sizeType];
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for an unreadable folder, which then counts as empty.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}

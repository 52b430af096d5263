package com.rd.hua10.util;

import android.content.Context;

import java.io.File;

public class FileCache {

    /** A new file path for a camera shot or a crop. */
    public static String getNewPicPath(Context context) {
        File dir = new File(FileUtil.SDPATH + "temp/");
        dir.mkdirs();
        // Named by milliseconds, so two calls in the same millisecond return the same path.
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Size in bytes of a file, or of everything in a folder. */
    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or an unreadable folder; the length of a missing file
        // is 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }
}

/*
 * Builds paths under one app folder on external storage, creates folders there and writes bitmaps
 * to files. SDPATH is the root; getSDImagePath makes its images subfolder on each call before
 * returning a path in it, and saveBitmapToSdcard writes to whatever path it is given.
 */
package com.rd.hua10.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folder on external storage.
 */
public class FileUtil {
    /**
     * Computed once when the class is initialized, but public and not final, so a reassignment
     * changes every path built after it, since getSDImagePath reads it on each call.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hua10/";

    public static File createSDDir(String dir) throws IOException {
        File file = new File(dir);
        // Passes when the directory already exists or mkdirs creates it; a plain file at that path
        // makes both checks fail, so it throws.
        if (!file.isDirectory() && !file.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return file;
    }

    /** Where a picture of this name is saved. */
    public static String getSDImagePath(String fileName) {
        File dir = new File(SDPATH + "images/");
        // Runs on every lookup; when the folder exists mkdirs just returns false and the path is
        // still returned.
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /** Whether the whole picture was written. */
    public static boolean saveBitmapToSdcard(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // A name ending in .png in any letter case is written as PNG, every other name, .jpg
            // included, as JPEG; quality 100 only affects JPEG.
            boolean saved = bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return saved;
        } catch (IOException e) {
            LogUtils.e("save " + path + ": " + e);
            return false;
        }
    }
}

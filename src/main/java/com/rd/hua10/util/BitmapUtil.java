package com.rd.hua10.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * The photo to work on: the file itself when it is small enough, else a copy scaled down to
     * at most MAX_SIDE (roughly); "" when it is no picture or the copy can't be saved.
     */
    public static String getFileToPhotos(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return "";
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        if (sample == 1) {
            return path;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return "";
        }
        String out = FileUtil.getSDImagePath("photo_" + Integer.toHexString(path.hashCode()) + ".jpg");
        boolean saved = FileUtil.saveBitmapToSdcard(out, bitmap);
        bitmap.recycle();
        return saved ? out : "";
    }

    /** Lets the gallery see a picture saved under FileUtil.getSDImagePath(fileName). */
    public static void galleryAddPic(Context context, String fileName) {
        MediaScannerConnection.scanFile(context, new String[]{FileUtil.getSDImagePath(fileName)}, null, null);
    }
}

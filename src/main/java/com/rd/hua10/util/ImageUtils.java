/*
 * Helpers for pictures. One copies a bundled picture resource to a file once and returns its path.
 * One reads whether a picture file is square from its header alone. One starts the system crop
 * screen, passing both its input and its output as FileProvider content: uris. A file: input uri
 * and the output path both go through fileUri, so the crop app gets content: uris with read and
 * write grants rather than raw paths. getNewPicPath hands off to FileCache.
 */
package com.rd.hua10.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /** Copies a drawable/mipmap picture to a file (once) and returns its path, or null. */
    public static String copyResTosd(Context context, int resId) {
        // The name depends only on resId, so a later call with the same id reuses the existing
        // copy without checking it. For resId 123 the file is share/res_123.png under
        // FileUtil.SDPATH.
        File file = new File(FileUtil.SDPATH + "share/", "res_" + resId + ".png");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                InputStream in = context.getResources().openRawResource(resId);
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns 0 or -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                // Removes the partly written file so that the exists check above does not take it
                // as a finished copy on the next call.
                file.delete();
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    public static String copyResTosd3(Context context, int resId) {
        return copyResTosd(context, resId);
    }

    public static boolean isSquare(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // With inJustDecodeBounds set, only the size is read and no pixels are decoded. A file
        // that cannot be decoded leaves outWidth at -1, so the first test returns false. A 640 by
        // 640 file gives true.
        return opts.outWidth > 0 && opts.outWidth == opts.outHeight;
    }

    public static String getNewPicPath(Activity activity) {
        return FileCache.getNewPicPath(activity);
    }

    /** Starts the system's crop of uri to outputX by outputY, written to outPath; the result comes to requestCode. */
    public static void cropImageUri(Context ctx, Uri uri, int outputX, int outputY, int requestCode, String outPath) {
        // Another app is handed a content: uri for the same file instead of the path-based file:
        // uri.
        if ("file".equals(uri.getScheme())) {
            uri = fileUri(ctx, new File(uri.getPath()));
        }
        Uri out = fileUri(ctx, new File(outPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio equals the output size, so the crop frame has the result's ratio; 300
        // by 300 gives a square frame.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the crop app writes the picture to EXTRA_OUTPUT instead of
        // returning a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        // The output uri is also set as clip data so that the grant flags below cover it as well
        // as the data uri.
        intent.setClipData(ClipData.newRawUri("output", out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) ctx).startActivityForResult(intent, requestCode);
    }

    public static void cropImageUri(Uri uri, int outputX, int outputY, int requestCode, Activity activity, String outPath) {
        cropImageUri(activity, uri, outputX, outputY, requestCode, outPath);
    }

    /** A content: uri (the app's FileProvider) for a file in the app's folder, to hand to other apps. */
    static Uri fileUri(Context context, File file) {
        // The authority is the package name plus ".provider" and has to match the app's declared
        // provider. getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}

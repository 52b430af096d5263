/*
 * Wraps a Context to read the app's version name and to hand an apk file to the system installer.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class AppUtils {
    private Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public String getVersionName() {
        try {
            // Reads the version name from the package's own PackageInfo; flags 0 asks for nothing
            // beyond the basic fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name returns an empty string instead of throwing, so callers
            // always get a String.
            return "";
        }
    }

    /** Hands the downloaded apk to the system installer. */
    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The apk's Uri comes from ImageUtils.fileUri, with the MIME type that makes the system
        // offer the package installer.
        intent.setDataAndType(ImageUtils.fileUri(context, new File(path)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK allows starting the installer from a non-Activity context;
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the file when the Uri is a
        // content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

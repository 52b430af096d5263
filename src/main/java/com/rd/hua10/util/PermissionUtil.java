/*
 * Reports whether the calling process or this app itself holds a given permission.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission){
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

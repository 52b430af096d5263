/*
 * Static wrappers around android.util.Log that drop every message while the shared isDebug flag is
 * false. The one-argument forms tag messages with the fixed TAG, and the two-argument forms take
 * the caller's tag.
 */
package com.rd.hua10.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "iocan_log_tag";

    /**
     * 是否为调试（开发）模式（true,在LogCat显示消息）,如果设置false<br/>
     * 那么所有Log输出语句将不起作用<br/>
     *
     * @category 调试模式开关
     *
     */
    public static boolean isDebug = true;

    public static void i(String log){
        if(isDebug) Log.i(TAG, log);
    }
    public static void d(String log){
        if(isDebug)Log.d(TAG, log);
    }
    public static void e(String log){
        if(isDebug)Log.e(TAG,log);
    }
    public static void v(String log){
        if(isDebug)Log.v(TAG,log);
    }
    
    /**
     * Here the parameter TAG shadows the class constant, so the caller's tag is the one written.
     */
    public static void i(String TAG,String log){
        if(isDebug) Log.i(TAG, log);
    }
    public static void d(String TAG,String log){
        if(isDebug)  Log.i(TAG, log);
    }
    public static void e(String TAG,String log){
        if(isDebug) Log.i(TAG, log);
    }
    public static void v(String TAG,String log){
        if(isDebug)  Log.i(TAG, log);
    }
}

package com.alrelix.developer.ghp.utils;

import android.util.Log;

public class Debugger
{

    static final String TAG = Constant.APP_NAME;

    /**
     * Log for error...
     */
    public static void logE(String message) {
        Log.e(TAG, message);
    }

    /**
     * Log for error...
     */
    public static void logE(String tag, String message) {
        Log.e(TAG, tag + " --> " + message);
    }

    /**
     * Log for debug...
     */
    public static void logD(String message) {
        Log.d(TAG, message);
    }

    /**
     * Log for debug...
     */
    public static void logD(String tag, String message) {
        Log.d(TAG, tag + " --> " + message);
    }

    /**
     * Log for Info
     */
    public static void logI(String message) {
        Log.i(TAG, message);
    }

    /**
     * Log for Info
     */
    public static void logI(String tag, String message) {
        Log.i(TAG, tag + " --> " + message);
    }
}

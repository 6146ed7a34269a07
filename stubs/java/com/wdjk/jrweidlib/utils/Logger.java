/* Replacement for the com.wdjk.jrweidlib util library, which can't be had: logs through android.util.Log. */
package com.wdjk.jrweidlib.utils;

import android.util.Log;

public class Logger {

    public static void e(String msg) {
        Log.e("jrweid", msg);
    }
}

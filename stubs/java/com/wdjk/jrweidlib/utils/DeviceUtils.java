/* Replacement for the com.wdjk.jrweidlib util library, which can't be had. */
package com.wdjk.jrweidlib.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

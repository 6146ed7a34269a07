/* Replacement for the com.wdjk.jrweidlib util library, which can't be had. */
package com.wdjk.jrweidlib.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

package com.talnenix.commonsdk.base.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 0 for null, "" or a string that is not a whole number.
     */
    public static long strParseLong(String str) {
        try {
            return isEmpty(str) ? 0 : Long.parseLong(str.trim());
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }
}

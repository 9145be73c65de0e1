/*
 * A single null-safe emptiness check; a string made only of spaces counts as not empty.
 */
package com.next.qianyi.util;

public class StringUtils {
    /** null 或 "" */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

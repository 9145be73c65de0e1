/*
 * Orders strings so that those whose first character upper-cases to A to Z come before all others,
 * with compareToIgnoreCase deciding within each group. One shared instance is handed out by
 * getInstance().
 */
package com.next.qianyi.view.chat.pinyin;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * 按拼音字母排序，非字母开头的（如 "#"）排在 A-Z 之后
 */
public class PinyinComparator implements Comparator<String> {

    private static final PinyinComparator INSTANCE = new PinyinComparator();

    public static PinyinComparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(String o1, String o2) {
        boolean letter1 = startsWithLetter(o1);
        if (letter1 != startsWithLetter(o2)) {
            return letter1 ? -1 : 1;
        }
        return o1.compareToIgnoreCase(o2);
    }

    private static boolean startsWithLetter(String s) {
        // Null or empty strings count as non-letters and sort into the trailing group.
        return !TextUtils.isEmpty(s) && s.substring(0, 1).toUpperCase().matches("[A-Z]");
    }
}

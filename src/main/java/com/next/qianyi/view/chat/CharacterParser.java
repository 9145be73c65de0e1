/*
 * A lazily created singleton that walks the text one code point at a time and sends only
 * Han-script characters through the ICU transliterator. Every other character is appended
 * unchanged.
 */
package com.next.qianyi.view.chat;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（小写、不带声调），非汉字原样保留。
 * 读音取自系统 ICU 的 Han-Latin 转写（Android 10 起提供）。
 */
public class CharacterParser {

    private static CharacterParser instance;

    /**
     * The chain first romanises Han into Latin letters with tone marks, then Latin-ASCII strips
     * the marks, leaving plain letters.
     */
    private final Transliterator mHanToPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSpelling(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            // Null and empty input both give an empty string.
            return "";
        }
        StringBuilder spelling = new StringBuilder();
        for (int i = 0; i < chinese.length(); ) {
            int codePoint = chinese.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            // 逐字转写，避免音节之间插入空格
            spelling.append(Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN
                    ? mHanToPinyin.transliterate(ch) : ch);
            // Advancing by charCount keeps surrogate pairs together, so a supplementary ideograph
            // is read as one code point rather than two halves.
            i += Character.charCount(codePoint);
        }
        return spelling.toString();
    }
}

/*
 * Converts Chinese text to pinyin initials for alphabetical grouping. Each non-ASCII character is
 * encoded as GB2312, and its two bytes give a region-position code, which is then looked up in a
 * table of letter ranges. ASCII characters, characters that GB2312 cannot encode as two bytes, and
 * codes outside the table come back unchanged. A single shared instance comes from getInstance.
 */
package com.elrerel.grid.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（通讯录按字母分组用）。
 * 用 GB2312 一级汉字按拼音排序的特点：由区位码落在哪个字母的区间查出首字母，覆盖 3755 个常用字；
 * 二级汉字和其它字符原样保留。
 */
public class PinyinHelper {

    /** 一级汉字各首字母区间的起始区位码，最后一项是一级汉字的结束。 */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * LETTERS[i] belongs to the range from SEC_POS[i] up to, but not including, SEC_POS[i + 1], so
     * SEC_POS needs exactly one more entry than LETTERS.
     */
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static PinyinHelper instance;
    private final Charset gb2312 = Charset.forName("GB2312");

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /** 每个汉字换成它的拼音首字母（小写），其它字符不变；null 当作 ""。 */
    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // ASCII characters skip the encoding step and are copied as they are.
            sb.append(c < 0x80 ? c : firstLetter(c));
        }
        return sb.toString();
    }

    public char firstLetter(char c) {
        byte[] b = String.valueOf(c).getBytes(gb2312);
        // Characters that GB2312 cannot map, and any other encoding that is not two bytes, are
        // returned unchanged.
        if (b.length != 2) {
            return c;
        }
        // Each byte minus 160 gives the region and the position; bytes 0xB0 and 0xA1 give
        // (176-160)*100 + (161-160) = 1601, which falls in the first range, 'a'.
        int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
                return LETTERS[i];
            }
        }
        // Codes below 1601 or at 5590 and above match no range.
        return c;
    }
}

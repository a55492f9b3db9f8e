/*
 * Validates and parses identity numbers of 15 or 18 characters. isValidIdCard rewrites a 15-digit
 * number into the 18-character layout, inserting "19" and appending a check character from
 * computeCheckCode. It then requires digits, a two-digit prefix listed in provinceNames, a
 * plausible birth year, month and day, and a final character equal to the weighted-sum entry in
 * checkCodes. parseIdCard works on its own, extracting a yyyy-MM-dd birth date and a sex character
 * without any of those checks.
 */
package com.elrerel.commonlib.util;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class IdCardUtils {
    /**
     * Only the keys are consulted here: a number whose first two digits are not a key is rejected.
     */
    final static Map<Integer, String> provinceNames = new HashMap<>();

    static {
        provinceNames.put(11, "北京");
        provinceNames.put(12, "天津");
        provinceNames.put(13, "河北");
        provinceNames.put(14, "山西");
        provinceNames.put(15, "内蒙古");
        provinceNames.put(21, "辽宁");
        provinceNames.put(22, "吉林");
        provinceNames.put(23, "黑龙江");
        provinceNames.put(31, "上海");
        provinceNames.put(32, "江苏");
        provinceNames.put(33, "浙江");
        provinceNames.put(34, "安徽");
        provinceNames.put(35, "福建");
        provinceNames.put(36, "江西");
        provinceNames.put(37, "山东");
        provinceNames.put(41, "河南");
        provinceNames.put(42, "湖北");
        provinceNames.put(43, "湖南");
        provinceNames.put(44, "广东");
        provinceNames.put(45, "广西");
        provinceNames.put(46, "海南");
        provinceNames.put(50, "重庆");
        provinceNames.put(51, "四川");
        provinceNames.put(52, "贵州");
        provinceNames.put(53, "云南");
        provinceNames.put(54, "西藏");
        provinceNames.put(61, "陕西");
        provinceNames.put(62, "甘肃");
        provinceNames.put(63, "青海");
        provinceNames.put(64, "新疆");
        provinceNames.put(71, "台湾");
        provinceNames.put(81, "香港");
        provinceNames.put(82, "澳门");
        provinceNames.put(91, "外国");
    }


    /**
     * Check characters stored as int char codes, indexed by the weighted sum modulo 11 and
     * compared directly with the final char.
     */
    final static int[] checkCodes = new int[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * One weight for each of the first 17 characters; the last of 18 characters never enters the
     * sum.
     */
    final static int[] weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};


    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.length() != 15 && idCard.length() != 18) {
            return false;
        }
        boolean check = false;
        // For example, six digits, then "19", then the remaining nine digits, then the computed
        // check character. The rest of the method therefore sees only 18 characters, and a
        // 15-digit input always passes the final checksum.
        if (idCard.length() == 15) {
            StringBuilder builder = new StringBuilder();
            builder.append(idCard.substring(0, 6));
            builder.append("19");
            builder.append(idCard.substring(6));
            builder.append(computeCheckCode(builder.toString()));
            //把15位升级到18位
            idCard = builder.toString();
        }
        char[] chars = idCard.toUpperCase().toCharArray();
        int a = 0;
        for (int i = 0; i < chars.length; i++) {
            // Upper-casing above lets a lowercase x count; X is accepted only as the very last
            // character.
            if (i == chars.length - 1 && chars[i] == 'X') {
                break;
            }
            if (chars[i] < '0' || chars[i] > '9') {
                return false;
            }
            // Every summed character has already passed the digit test, so the sum is
            // non-negative.
            if (i < chars.length - 1) {
                a += (chars[i] - '0') * weights[i];
            }
        }
        String code = idCard.substring(0, 2);
        if (!provinceNames.containsKey(Integer.valueOf(code))) {
            return false;
        }
        // Year comes from indices 6-9, so an upgraded number with year digits 85 yields 1985. It
        // must lie between 1900 and the current calendar year inclusive.
        String year = idCard.length() == 15 ? "19" + idCard.substring(6, 8) : idCard.substring(6, 10);
        int yearInt = Integer.parseInt(year);
        if (yearInt < 1900 || yearInt > Calendar.getInstance().get(Calendar.YEAR)) {
            return false;
        }

        String month = idCard.length() == 15 ? idCard.substring(8, 10) : idCard.substring(10, 12);
        int monthInt = Integer.parseInt(month);
        if (monthInt < 1 || monthInt > 12) {
            return false;
        }

        // Month must be 1 to 12 and day 1 to 31, whatever the month.
        String day = idCard.length() == 15 ? idCard.substring(10, 12) : idCard.substring(12, 14);
        int dayInt = Integer.parseInt(day);
        if (dayInt < 1 || dayInt > 31) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }
        // Example: a sum of 189 gives 189 % 11 = 2, so the last character must be checkCodes[2],
        // 'X'.
        int mod = a % 11;
        if (chars[chars.length - 1] == checkCodes[mod]) {
            return true;
        }
        return check;

    }

    /**
     * Reads exactly the first 17 characters of code, which must be at least that long, using the
     * same weights and table as the validator.
     */
    private static char computeCheckCode(String code) {
        char[] chars = code.toCharArray();
        int[] cs = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] ns = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int a = 0;
        for (int i = 0; i < cs.length; i++) {
            a += (chars[i] - '0') * cs[i];
        }
        // A non-digit makes (c - '0') negative, and Java's % keeps the sign. A remainder of -3
        // thus becomes (-3 + 11) % 11 = 8, keeping the index in 0..10.
        int mod = ((a % 11) + 11) % 11;
        return ns[mod];
    }

    /**
     * Returns (birth date, sex character); null or empty input, or any rejected input, gives a
     * pair of empty strings.
     */
    public static Pair<String, String> parseIdCard(String idCardNo){
        Pair<String, String> emptyPair = new Pair<>("", "");
        if (TextUtils.isEmpty(idCardNo)) {
            return emptyPair;
        }
        String bornDate = "";
        String sex = "";
        String age = "";
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        char[] chars = idCardNo.toCharArray();
        // flag holds whether the previous character was a digit, so the loops return only on the
        // character after a non-digit. A non-digit in the last checked position leaves flag false,
        // and neither branch below runs.
        boolean flag = true;
        // 输入或编辑字符为15位
        if (chars.length == 15) {
            for (int i = 0; i < chars.length; i++) {
                if (flag) {
                    flag = Character.isDigit(chars[i]);
                } else {
                    return emptyPair;
                }
            }
            // 输入或编辑字符为18位
        } else if (chars.length == 18) {
            // 前17位中有一位非数字则返回空结果
            for (int i = 0; i < chars.length - 1; i++) {
                if (flag) {
                    flag = Character.isDigit(chars[i]);
                } else {
                    return emptyPair;
                }
            }
        }

        if (flag && idCardNo.length() == 15) {
            bornDate = "19" + idCardNo.substring(6, 8) + "-" + idCardNo.substring(8, 10) + "-" + idCardNo.substring(10, 12);
            // Parity of the last three digits, that is of the final digit: even gives the female
            // character, odd the male one. For example, ending 123 gives male.
            sex = Integer.parseInt(idCardNo.substring(idCardNo.length() - 3, idCardNo.length())) % 2 == 0 ? "女" : "男";
            age = (thisYear - Integer.parseInt("19" + idCardNo.substring(6, 8))) + "";
        } else if (flag && idCardNo.length() == 18) {
            bornDate = idCardNo.substring(6, 10) + "-" + idCardNo.substring(10, 12) + "-" + idCardNo.substring(12, 14);
            // Uses the three digits before the check character, so a trailing X never reaches
            // parseInt.
            sex = Integer.parseInt(idCardNo.substring(idCardNo.length() - 4, idCardNo.length() - 1)) % 2 == 0 ? "女" : "男";
            age = (thisYear - Integer.parseInt(idCardNo.substring(6, 10))) + "";
        }

        return Pair.create(bornDate, sex);
    }
}

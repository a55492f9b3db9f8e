/*
 * Static helpers for showing, checking and converting values as text, nearly all built on
 * nullToEmpty, which treats null and the text "null" alike. The default and unit helpers test with
 * isEmpty, which uses the same rule, so a value whose toString is "null" counts as absent. Besides
 * the text helpers, there is a shared counter that cycles chart colours and a parser that reads
 * birth date and sex from an identity number.
 */
package com.elrerel.commonlib.util;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 显示、判空与校验用的字符串工具。null 显示为空串，其他值按 toString 显示。
 */
public class StringUtils {

    /**
     * Ten fixed ARGB colours, handed out in turn by getChartColor.
     */
    private static final int[] CHART_COLORS = {
            0xFF4A90E2, 0xFF50E3C2, 0xFFF5A623, 0xFFD0021B, 0xFF7ED321,
            0xFF9013FE, 0xFFF8E71C, 0xFF417505, 0xFFBD10E0, 0xFF8B572A};
    /**
     * Shared by all callers; it is read and advanced only inside the synchronized getChartColor.
     */
    private static int colorIndex;

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** null 或 "null" 时为空串，其余为 toString。 */
    public static String nullToEmpty(Object value) {
        if (value == null) return "";
        String s = value.toString();
        // Also catches text such as "" + null, which is the string "null" rather than null.
        return "null".equals(s) ? "" : s;
    }

    public static String toDisplayText(Object value) { return nullToEmpty(value); }
    public static String nonNull(Object value) { return nullToEmpty(value); }
    public static String format(Object value) { return nullToEmpty(value); }
    public static String safeText(Object value) { return nullToEmpty(value); }
    public static String toText(Object value) { return nullToEmpty(value); }
    public static String formatText(Object value) { return nullToEmpty(value); }
    public static String toSafeText(Object value) { return nullToEmpty(value); }
    public static String valueOf(Object value) { return nullToEmpty(value); }
    public static String checkNull(Object value) { return nullToEmpty(value); }
    public static String formatValue(Object value) { return nullToEmpty(value); }
    public static String orEmpty(Object value) { return nullToEmpty(value); }
    public static String emptyIfNull(Object value) { return nullToEmpty(value); }
    public static String safeString(Object value) { return nullToEmpty(value); }
    public static String valueOrEmpty(Object value) { return nullToEmpty(value); }
    public static String displayValue(Object value) { return nullToEmpty(value); }
    public static String safe(Object value) { return nullToEmpty(value); }
    public static String display(Object value) { return nullToEmpty(value); }
    public static String displayText(Object value) { return nullToEmpty(value); }
    public static String toSearchText(Object value) { return nullToEmpty(value); }
    /** 保存的账号、密码按原文保存，取出时原样返回（null 为空串）。 */
    public static String decode(Object value) { return nullToEmpty(value); }
    /** 表单参数原样提交（null 为空串）。 */
    public static String encode(Object value) { return nullToEmpty(value); }

    /** "null" 文本（如 "" + null）也当作空。 */
    public static String safeNullText(Object value) { return nullToEmpty(value); }

    /**
     * These two variants also trim surrounding whitespace.
     */
    public static String normalize(Object value) { return nullToEmpty(value).trim(); }
    public static String trimText(Object value) { return nullToEmpty(value).trim(); }

    /** 去掉语音识别结果首尾空白和句末标点。 */
    public static String clean(Object value) {
        String s = nullToEmpty(value).trim();
        // Strips any run of trailing marks from the set, full-width or not, so "好的。。" becomes
        // "好的". Marks in the middle stay.
        while (s.length() > 0 && "。，,.！!？?".indexOf(s.charAt(s.length() - 1)) >= 0) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** 值为空（null、空串或 "null"）时用默认值。 */
    public static String orDefault(Object value, String def) {
        // isEmpty has already excluded null before toString is called here.
        return isEmpty(value) ? def : value.toString();
    }
    public static String nonNull(Object value, String def) { return orDefault(value, def); }
    public static String nullToDefault(Object value, String def) { return orDefault(value, def); }
    public static String defaultIfEmpty(Object value, String def) { return orDefault(value, def); }
    public static String valueOrDefault(Object value, String def) { return orDefault(value, def); }

    /** 有值时加单位，如 12 + "人"；无值为空串。 */
    public static String withUnit(Object value, String unit) {
        // For example, 12 with "人" gives "12人"; a null unit adds nothing.
        return isEmpty(value) ? "" : value + nullToEmpty(unit);
    }
    public static String formatWithUnit(Object value, String unit) { return withUnit(value, unit); }

    /** 金额去掉多余的 0，如 "100.00" 显示为 "100"；不是数字时原样显示。 */
    public static String formatAmount(Object value) {
        String s = nullToEmpty(value).trim();
        if (s.isEmpty()) return "";
        try {
            // stripTrailingZeros followed by toPlainString avoids exponent notation: "1.50" gives
            // "1.5", "100.00" gives "100" and "1e3" gives "1000".
            return new BigDecimal(s).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", is returned trimmed.
            return s;
        }
    }

    public static boolean isEmpty(Object value) {
        return nullToEmpty(value).length() == 0;
    }

    public static boolean isBlank(Object value) {
        // Whitespace-only text counts as blank but not as empty.
        return nullToEmpty(value).trim().length() == 0;
    }

    /** 非空且全是数字。 */
    public static boolean isNumeric(String s) {
        // ASCII digits only, so a sign or decimal point fails, as in "-1".
        return !TextUtils.isEmpty(s) && s.matches("[0-9]+");
    }
    public static boolean isAllDigits(String s) { return isNumeric(s); }

    public static boolean isAllLetters(String s) {
        return !TextUtils.isEmpty(s) && s.matches("[A-Za-z]+");
    }

    /** 非空且不含字母和数字。 */
    public static boolean isAllSymbols(String s) {
        // Anything outside ASCII letters and digits counts, so spaces and Chinese characters both
        // pass.
        return !TextUtils.isEmpty(s) && s.matches("[^A-Za-z0-9]+");
    }

    /** 11 位手机号，1 开头。 */
    public static boolean isMobileNumber(String s) {
        return s != null && s.trim().matches("1[0-9]{10}");
    }
    public static boolean isValidPhone(String s) { return isMobileNumber(s); }

    /** 时间戳（毫秒，数字或数字串）按 pattern 格式化；其他文本原样返回。 */
    public static String formatTime(Object time, String pattern) {
        if (time == null) return "";
        long millis;
        if (time instanceof Number) {
            // Numbers go through longValue, so a fractional value is truncated.
            millis = ((Number) time).longValue();
        } else {
            String s = time.toString().trim();
            // Fewer than nine digits, or any non-digit, returns the trimmed text. A digit string
            // too long for a long makes parseLong throw NumberFormatException.
            if (!s.matches("[0-9]{9,}")) return nullToEmpty(s);
            millis = Long.parseLong(s);
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
    public static String formatDate(Object time, String pattern) { return formatTime(time, pattern); }

    /** 当前时间，yyyy-MM-dd HH:mm:ss。 */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }
    public static String getNowTime() { return getCurrentTime(); }
    public static String getCurrentDateTime() { return getCurrentTime(); }

    /** 图表颜色：依次轮换一组固定颜色。 */
    public static synchronized int getChartColor(Context context) {
        // The index wraps by modulo, so the eleventh call returns the first colour again.
        int color = CHART_COLORS[colorIndex % CHART_COLORS.length];
        colorIndex++;
        return color;
    }
    public static int getColor(Context context) { return getChartColor(context); }

    /**
     * 从 18 位（或 15 位）身份证号取出生日期和性别："birthday" 为 yyyy-MM-dd，"sexCode" 为 男/女。
     * 号码不合格式时返回 null。
     */
    public static Map<String, String> parseIdCard(String cardNum) {
        if (cardNum == null) return null;
        String s = cardNum.trim();
        String birth;
        int sexDigit;
        // 18 digits, where the last may be X: the birth date is at indices 6–13 and the sex digit
        // at index 16.
        if (s.matches("[0-9]{17}[0-9Xx]")) {
            birth = s.substring(6, 14);
            sexDigit = s.charAt(16) - '0';
        } else if (s.matches("[0-9]{15}")) {
            // 15 digits carry a two-digit year, which is completed with "19"; the sex digit is the
            // last digit.
            birth = "19" + s.substring(6, 12);
            sexDigit = s.charAt(14) - '0';
        } else {
            return null;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Strict parsing makes impossible dates such as month 13 throw, which the catch turns
            // into null. Only the shape and the birth date are checked here.
            in.setLenient(false);
            Date date = in.parse(birth);
            Map<String, String> map = new HashMap<>();
            map.put("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            // An odd digit gives 男 and an even digit gives 女.
            map.put("sexCode", sexDigit % 2 == 1 ? "男" : "女");
            return map;
        } catch (Exception e) {
            return null;
        }
    }
    public static Map<String, String> parseIdCardInfo(String cardNum) { return parseIdCard(cardNum); }
    public static Map<String, String> getBirthAndSex(String cardNum) { return parseIdCard(cardNum); }
}

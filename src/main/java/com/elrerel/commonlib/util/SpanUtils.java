/*
 * Builds styled text in one SpannableStringBuilder. append remembers where the newest segment
 * starts, and each style setter goes through span, which covers from that start to the current
 * end. So setters apply only to the last appended segment, and several setters on one segment
 * stack. Setters called before any append, or after an empty append, do nothing. The static helper
 * colours every occurrence of a keyword in a TextView.
 */
package com.elrerel.commonlib.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * SpannableString 构建器：append 一段文字，随后的 setXxx 作用于刚 append 的那一段，create() 得到结果。
 * a(CharSequence)/a(int)/a() 是 append/setForegroundColor/create 的短名。
 */
public class SpanUtils {

    private final Context context;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start offset of the last appended segment; 0 before any append.
     */
    private int start;

    public SpanUtils(Context context) {
        this.context = context;
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        // null appends nothing, so the setters that follow are skipped.
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setBackgroundColor(int color) {
        return span(new BackgroundColorSpan(color));
    }

    /** 字号，单位 sp。 */
    public SpanUtils setFontSize(int sizeSp) {
        // true makes the size be read as sp rather than pixels.
        return span(new AbsoluteSizeSpan(sizeSp, true));
    }

    public SpanUtils setFontSize(int size, boolean isSp) {
        return span(new AbsoluteSizeSpan(size, isSp));
    }

    /** 段落对齐。 */
    public SpanUtils setAlign(Layout.Alignment align) {
        return span(new AlignmentSpan.Standard(align));
    }

    public SpannableStringBuilder create() {
        // The live builder is returned, so later appends change text that was already handed out.
        return builder;
    }

    private SpanUtils span(Object what) {
        // A zero-length segment gets no span.
        if (builder.length() > start) {
            builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** 把 text 中每处 keyword 标红后显示；keyword 为空时直接显示 text。 */
    public static void highlightKeyword(TextView textView, String text, String keyword) {
        String content = text == null ? "" : text;
        SpannableString spannable = new SpannableString(content);
        if (!TextUtils.isEmpty(keyword)) {
            int index = content.indexOf(keyword);
            while (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), index, index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match, so matches never overlap: "aa" in "aaa" is
                // marked once, at index 0.
                index = content.indexOf(keyword, index + keyword.length());
            }
        }
        textView.setText(spannable);
    }

    public static void highlight(TextView textView, String text, String keyword) {
        highlightKeyword(textView, text, keyword);
    }
}

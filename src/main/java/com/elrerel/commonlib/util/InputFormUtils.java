/*
 * Keeps a button enabled only while every given EditText is non-empty, and blocks emoji input in
 * those fields. All watchers share one map of per-input filled flags, so any change re-evaluates
 * every input. The button's background switches between a blue resource color and gray in step
 * with its enabled state.
 */
package com.elrerel.commonlib.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.elrerel.commonlib.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class InputFormUtils {

    public static void bindButtonToInputs(final Context context, final Button button, EditText... inputs) {
        // If the same input is passed twice, it shares one entry but gets two watchers.
        final Map<EditText, Boolean> filled = new HashMap<>();
        if (button == null) {
            return;
        }
        if (inputs == null) {
            return;
        }

        // Each element must be non-null. The state is recomputed as each input is registered, so
        // after the loop it reflects all of them.
        for (final EditText input : inputs) {
            // Replaces the input's existing filters.
            addEmojiFilter(input);
            if (TextUtils.isEmpty(input.getText().toString())) {
                filled.put(input, false);
            } else {
                filled.put(input, true);
            }
            boolean isEnable = true;
            for (Boolean f : filled.values()) {
                // This amounts to an AND over all flags; the map is never empty because the
                // current input was just added.
                if (!f || !isEnable) {
                    isEnable = false;
                }
            }
            button.setEnabled(isEnable);
            if (isEnable) {
                button.setBackground(new ColorDrawable(context.getResources().getColor(R.color.blue_no_click)));
            } else {
                button.setBackground(new ColorDrawable(Color.parseColor("#d8d8d8")));
            }
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(input.getText().toString())) {
                        filled.put(input, false);
                    } else {
                        filled.put(input, true);
                    }
                    boolean isEnable = true;
                    for (boolean f : filled.values()) {
                        if (!f || !isEnable) {
                            isEnable = false;
                        }
                    }
                    button.setEnabled(isEnable);
                    if (isEnable) {
                        button.setBackground(new ColorDrawable(context.getResources().getColor(R.color.blue_no_click)));
                    } else {
                        button.setBackground(new ColorDrawable(Color.parseColor("#d8d8d8")));
                    }
                }
            });
        }
    }

    /**
     * Installs one filter that rejects an inserted chunk whole if it contains any character in the
     * listed surrogate-pair or symbol ranges.
     */
    public static void addEmojiFilter(EditText input) {
        input.setFilters(new InputFilter[]{new InputFilter() {

            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops all of the inserted text, so pasting "ab☀" adds nothing;
                // returning null keeps the text as typed.
                if (emoji.matcher(source).find()) {
                    return "";
                }
                return null;
            }
        }});
    }
}

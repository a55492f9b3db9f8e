// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView): a one-wheel option
// picker on android.widget.NumberPicker; submit reports the chosen index to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private final Builder builder;
    private final List<T> items = new ArrayList<>();
    private NumberPicker wheel;

    public OptionsPickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setOutSideCancelable(builder.outSideCancelable);
        initViews();
        init();
        initEvents();
        Button submit = addTopBar("取消", Color.BLUE, builder.titleText, 0, "确定", Color.BLUE);
        wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        contentContainer.addView(wheel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OptionsPickerView.this.builder.listener != null && !items.isEmpty()) {
                    // Only one wheel exists, so the second and third indexes are always 0; the
                    // library's picker can show up to three linked wheels.
                    OptionsPickerView.this.builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
                }
                dismiss();
            }
        });
    }

    public void setPicker(List<T> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

}

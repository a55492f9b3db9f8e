/*
 * Text view that shows the chosen string and opens a ListPopupWindow of the items when clicked.
 * items is the single list behind both the popup adapter and the displayed text. setSelectedIndex,
 * setItems and init each change selectedIndex and the text together. Only a tap in the popup
 * reports to OnItemSelectedListener; choosing from code never does.
 */
package com.elrerel.grid.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中项的文字，点击弹出列表，选中后回调 OnItemSelectedListener。
 * setDataList 默认选中第一项；setItems + init 时不预选，文字为空并显示提示"请选择"。
 */
public class NiceSpinner extends TextView {

    private final List<String> items = new ArrayList<>();
    private final ListPopupWindow popup;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Position in items, or -1 while nothing is chosen and the hint is shown.
     */
    private int selectedIndex = -1;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setMinHeight((int) (40 * density));
        setPadding((int) (10 * density), 0, (int) (10 * density), 0);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setHint("请选择");
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        // Sets the text before dismissing and notifying, so the listener already sees the new
        // choice through getSelectedIndex.
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list opens no popup.
                if (!items.isEmpty()) {
                    popup.show();
                }
            }
        });
    }

    /** 设置选项并选中第一项。 */
    public void setDataList(List<String> dataList) {
        // setItems clears the selection first; then position 0 is chosen, without a callback.
        setItems(dataList);
        if (!items.isEmpty()) {
            setSelectedIndex(0);
        }
    }

    /** 设置选项，清掉当前选择。 */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A new adapter over the items field is set on each call, so the popup shows the replaced
        // content.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        selectedIndex = -1;
        // Empty text lets the hint show again.
        setText("");
    }

    /** 回到未选状态：文字为空，显示提示。 */
    public void init() {
        selectedIndex = -1;
        setText("");
    }

    public void setSelectedIndex(int position) {
        // Out-of-range positions, including every position while items is empty, leave the
        // selection unchanged.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        setText(items.get(position));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
}

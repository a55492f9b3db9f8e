/*
 * Shows a centered popup listing items with check boxes and tracks the chosen rows as a list of
 * positions. setup builds the content and adapter, and must run before show or updateItems. show
 * stores the callback, snapshots the current selection and dims the window. Row taps toggle
 * positions in the live list. Confirm hands that list to the callback, while the close and cancel
 * buttons roll it back to the snapshot. Row labels come from the callback's getLabel.
 */
package com.elrerel.commonlib.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.R;
import com.elrerel.commonlib.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectPopup<T> extends PopupWindow {
    private ItemAdapter<T> adapter;
    /**
     * Live selection, toggled by taps; it is the caller's own list when one is passed to setup.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Copy taken at each show and used to undo changes on close or cancel.
     */
    private List<Integer> savedPositions = new ArrayList<>();
    private SelectCallback<T> callback;

    public void setup(final Activity context, String title, List<T> items, List<Integer> selectedPositions) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_multi_select, null);
        if(selectedPositions == null) {
            this.selectedPositions = new ArrayList<>();
        } else {
            // The passed list is kept, not copied, so taps and restores change the caller's list
            // directly.
            this.selectedPositions = selectedPositions;
        }
        final int width= context.getWindowManager().getDefaultDisplay().getWidth();
        final int height= context.getWindowManager().getDefaultDisplay().getHeight();
        setContentView(contentView);
        // Division happens before multiplying: a 1920 by 1080 display gives a popup 1440 high and
        // 720 wide, and a width of 1000 gives 666.
        setHeight(height/4*3);
        setWidth(width/3*2);

        View closeBtn = contentView.findViewById(R.id.event_close);
        TextView titleView = contentView.findViewById(R.id.title);;
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreSelection();
                dismiss();
            }
        });
        titleView.setText(title);
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {
                    // Passes the same list that was toggled. Close and cancel restore that list
                    // to its state when the popup was shown.
                    callback.onConfirm(MultiSelectPopup.this.selectedPositions);
                }
                dismiss();
            }
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreSelection();
                dismiss();
            }
        });

        ListView listView = contentView.findViewById(R.id.grid_listView);
        adapter = new ItemAdapter<T>(context,items,R.layout.item_pop_multi_select) {
            @Override
            public void convert(ViewHolder holder, T item, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                // Labels are set only when a callback exists, and show is what provides it.
                if(callback != null) {
                    textView.setText(callback.getLabel(item));
                }

                CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box);
                // The checked state is read from the position list, so recycled rows always show
                // the right state.
                checkBox.setChecked(MultiSelectPopup.this.selectedPositions.contains(position));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(MultiSelectPopup.this.selectedPositions.contains(position)) {
                    // Boxing the position makes remove drop the matching value instead of the
                    // element at that index.
                    MultiSelectPopup.this.selectedPositions.remove(Integer.valueOf(position));
                } else {
                    MultiSelectPopup.this.selectedPositions.add(position);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }


    public void show(View parent, SelectCallback<T> callback) {
        final Activity context = (Activity) parent.getContext();
        this.callback = callback;
        // Snapshots the selection so close or cancel can restore it; whatever was confirmed
        // becomes the baseline for the next show.
        savedPositions = new ArrayList<>(selectedPositions);
        //设置点击外部或者按返回键能消失
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(context.getWindow(),1f);
            }
        });
        WindowUtils.setWindowAlpha(context.getWindow(),0.5f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Clears and refills in place, so a list shared with the caller rolls back too.
     */
    private void restoreSelection() {
        selectedPositions.clear();
        selectedPositions.addAll(savedPositions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs the adapter that setup creates; the selected positions are left unchanged.
     */
    public void updateItems(List<T> items) {
        adapter.setData(items);
    }

    public interface SelectCallback<T> {
        String getLabel(T item);
        void onConfirm(List<Integer> indexes);
    }
}

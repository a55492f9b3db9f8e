/*
 * Shows a title above a ScrollGridView of toggleable labels and reports the values of the selected
 * ones. The container inflates its own child layout when it is inflated from XML. A
 * SelectableAdapter subclass supplies each item's label and value and keeps the selected
 * positions, which taps toggle through the grid's click listener. setSelect and getResultValue
 * translate between values and positions through that adapter.
 */
package com.elrerel.commonlib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrerel.commonlib.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultipleSelectGridView extends LinearLayout {
    private ScrollGridView gridView;
    private TextView titleView;
    private SelectableAdapter adapter;

    public MultipleSelectGridView(Context context) {
        super(context);
    }

    public MultipleSelectGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleSelectGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Android calls onFinishInflate only when this view comes from XML. gridView and titleView
     * stay null until it runs, so setAdapter and setTitle need an XML-inflated instance.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(layoutInflater
                .inflate(R.layout.layout_multiple_select_grid, null, false));
        gridView = (ScrollGridView) findViewById(R.id.gv);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void setAdapter(SelectableAdapter adapter) {
        gridView.setAdapter(adapter);
        this.adapter = adapter;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MultipleSelectGridView.this.adapter.toggleSelect(position);
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Ignored until an adapter has been set.
     */
    public void setSelect(List<String> ids) {
        if (adapter!=null){
            adapter.setSelectedValues(ids);
        }
    }

    public List<String> getResultValue() {
        return adapter.getSelectedValues();
    }

    /**
     * Selection is stored as item positions, so it points at different items if the items list
     * changes underneath it.
     */
    public static abstract class SelectableAdapter<T> extends BaseAdapter {
        private Context context;
        private List<T> items;
        private HashSet<Integer> selected = new HashSet<>();
        /**
         * When true, position 0 is exclusive: it is never selected together with other positions.
         */
        private boolean multiSelect = false;

        /**
         * Turning the mode on with nothing selected selects position 0; turning it off leaves the
         * selection as it is.
         */
        public void setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            if (this.multiSelect&&selected.size()==0){
                selected.add(0);
            }
        }

        public abstract String getLabel(T t);

        public abstract String getValue(T t);

        public SelectableAdapter(Context context, List<T> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return items != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused. The row is inflated anew on every call and styled by
            // whether its position is in the selected set.
            View view = View.inflate(context, R.layout.item_grid, null);
            MarqueeTextView textView = (MarqueeTextView) view.findViewById(R.id.text);
            textView.setText(getLabel(items.get(position)));
            if (selected != null) {
                if (selected.contains(position)) {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.shape_patrol_corners_blue));
                    textView.setTextColor(0xFFFFFFFF);
                } else {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.button_background));
                    textView.setTextColor(context.getResources().getColor(R.color.text_666));
                }
            } else {
                textView.setBackground(context.getResources().getDrawable(R.drawable.button_background));
                textView.setTextColor(context.getResources().getColor(R.color.text_666));
            }
            return view;
        }

        /**
         * Exclusive-mode trace starting from {0}: tapping 2 gives {2}, tapping 3 gives {2, 3},
         * tapping 3 again gives {2}, and tapping 0 gives {0}. Tapping 0 while it is selected keeps
         * it selected. In the other mode each tap simply adds or removes its position.
         */
        public void toggleSelect(int position) {
            if (multiSelect){
                if (position==0){
                    selected.clear();
                    selected.add(0);
                }else {
                    selected.remove(0);
                    if (selected.contains(position)){
                        selected.remove(position);
                    }else {
                        selected.add(position);
                    }
                }
            }else {
                if (selected.contains(position)){
                    selected.remove(position);
                }else {
                    selected.add(position);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Values follow the HashSet's iteration order over positions, not tap order; an empty
         * selection yields an empty list.
         */
        public List<String> getSelectedValues() {
            if (selected != null) {
                List<String> result = new ArrayList<>();
                if (!selected.isEmpty()) {
                    for (Integer position : selected) {
                        result.add(getValue(items.get(position)));
                    }
                } else {
                    return new ArrayList<>();
                }
                return result;
            } else {
                return new ArrayList<>();
            }
        }
        /**
         * A null or empty list leaves the current selection untouched instead of clearing it.
         * Otherwise every item whose value equals any given id is selected: values a, b, c with
         * ids [c, a] give positions {0, 2}. TextUtils.equals treats two nulls as equal.
         */
        public void setSelectedValues(List<String>  ids) {
            if (ids==null||ids.size()==0){
                return;
            }
            selected.clear();
            for (int i = 0;i<items.size();i++){
                for (int j = 0;j<ids.size();j++){
                    if (TextUtils.equals(ids.get(j),getValue(items.get(i)))){
                        selected.add(i);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}

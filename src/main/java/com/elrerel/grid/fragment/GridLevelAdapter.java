/*
 * Feeds a RecyclerView with one row per EventTypeItem, showing its text and putting its value in
 * the TextView's tag, and forwards row clicks and long clicks to one ItemClickListener. The
 * adapter is itself the click listener of every row it inflates, so a listener set at any time
 * applies to all rows, and with none set, clicks do nothing.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventTypeItem;

import java.util.List;

/**
 * 网格树一级的列表：每行一个网格名，标签(tag)里放网格 id。
 * 点击交给 ItemClickListener，收到的是行视图，位置用 getChildAdapterPosition 取。
 */
public class GridLevelAdapter extends RecyclerView.Adapter<GridLevelAdapter.Holder>
        implements View.OnClickListener, View.OnLongClickListener {

    private final Context context;
    private final List<EventTypeItem> items;
    private ItemClickListener itemClickListener;

    public GridLevelAdapter(Context context, List<EventTypeItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EventTypeItem item = items.get(position);
        holder.valueView.setText(item.getText());
        // The tag sits on the TextView, not on the row view the listener receives, so a listener
        // must look up tv_value to read it.
        holder.valueView.setTag(item.getValue());
        // Background and text color are reset on every bind, so any highlight set on a recycled
        // row is undone.
        holder.itemView.setBackgroundResource(R.color.white);
        holder.valueView.setTextColor(context.getResources().getColor(R.color.text_666));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so Android also delivers onClick when
        // the finger lifts.
        return false;
    }

    public interface ItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView valueView;

        Holder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}

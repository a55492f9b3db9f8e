package com.elrerel.grid.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

/** Clicks a tile of a grid or list by the label the user reads on it (or the item it shows). */
public final class GridClicks {
    private GridClicks() {
    }

    public static void clickItem(AbsListView grid, String label) {
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, grid);
            if (String.valueOf(adapter.getItem(i)).equals(label) || hasText(item, label)) {
                grid.performItemClick(item, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Binds each row of a RecyclerView and clicks the one showing the label (where its listener is). */
    @SuppressWarnings("unchecked")
    public static void clickItem(RecyclerView list, String label) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = find(holder.itemView, label);
            while (v != null && !v.hasOnClickListeners() && v != holder.itemView) v = (View) v.getParent();
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The first view under root that shows the label. */
    public static View find(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), label);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static boolean hasText(View root, String label) {
        return find(root, label) != null;
    }
}

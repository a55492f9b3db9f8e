/*
 * Shows a bottom popup for drilling down through a tree of MoreTreeItem nodes. A horizontal title
 * strip holds the path of tapped nodes, and a list below shows the children of the latest one.
 * Tapping a list entry that has children appends it to the path and lists its children; tapping a
 * leaf checks it and reports it through onItemPicked. Tapping a title cuts the path back to that
 * title and relists its children. The shared selectedItem tracks the last tapped node and feeds
 * the confirm and cancel callbacks, so callers set the listener and items before show.
 */
package com.elrerel.commonlib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.R;
import com.elrerel.commonlib.bean.response.MoreTreeItem;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreTabPicker {

    /**
     * Toast text the confirm button shows when a selection is required and the chosen node is
     * missing or not selectable.
     */
    private String selectHint = "\u8bf7\u9009\u62e9\u5230\u4eba";

    /**
     * The popup and its views are built once in the constructor and reused for every show.
     */
    private PopupWindow popupWindow;
    private View anchorView;
    private View contentView;
    private TextView sureButton;
    private TextView cancelButton;
    private RecyclerView titleList;
    private ListView contentList;

    private Activity activity;
    /**
     * Receives pick, confirm and cancel events; every use is null-checked, so without a listener
     * taps only navigate.
     */
    private OnTabPickListener listener;
    /**
     * Last node tapped in either list, or the deepest title as a fallback when confirm or cancel
     * runs with nothing tapped. setItems does not reset it.
     */
    private MoreTreeItem selectedItem;
    /**
     * When true, confirm reaches the listener only if the chosen node reports isSelect().
     */
    private boolean requireSelection;

    public MoreTabPicker(Activity activity) {
        this.activity = activity;
        initViews(activity);
    }

    private void initViews(Activity activity) {
        // The activity's content root is only the window anchor for showAtLocation; gravity does
        // the positioning.
        anchorView = activity.findViewById(android.R.id.content);
        contentView =  LayoutInflater.from(activity).inflate(R.layout.more_tab_pick,null);
        sureButton = contentView.findViewById(R.id.tv_sure);
        cancelButton = contentView.findViewById(R.id.tv_cancle);
        titleList = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleList.setLayoutManager(layoutManager);
        contentList = contentView.findViewById(R.id.listView);

        // Full screen width by three quarters of screen height: on a screen 1920 pixels tall the
        // popup is 1440 pixels tall, and the cast drops any fraction.
        popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(this.activity),(int)(ScreenUtils.getScreenHeight(this.activity)*0.75));
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, outside taps
        // and back presses can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied in show, however the popup closes.
                WindowUtils.setWindowAlpha(MoreTabPicker.this.activity.getWindow(), 1f);
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // With no tap yet, the deepest title stands in for the selection; right after
                    // setItems that is the first item given.
                    if (selectedItem == null && titleList.getAdapter()!=null) {
                        TitleAdapter adapter = (TitleAdapter) titleList.getAdapter();
                        List<MoreTreeItem> items = adapter.getItems();
                        if (items != null && !items.isEmpty()) {
                            selectedItem = items.get(items.size() - 1);
                        }
                    }
                    // A null or unselectable node only shows the toast and leaves the popup open.
                    // Without the requirement, the listener gets the item even when it is null, as
                    // with an empty title strip. Neither button dismisses the popup itself; that
                    // is left to the listener or an outside tap.
                    if(requireSelection) {
                        if (selectedItem == null || !selectedItem.isSelect()) {
                            ToastUtil2.show(MoreTabPicker.this.activity, selectHint);
                        } else {
                            listener.onConfirm(selectedItem);
                        }
                    } else {
                        listener.onConfirm(selectedItem);
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Same fallback to the deepest title as confirm, so cancel reports the node
                    // the user ended on.
                    if (selectedItem == null && titleList.getAdapter()!=null) {
                        TitleAdapter adapter = (TitleAdapter) titleList.getAdapter();
                        List<MoreTreeItem> items = adapter.getItems();
                        if (items != null && !items.isEmpty()) {
                            selectedItem = items.get(items.size() - 1);
                        }
                    }
                    listener.onCancel(selectedItem);
                }
            }
        });
    }

    /**
     * Replaces the title strip with the given list and shows the first item's children with
     * nothing checked. A null or empty list leaves the previous content list on screen.
     */
    public void setItems(List<MoreTreeItem> items) {
        setupTitleList(items);
        if(items!=null && !items.isEmpty() && items.get(0)!=null) {
            showContentList(items.get(0).getChildren(), -1);
        }
    }

    private void setupTitleList(List<MoreTreeItem> items) {
        // Each call makes a fresh adapter, so the previous path and click listener are dropped.
        final TitleAdapter adapter = new TitleAdapter();
        titleList.setAdapter(adapter);
        adapter.setItems(items);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long itemId) {
                // Title clicks arrive from bindTitleHolder with the bound row position.
                List<MoreTreeItem> items = adapter.getItems();
                final MoreTreeItem item = items.get(position);
                MoreTabPicker.this.selectedItem = item;
                showContentList(item.getChildren(), -1);
                // keep only the titles up to the clicked one
                List<MoreTreeItem> subItems = new ArrayList<>();
                for (int i = 0; i <= position; i++) {
                    subItems.add(items.get(i));
                }
                // A new list replaces the old one instead of trimming in place. Tapping the second
                // of three titles leaves two, and the tapped one, now last, is drawn red.
                adapter.setItems(subItems);
            }
        });
    }

    private void showContentList(final List<MoreTreeItem> items, int selected) {
        // Each level gets its own adapter and click listener bound to that level's items; -1 means
        // no row is checked.
        final ContentAdapter contentAdapter =new ContentAdapter(activity, items, R.layout.more_tab_pick_content);
        contentAdapter.setSelectedIndex(selected);
        contentList.setAdapter(contentAdapter);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items here is the list captured for this level; the items declared below is the
                // title path and shadows it.
                MoreTreeItem item = items.get(position);
                selectedItem = item;
                if(titleList.getAdapter()!=null) {
                    TitleAdapter adapter = (TitleAdapter) titleList.getAdapter();
                    List<MoreTreeItem> items = adapter.getItems();
                    // A node joins the path only when it has children and the path is non-empty,
                    // so leaves never become titles.
                    if (items != null && !items.isEmpty() && item.getChildren() != null && !item.getChildren().isEmpty()) {
                        adapter.addItem(item);
                    }
                }
                if(item.getChildren() != null && !item.getChildren().isEmpty()) {
                    showContentList(item.getChildren(), -1);
                } else {
                    // Only leaves get a check mark. The index belongs to this level's adapter and
                    // is lost once another level is shown.
                    contentAdapter.setSelectedIndex(position);
                    if(listener != null) {
                        listener.onItemPicked(selectedItem);
                    }
                }
            }
        });
    }

    public void show() {
        // Dims the host window to half opacity; the dismiss listener restores full opacity.
        WindowUtils.setWindowAlpha(activity.getWindow(),0.5f);
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM,0,0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setListener(OnTabPickListener listener) {
        this.listener = listener;
    }

    public void setRequireSelection(boolean requireSelection) {
        this.requireSelection = requireSelection;
    }

    public interface OnTabPickListener {
        void onItemPicked(MoreTreeItem item);

        void onConfirm(MoreTreeItem item);

        void onCancel(MoreTreeItem item);
    }

    /**
     * Horizontal strip showing the path, with the last title highlighted as the current level.
     */
    private class TitleAdapter extends RecyclerView.Adapter {

        private List<MoreTreeItem> items = new ArrayList<>();
        private AdapterView.OnItemClickListener itemClickListener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
            bindTitleHolder((TitleViewHolder) viewHolder, i);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createTitleHolder(viewGroup, i);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public List<MoreTreeItem> getItems() {
            return items;
        }

        /**
         * Keeps the given list reference, not a copy, so later addItem calls append to that same
         * list.
         */
        public synchronized void setItems(List<MoreTreeItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * A null list skips the add but still refreshes.
         */
        public void addItem(MoreTreeItem item) {
            if(items != null) {
                items.add(item);
            }
            notifyDataSetChanged();
        }

        @NonNull
        public TitleViewHolder createTitleHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(MoreTabPicker.this.activity).inflate(R.layout.more_tab_pick_title, null, false);
            return new TitleViewHolder(v);
        }

        public void bindTitleHolder(@NonNull final TitleViewHolder holder,  @SuppressLint("RecyclerView") final int i) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null) {
                        // Passes a null parent and uses the position as the id; the handler reads
                        // only the position.
                        itemClickListener.onItemClick(null, holder.itemView, i, i);
                    }
                }
            });
            MoreTreeItem item = items.get(i);
            holder.titleView.setText(item.getName());
            // Only the last title is red and underlined; the others turn black, and their
            // underline is hidden without resetting its color.
            if(i == getItemCount()-1) {
                holder.titleView.setTextColor(Color.RED);
                holder.titleView.setUnderLineColor(Color.RED);
                holder.titleView.setUnderlineVisible(true);
            } else {
                holder.titleView.setTextColor(Color.BLACK);
                holder.titleView.setUnderlineVisible(false);
            }
        }

        @Override
        public int getItemCount() {
            return items==null?0:items.size();
        }

        private class TitleViewHolder extends RecyclerView.ViewHolder {

            UnderlineTextView titleView;

            public TitleViewHolder(View contentView) {
                super(contentView);
                this.titleView = contentView.findViewById(R.id.tv_text);
            }

        }
    }

    private class ContentAdapter extends ItemAdapter<MoreTreeItem> {

        /**
         * Row that shows the check mark, or -1 for none.
         */
        int selectedIndex = -1;

        public ContentAdapter(Context context, List<MoreTreeItem> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, MoreTreeItem item, int position) {
            ImageView iv_check = (ImageView) holder.findView(R.id.iv_check);
            TextView tv_text = (TextView) holder.findView(R.id.tv_text);
            tv_text.setText(item.getName());
            // The item's id is stored on the text view as a string tag.
            tv_text.setTag(StringUtils.valueOf(item.getId()));
            if (selectedIndex == position) {
                iv_check.setVisibility(View.VISIBLE);
            } else {
                iv_check.setVisibility(View.GONE);
            }
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }
}

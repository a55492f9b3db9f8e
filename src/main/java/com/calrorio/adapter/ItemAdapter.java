/*
 * Base list adapter that gets a reused or newly inflated row through ViewHolder and passes the
 * row, its item and its position to the subclass's convert. A row's layout is either the one fixed
 * layout resource or, when an ItemTypeProvider is given, the layout for the type the provider
 * picks for that position. The same provider choice also drives getViewTypeCount and
 * getItemViewType. dataList is what the list shows, while originalList keeps the constructor's
 * list so that filter searches from it and restores it when the text is empty. A filter ends in
 * setData, which swaps dataList and notifies the list.
 */
package com.calrorio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrorio.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 通用的Adapter，支持多种item类型及数据过滤</p>
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

    protected boolean attachToRoot = false;

    /**
     * convert view 所需要的layout resId
     */
    protected int layoutRes;
    /**
     * ItemType提供者
     */
    protected ItemTypeProvider typeProvider;
    protected LayoutInflater inflater;
    protected List<T> dataList;
    protected Context context;

    protected List<T> originalList;
    protected List<T> items;
    /**
     * At -1, getCount reports the plain size of dataList, with null counted as zero; any other
     * value would be subtracted from that size.
     */
    private int excludedCount = -1;

    public ItemAdapter(Context context, List<T> dataList, int layoutRes) {
        this.context = context;
        this.dataList = dataList;
        this.originalList = dataList;
        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }

    public ItemAdapter(Context context, List<T> dataList, ItemTypeProvider<T> typeProvider) {
        this.context = context;
        this.dataList = dataList;
        this.originalList = dataList;
        inflater = LayoutInflater.from(context);
        this.typeProvider = typeProvider;
    }

    @Override
    public int getCount() {
        if (excludedCount == -1) {
            return dataList == null ? 0 : dataList.size();
        }
        return dataList.size() - excludedCount;
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout chosen here is used only when convertView is null. A recycled view keeps the
        // layout it was inflated with, which stays correct because getItemViewType makes the list
        // reuse views only within the same type.
        ViewHolder holder = ViewHolder.obtain(context, attachToRoot, parent, convertView,
                typeProvider == null ? layoutRes :
                        typeProvider.getLayoutRes(typeProvider.getItemType(position, getItem(position))),
                inflater);

        convert(holder, getItem(position), position);
        return holder.getItemView();
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    public void setData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public synchronized List<T> getData() {
        return dataList;
    }

    @Override
    public int getViewTypeCount() {
        return typeProvider == null ? 1 : typeProvider.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return typeProvider == null ? 0 : typeProvider.getItemType(position, getItem(position));
    }

    public interface Predicate<T> {
        boolean matches(T item);
    }

    /**
     * <p>Description: 过滤数据</p>
     */
    public synchronized void filter(final String charSequence, final Predicate<T> predicate) {
        final List<T> result = new ArrayList<T>();
        // Storing this call's result list in items marks it as the latest request. An earlier
        // background pass that finishes later sees items != result in onComplete and drops its
        // output. For example, if "ab" then "abc" are typed quickly, only the "abc" matches are
        // shown. An empty text also replaces items, so any pending search is discarded.
        items = result;
        if (TextUtils.isEmpty(charSequence)) {
            // Empty or null text restores the constructor's list at once, without a background
            // pass.
            setData(originalList);
        } else {
            if (originalList == null) return;
            TaskRunner.execute(new TaskRunner.BackgroundTask() {
                @Override
                public void setUp() {

                }

                @Override
                public void run() {
                    // This iterates originalList, not the current dataList, so a wider text after
                    // a narrower one brings back the items the narrower one left out.
                    for (T item : originalList) {
                        // Only the predicate decides a match; charSequence only chooses between
                        // restoring the list and filtering it.
                        if (predicate.matches(item)) {
                            result.add(item);
                        }
                    }
                }
            }, new TaskRunner.TaskCallback() {
                @Override
                public void onComplete() {
                    if (items == result) {
                        setData(result);
                    }
                }
            });
        }
    }
}

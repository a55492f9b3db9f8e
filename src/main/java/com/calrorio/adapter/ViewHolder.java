/*
 * Wraps one inflated row view and stores itself as that view's tag, so a recycled row hands back
 * the same holder. It also caches child views by id, so findViewById runs once per id.
 */
package com.calrorio.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>Description: ListView的Adapter可用，也可以直接加载到一个view中使用</p>
 */
public class ViewHolder {

    private ViewHolder(View itemView) {
        this.itemView = itemView;
        // obtain reads this tag back for a recycled row and casts it to ViewHolder.
        itemView.setTag(this);
    }

    private SparseArray<View> views = new SparseArray<>();
    private View itemView;

    public static ViewHolder obtain(Context context, boolean attachToRoot, ViewGroup parent, View view
            , int layoutRes, LayoutInflater inflater) {

        if (view == null) {
            if (attachToRoot) {
                // Passing parent with attach false resolves the root's layout params against the
                // parent without adding the view to it; the other branch inflates with no parent.
                view = inflater.inflate(layoutRes, parent, false);
            } else {
                view = inflater.inflate(layoutRes, null);
            }
            return new ViewHolder(view);
        } else {
            return (ViewHolder) view.getTag();
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Same lookup as {@link #findView(int)}, under the name the adapters call.
     */
    public <T extends View> T getView(int resId) {
        return findView(resId);
    }

    /**
     * 根据id查找子View，并缓存查找结果
     *
     * @param resId
     * @param <T>
     * @return
     */
    public <T extends View> T findView(int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            // A missing id caches null, so a later lookup for it searches again.
            views.put(resId, view);
        }
        return (T) view;
    }
}

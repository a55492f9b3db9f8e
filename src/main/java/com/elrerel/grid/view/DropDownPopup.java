/*
 * Shows a popup in the middle of the screen that holds one ListView of strings, and dims the host
 * window while the popup is open. The constructor inflates the list and its adapter once. setItems
 * refills that adapter, bindTextView sends item taps into a TextView, and toggle opens or closes
 * the popup. Opening runs a ValueAnimator that lowers the window alpha, and the dismiss listener
 * reverses it. Each open wraps the same content view in a new PopupWindow, and dismiss drops the
 * old one so the next toggle opens again.
 */
package com.elrerel.grid.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * DropDownPopup是一个位于页面中部的弹窗,仅含一个ListView
 *
 */
public class DropDownPopup {
    private PopupWindow popupWindow;
    private View contentView;
    private ListView listView;
    private ArrayAdapter<String> listAdapter;
    private int popupWidth;
    private int popupHeight;
    /**
     * Read each time toggle builds a PopupWindow: true sets setOutsideTouchable and gives the
     * window a BitmapDrawable background, false sets no background.
     */
    private boolean outsideTouchable = true;
    /**
     * When true, an item tap in the bindTextView listener also closes the popup after the text is
     * set.
     */
    private boolean dismissOnItemClick = true;
    private Context context;
    private ViewGroup anchorView;
    private Window window;
    private ValueAnimator animator;
    private Interpolator interpolator;
    /**
     * Timing and the alpha range for the dimming: 300 ms from 1.0 down to 0.5. initAnimator reads
     * these only once, from the constructor, so the animator never sees later changes.
     */
    private long duration = 300L;
    private float startAlpha = 1.0F;
    private float endAlpha = 0.5F;

    public DropDownPopup(Context context, Window window, ViewGroup anchorView) {
        this.context = context;
        this.window = window;
        this.anchorView = anchorView;
        // The size is fixed at construction, and the cast truncates: a 1080x1920 screen gives 810
        // x 1152 pixels.
        popupWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.75);
        popupHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.6);
        // Inflated with no parent because the view is later handed to each new PopupWindow as its
        // content.
        contentView = LayoutInflater.from(context).inflate(R.layout.z_poplistview, null, false);
        listView = (ListView) contentView.findViewById(R.id.popListView);
        listAdapter = new ArrayAdapter<>(context, R.layout.text_view);
        listView.setAdapter(listAdapter);

        // Must be set before initAnimator, which reads this field when it builds the animator.
        interpolator = new LinearInterpolator();
        initAnimator();
    }

    /**
     * 设置ListView的数据
     */
    @Deprecated
    public DropDownPopup setItemsCompat(List<String> items) {
        setItems(items);
        return this;
    }

    /**
     * 设置ListView的数据
     */
    public DropDownPopup setItems(List<String> items) {
        // A null list is replaced by one empty string, so the popup shows a single blank row
        // instead of no rows.
        if (items == null) {
            items = new ArrayList<>();
            items.add("");
        }

        // clear before addAll means each call replaces the contents; calling setItems twice does
        // not append.
        listAdapter.clear();
        listAdapter.addAll(items);
        listAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * 切换Popup的状态
     */
    public void toggle() {
        // The animator is started before the branch, so it also runs on the closing call, just
        // before dismiss triggers the listener that cancels and reverses it.
        animator.start();

        // A null field means the popup was never opened or was closed through dismiss(). A
        // non-showing window means it was closed by an outside touch. Both cases build a new
        // window.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
            popupWindow.setAnimationStyle(R.style.take_photo_anim);
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setBackgroundDrawable(outsideTouchable ? new BitmapDrawable() : null);
            // Runs on every dismissal, by dismiss() or by an outside touch, and plays the animator
            // backwards so the window alpha climbs back toward startAlpha.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animator.cancel();
                    animator.reverse();
                }
            });
            //居中显示
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * 强制Popup为隐藏状态
     */
    public void dismiss() {
        // Does nothing when no popup is showing. Clearing the field lets the next toggle open
        // again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Builds the one animator that toggle and the dismiss listener share. Each frame passes the
     * animated float to WindowUtils.setWindowAlpha: with the linear interpolator, halfway through
     * gives 1.0 + (0.5 - 1.0) * 0.5 = 0.75.
     */
    private void initAnimator() {
        animator = ValueAnimator.ofFloat(startAlpha, endAlpha);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                WindowUtils.setWindowAlpha(window, alpha);
            }
        });
    }

    /**
     * 给一个TextView绑定更新回调,必须调用此方法,弹窗与输入框才有交互
     */
    @Deprecated
    public DropDownPopup bindTextViewCompat(final TextView textView) {
        bindTextView(textView);
        return this;
    }

    /**
     * Sets the list's only item-click listener, so only the TextView bound last receives
     * selections. Header rows are subtracted from the position to get the adapter index: with one
     * header, tapping position 1 reads adapter item 0.
     */
    public DropDownPopup bindTextView(final TextView textView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(listAdapter.getItem(position - listView.getHeaderViewsCount()));
                if (dismissOnItemClick) {
                    dismiss();
                }
            }
        });
        return this;
    }

}

/*
 * ListView whose rows can be dragged left to reveal buttons on their right. setAdapter wraps the
 * adapter in MenuAdapter, which puts each item view into a RowLayout holding the content plus
 * buttons built from the SwipeMenuCreator, and reveals them by scrolling the row sideways.
 * onInterceptTouchEvent records the down point and touched row, closes any other open row, and
 * claims the gesture once a horizontal move passes the touch slop. onTouchEvent drags the row and,
 * on release, opens it if more than half the menu shows, else closes it. A button click reports
 * position, menu and index to the listener and closes the row unless it returns true.
 */
package com.github.library.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑出菜单的 ListView：每行右侧放 SwipeMenuCreator 建的按钮，左滑超过一半展开，点按钮回调
 * OnMenuItemClickListener(行, 菜单, 按钮序号)
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Scaled system slop in px; a move must exceed it horizontally and also be more horizontal
     * than vertical to count as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Once set, later events keep going to the row even if the finger drifts vertically; cleared
     * on up, cancel and each new down.
     */
    private boolean swiping;
    /**
     * Row under the last ACTION_DOWN; null when the point hits no row or the child is not a
     * RowLayout, which disables swiping for that gesture.
     */
    private RowLayout touchRow;
    /**
     * The single row left open; a down anywhere else closes it, so at most one row stays open.
     */
    private RowLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * A null adapter is passed through unwrapped; any other is wrapped so each row gets a menu.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives an adapter position, and the child index is that minus the
            // first visible position, e.g. position 12 with first visible 10 is child 2.
            int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
            View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
            touchRow = child instanceof RowLayout ? (RowLayout) child : null;
            // Touching another row or empty space (touchRow null) closes the open row before
            // anything else happens.
            if (openRow != null && openRow != touchRow) {
                openRow.close();
                openRow = null;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchRow != null
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // E.g. slop 16, moved 30 px sideways and 10 px down: a swipe, so returning true takes
            // the stream from the item view and its click is cancelled.
            swiping = true;
            return true;
        }
        // Otherwise normal ListView handling, such as vertical scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The swipe test is repeated here because once the list itself handles the gesture, later
        // events come straight to onTouchEvent without passing through onInterceptTouchEvent.
        if (touchRow != null && (swiping || ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY))) {
            swiping = true;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Leftward distance from the down point, starting from the menu width if the
                    // row was already open; e.g. menu 400, open row, finger moves right 100: 400 -
                    // 100 = 300, which drag clamps to 0..400.
                    touchRow.drag(downX - ev.getX() + (touchRow == openRow ? touchRow.menuWidth() : 0));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Half-way rule with integer division: menu 400, scrollX 250 > 200 opens;
                    // exactly 200 closes.
                    if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                        openRow = null;
                    }
                    swiping = false;
                    return true;
                // Any other action during a swipe, such as a second pointer, is consumed so the
                // list does not scroll.
                default:
                    return true;
            }
        }
        // Not a swipe: ordinary list scrolling and item clicks.
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        /**
         * Return true to keep the row open after the click; false closes it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** 一行：内容 + 右侧菜单，靠 scrollX 露出菜单 */
    private class RowLayout extends LinearLayout {
        /**
         * The wrapped adapter's item view; handed back to that adapter as convertView when this
         * row is recycled.
         */
        private View content;
        /**
         * Holds the button views; built once per RowLayout and kept across recycling.
         */
        private final LinearLayout menuView;
        private SwipeMenu menu;
        /**
         * Updated on every bind so a click reports the row's current adapter position, not the one
         * it was created for.
         */
        private int position;

        RowLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
        }

        /**
         * Children are rebuilt only when the adapter returned a different view, content first then
         * menu, so the menu stays to the right; content width 0 here is replaced in onMeasure.
         */
        void bind(View newContent, int position) {
            this.position = position;
            if (content != newContent) {
                removeAllViews();
                content = newContent;
                addView(content, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The menu depends only on the creator, so a recycled row keeps its buttons and the
            // creator runs once per RowLayout.
            if (menu == null) {
                buildMenu();
            }
            // A recycled row may have been scrolled open; reset so the new position shows closed.
            scrollTo(0, 0);
        }

        /**
         * With no creator the menu stays empty, menuWidth is 0, drag clamps to 0 and the row never
         * opens.
         */
        private void buildMenu() {
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.getBackground());
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
                // Copied into a final local so each button's listener keeps its own index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No listener counts as false, so the row closes.
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            close();
                        }
                    }
                });
                // Item width in px, or 200 px when the item width is 0 or less; height fills the
                // row.
                menuView.addView(button, new LayoutParams(item.getWidth() > 0 ? item.getWidth() : 200, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        /**
         * Content is given the full list width, the row measures its children UNSPECIFIED so they
         * may total more than the row, then reports only the given width; e.g. list 1080, menu
         * 400: children span 1480, row stays 1080 and the menu sits past the right edge until
         * scrollX reveals it.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
        }

        /**
         * Laid-out width, so 0 before the first layout.
         */
        int menuWidth() {
            return menuView.getWidth();
        }

        /**
         * Clamps to 0..menuWidth; e.g. menu 400: -50 gives 0, 600 gives 400.
         */
        void drag(float dx) {
            scrollTo((int) Math.max(0, Math.min(menuWidth(), dx)), 0);
        }

        void open() {
            scrollTo(menuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }
    }

    /** 把原 adapter 的每行包进 RowLayout */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Reuses a RowLayout convertView and passes its old content to the wrapped adapter; since
         * getItemViewType is delegated, the recycled content is of the type that adapter expects.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
            View content = adapter.getView(position, row.content, parent);
            row.bind(content, position);
            return row;
        }

        /**
         * All other calls delegate unchanged, so counts, ids and data observers are the wrapped
         * adapter's.
         */
        @Override public ListAdapter getWrappedAdapter() { return adapter; }
        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }
}

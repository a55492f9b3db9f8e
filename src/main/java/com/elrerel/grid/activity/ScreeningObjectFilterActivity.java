/*
 * Lets the user pick a place type, a sub-type and any number of key attributes, then hands the
 * choice back to the caller as Intent extras. Tapping the type or sub-type field asks the
 * presenter to load options. showTypePopup and showSubTypePopup list those options in a centered
 * popup, and a pick writes the display text into the field and the id into its tag. setFilterData
 * fills the attribute grid, and taps there go through FilterAdapter.toggleSelection into
 * selectedPositions. Submit reads the tags, texts and selected attribute keys back into the
 * result; cancel returns empty strings instead.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.presenter.activity.ScreenObjectFilterActivityPresenter;
import com.elrerel.place.bean.response.EditPlaceSummary;
import com.elrerel.place.bean.response.Search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ScreeningObjectFilterActivity extends BaseActivity implements View.OnClickListener {


    private ViewGroup contentView;
    private TextView typeView;
    private TextView subTypeView;
    private TextView cancelView;
    private TextView submitView;
    private PopupWindow popupWindow;
    private ListView popupListView;
    private ScrollGridView gridView;
    private FilterAdapter filterAdapter;
    /**
     * Sub-type key of the last picked type, later passed to loadDomains. It stays empty until a
     * type is picked, so a sub-type tap before that sends an empty string.
     */
    private String placeType = "";
    /**
     * Grid positions of the selected attributes. They index keyAttributes directly because
     * setFilterData gives the grid and keyAttributes the same list. Position 0 is the inserted
     * "all" entry.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();
    private List<Search.PlaceKeyAttributeBean> keyAttributes = new ArrayList<>();
    private List<String> valueNames = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Binding the presenter here means it exists as soon as the context is attached, before
        // onCreate and before any click reaches obtainPresenter.
        obtainPresenter();
    }

    // Looks up the presenter bound to this activity, creating it on first use.
    private ScreenObjectFilterActivityPresenter obtainPresenter() {
        LifecycleHandler handler = LifecycleDispatcher.findHandler(this);
        if (handler == null) {
            // Registration is by class name string, so moving or renaming the presenter class
            // means updating this literal. The second lookup then returns the handler that
            // registration created.
            LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ScreenObjectFilterActivityPresenter");
            handler = LifecycleDispatcher.findHandler(this);
        }
        return (ScreenObjectFilterActivityPresenter) handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening_object_filter);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
    }

    @Override
    protected void initView() {
        contentView = (ViewGroup) findViewById(android.R.id.content);
        typeView = (TextView) findViewById(R.id.tv_type);
        typeView.setOnClickListener(this);
        subTypeView = (TextView) findViewById(R.id.tv_sub_type);
        subTypeView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        gridView = (ScrollGridView) findViewById(R.id.gv_main);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_type) {
            obtainPresenter().loadPlaceTypes();
        } else if (v.getId() == R.id.tv_sub_type) {
            // placeType is set by the last type pick, so the sub-types asked for depend on the
            // chosen type.
            obtainPresenter().loadDomains(this.placeType);
        } else if (v.getId() == R.id.tv_submit) {
            String typeID = "";
            String type = "";
            String subType = "";
            String subTypeID = "";
            // A null tag means the field was never picked, so its id and text both go out as empty
            // strings. A tag of empty string, set when the type changes, is sent unchanged.
            Object typeTag = typeView.getTag();
            if (typeTag != null) {
                typeID = (String) typeTag;
                type = typeView.getText().toString();
            }
            Object subTypeTag = subTypeView.getTag();
            if (subTypeTag != null) {
                subTypeID = (String) subTypeTag;
                subType = subTypeView.getText().toString();
            }
            Intent in = new Intent();
            List<String> placeKeyAttributes = new ArrayList<>();
            // Keys are sent only for a real choice. With nothing selected, or with "all" at
            // position 0 selected, the placeKeyAttribute extra is left out. Example: selecting
            // positions 2 and 5 sends the keys of keyAttributes entries 2 and 5, in HashSet
            // iteration order.
            if(selectedPositions.size() > 0 && !selectedPositions.contains(0)){
                for (int x : selectedPositions){
                    placeKeyAttributes.add(""+keyAttributes.get(x).getKey());
                }
                // The cast makes the call resolve to the Serializable overload of putExtra.
                in.putExtra("placeKeyAttribute", (Serializable) placeKeyAttributes);
            }

            // The outer type goes under the placeTypeMax keys and the sub-type under the placeType
            // keys.
            in.putExtra("placeTypeMax", typeID);
            in.putExtra("placeTypeMaxName", type);
            in.putExtra("placeTypeName", subType);
            in.putExtra("placeType", subTypeID);
            setResult(RESULT_OK, in);
            finish();
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel also reports RESULT_OK, so callers tell it apart only by the empty values.
            Intent in = new Intent();
            in.putExtra("placeTypeMax", "");
            in.putExtra("placeTypeMaxName", "");
            in.putExtra("placeTypeName", "");
            setResult(RESULT_OK, in);
            finish();
        }
    }

    public void showTypePopup(String title, final List<EditPlaceSummary.Place> domains) {
        // Dismissing an open popup first keeps one popup at a time. Its dismiss listener restores
        // full alpha before this popup dims the window again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View moreViews = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        // The popup is three quarters of the display width wide and as tall as the full width. For
        // a 1080-pixel-wide display that is 810 by 1080.
        int w = getWindowManager().getDefaultDisplay().getWidth();
        int h = w;
        popupWindow = new PopupWindow(moreViews, w - w / 4, h);
        // Dims the activity while the popup is open; the dismiss listener below sets alpha back to
        // 1.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        ImageButton submitBtn = (ImageButton) moreViews.findViewById(R.id.event_close);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        TextView titleView = (TextView) moreViews.findViewById(R.id.title);
        titleView.setText(title);
        popupListView = (ListView) moreViews.findViewById(R.id.grid_listView);
        ItemAdapter<EditPlaceSummary.Place> mAdapter = new ItemAdapter<EditPlaceSummary.Place>(context, domains,
                R.layout.text_view) {

            @Override
            public void convert(ViewHolder helper, EditPlaceSummary.Place item, int position) {
                ((TextView) helper.findView(R.id.text)).setText(item.getText());
            }
        };
        popupListView.setAdapter(mAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (domains != null && !domains.isEmpty()) {
                    EditPlaceSummary.Place typeBean = domains.get(position);
                    // Picking a different type clears the sub-type, because sub-types are loaded
                    // per type. The tag becomes an empty string rather than null, so submit then
                    // sends an empty sub-type id.
                    if (!TextUtils.equals(typeView.getText().toString(), typeBean.getText())) {
                        subTypeView.setText("");
                        subTypeView.setTag("");
                    }
                    typeView.setText(typeBean.getText());
                    typeView.setTag(typeBean.getValue());
                    // Kept for the next sub-type tap, which passes it to loadDomains.
                    placeType = typeBean.getSubType();
                }
                popupWindow.dismiss();

            }
        });
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for setOutsideTouchable to close it on outside
        // taps on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });
        // Anchored on the content view found in initView, so initView must have run before any
        // popup is shown.
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    public void showSubTypePopup(String title, final EditPlaceSummary summary) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View moreViews = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        int w = getWindowManager().getDefaultDisplay().getWidth();
        int h = w;
        popupWindow = new PopupWindow(moreViews, w - w / 4, h);
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        ImageButton submitBtn = (ImageButton) moreViews.findViewById(R.id.event_close);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        TextView titleView = (TextView) moreViews.findViewById(R.id.title);
        titleView.setText(title);
        popupListView = (ListView) moreViews.findViewById(R.id.grid_listView);
        ItemAdapter<EditPlaceSummary.PlaceBean> mAdapter = new ItemAdapter<EditPlaceSummary.PlaceBean>(context, summary.getSubType(),
                R.layout.text_view) {

            @Override
            public void convert(ViewHolder helper, EditPlaceSummary.PlaceBean item, int position) {
                ((TextView) helper.findView(R.id.text)).setText(item.getText());
            }
        };
        popupListView.setAdapter(mAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry that is null or has empty text leaves the sub-type field unchanged, but
                // the popup still closes.
                if (summary.getSubType() != null && summary.getSubType().get(position) != null && !TextUtils.isEmpty(summary.getSubType().get(position).getText())) {
                    subTypeView.setText(summary.getSubType().get(position).getText());
                    subTypeView.setTag(summary.getSubType().get(position).getValue());
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setFilterData(List<Search.PlaceKeyAttributeBean> data) {
        // Prepends a synthetic "all" entry with key "0" at position 0. This changes the caller's
        // list, so that list must be mutable.
        Search.PlaceKeyAttributeBean bean = new Search.PlaceKeyAttributeBean();
        bean.setKey("0");
        bean.setValue("全部");
        data.add(0, bean);
        // keyAttributes and the adapter share this list, so grid positions map straight onto
        // keyAttributes in onClick.
        keyAttributes = data;
        for (int i = 0; i < data.size(); i++) {
            valueNames.add(data.get(i).getValue());
        }
        filterAdapter = new FilterAdapter(this, data);
        gridView.setAdapter(filterAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterAdapter.toggleSelection(position);
            }
        });
    }

    /**
     * Draws each attribute as a grid cell and keeps its selection in the activity's
     * selectedPositions set. Selected cells get the corner-shape drawable with white text; the
     * rest get the default button background.
     */
    public class FilterAdapter extends BaseAdapter {

        private Context context;
        private List<Search.PlaceKeyAttributeBean> items;

        public FilterAdapter(Context context, List<Search.PlaceKeyAttributeBean> items) {
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated and styled from selectedPositions on every call, so each
            // notifyDataSetChanged redraw shows the current selection.
            View view = View.inflate(context, R.layout.item_grid, null);

            MarqueeTextView tv = (MarqueeTextView) view.findViewById(R.id.text);
            tv.setText(items.get(position).getValue());

            if (selectedPositions != null && selectedPositions.contains(position)) {
                tv.setBackground(getResources().getDrawable(R.drawable.shape_patrol_corners_blue));
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackground(getResources().getDrawable(R.drawable.button_background));
                tv.setTextColor(getResources().getColor(R.color.text_666));
            }

            return view;
        }

        // Position 0 ("all") is exclusive with the other attributes.
        public void toggleSelection(int position) {
            // With {2, 5} selected, tapping 0 gives {0}, and tapping 0 again gives {}. With {0}
            // selected, tapping 3 gives {3}, and tapping 3 again gives {}.
            if(position == 0){
                if (selectedPositions.contains(position)) {
                    // Set.remove takes an Object, so position is boxed and removed as a value, not
                    // as an index.
                    selectedPositions.remove(position);
                } else {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                }
            }else{
                selectedPositions.remove(0);
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(position);
                } else {
                    selectedPositions.add(position);
                }
            }
            // Redraws every cell so the changed styling shows.
            notifyDataSetChanged();
        }

    }
}

/*
 * Shows a paged list of places that can be claimed, filtered by keyword, claim level and month.
 * The filters are sent by fillParams on every load. Rows can show checkboxes, and checked rows are
 * tracked in a map from adapter position to place id; refresh, load-more and selectAll clear it
 * and getSelectedIds joins it into a comma-separated string. parseResponse shows a blocking dialog
 * for the requestLimits error, and on success keeps the response for the total line. Tapping a row
 * opens ClaimPlaceActivity for a result, and the month picker popup sets the month filter; both
 * lead to a reload.
 */
package com.elrerel.place.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.place.R;
import com.elrerel.place.activity.ClaimPlaceActivity;
import com.elrerel.place.activity.PlaceSummaryListActivity;
import com.elrerel.place.bean.response.PlaceClaim;
import com.zhy.http.okhttp.callback.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceClaimListFragment extends BaseListFragment<PlaceClaim, PlaceClaim.RowsBean> {
    private EditText searchView;
    private TextView numHint;
    private PopupWindow popupWindow;
    private ViewGroup rootView;
    private String keyword = "";
    private PlaceSummaryListActivity activity;
    private PlaceClaim placeClaim;
    private String claimLevel = "";
    private String month = "";
    private Button filterBtn2;
    private boolean showCheckBox;
    // list position -> id of the checked place
    private Map<Integer, String> selectedItems = new HashMap<>();

    @Override
    protected void fillParams(Map<String, String> params) {
        // The host activity must be a PlaceSummaryListActivity. This assignment is what the month
        // popup later uses for window size and dimming, so at least one load must run before it
        // opens.
        activity = (PlaceSummaryListActivity) getActivity();
        params.put("limit" , "" + super.getPageSize());
        params.put("keyword" , keyword);
        params.put("claimLevel" , claimLevel);
        params.put("month" , month);
    }

    /**
     * Only stores the level. The caller must refresh for it to reach a request.
     */
    public void setClaimLevel(String claimLevel) {
        this.claimLevel = claimLevel;
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig("https://place-api.example:8443/zhzlApp/place/placeCommon/claimList", R.layout.place_summary_claim_item).setResponseClass(PlaceClaim.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, final PlaceClaim.RowsBean item, final int position) {
        final CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box);
        if (showCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The listener is replaced before setChecked below, so the programmatic check updates only
        // this row's position. A recycled checkbox therefore never removes the previous row's
        // entry.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedItems.put(position, item.getId());
                } else {
                    selectedItems.remove(position);
                }
            }
        });

        if (selectedItems.containsKey(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }


        TextView textView1 = (TextView) holder.findView(R.id.textView1);
        textView1.setText("场所名称：");

        TextView textView2 = (TextView) holder.findView(R.id.textView2);
        textView2.setText(item.getPlaceName());

        TextView textView4 = (TextView) holder.findView(R.id.textView4);
        textView4.setText("场所详址：");
        TextView textView7 = (TextView) holder.findView(R.id.textView7);
        textView7.setText(item.getPlaceAddr());

        TextView textView5 = (TextView) holder.findView(R.id.textView5);
        textView5.setText("场所类型：");
        TextView textView6 = (TextView) holder.findView(R.id.textView6);
        // Shows the major and minor type names joined by a slash, for example "餐饮/小吃".
        textView6.setText(item.getPlaceTypeMaxName() + "/" + item.getPlaceTypeName());
    }

    @Override
    protected List<PlaceClaim.RowsBean> parseResponse(Response<PlaceClaim> response) {
        // Any error message yields no rows. Only "requestLimits" shows the non-cancelable dialog,
        // whose button closes the host activity.
        if(response.getErrMsg() != null){
            if(response.getErrMsg().equals("requestLimits")){
                new AlertDialog.Builder(context).setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            return null;
        }else{
            if (response.getData() != null) {
                // An empty page still replaces the stored response and total; the toast only tells
                // the user nothing more came back.
                if(response.getData().getRows().size()==0){
                    ToastUtil2.showToast(context, "无更多数据");
                }
                placeClaim = response.getData();
                showTotal();
                return response.getData().getRows();
            } else {
                return null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window's root view, not the fragment view, is kept as the anchor for the centred
        // popup.
        rootView = (ViewGroup) view.getRootView();
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_place_summary_out_header, null, false);
        getListView().addHeaderView(headerView);
        searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setHint("场所名称");
        searchView.setText(keyword);
        numHint = (TextView) headerView.findViewById(R.id.numHint);
        // The search button stores the keyword and reloads; refresh also re-reads the box itself.
        headerView.findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = searchView.getText().toString();
                refresh();
            }
        });
        filterBtn2 = (Button) headerView.findViewById(R.id.filterBtn2);
        filterBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthPicker();
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on the header gives a null item from the wrapped adapter, which is
                // ignored.
                PlaceClaim.RowsBean placeSummary = (PlaceClaim.RowsBean) adapterView.getAdapter().getItem(i);
                if (placeSummary == null) {
                    return;
                }
                Intent in = new Intent(context , ClaimPlaceActivity.class);
                in.putExtra("placeId" , placeSummary.getId());
                in.putExtra("claimLevel" , claimLevel);
                // Request code 0 is matched in onActivityResult, which reloads after a successful
                // claim.
                startActivityForResult(in , 0);
            }
        });
    }

    /**
     * Requires placeClaim, which parseResponse sets just before calling this. The count is drawn
     * in red between black text.
     */
    public void showTotal() {
        numHint.setText(new SpanUtils(context)
                .append("本网格现已采集").setForegroundColor(Color.BLACK)
                .append(placeClaim.getTotal() + "").setForegroundColor(Color.RED)
                .append("家").setForegroundColor(Color.BLACK)
                .create());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Toggles checkbox visibility for all rows and rebinds them so convertItem applies it.
     */
    public void updateEmptyView(boolean isShowCheckBox) {
        this.showCheckBox = isShowCheckBox;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Clears every selection and shows the checkboxes, so each box appears unchecked.
     */
    public void selectAll() {
        selectedItems.clear();
        updateEmptyView(true);
    }

    public void deselectAll() {
        selectedItems.clear();
        updateEmptyView(false);
    }

    /**
     * Marks each loaded item by its index. For example, three loaded rows give keys 0, 1 and 2
     * with their ids, and the rebind then checks those boxes.
     */
    public void selectCurrentPage() {
        List<PlaceClaim.RowsBean> currentList = getItems();
        if (currentList != null && !currentList.isEmpty()) {
            for (int i = 0; i < currentList.size(); i++) {
                selectedItems.put(i, currentList.get(i).getId());
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Loading more clears the selection but keeps the current checkbox visibility.
     */
    @Override
    protected void onLoadMore() {
        selectedItems.clear();
        updateEmptyView(showCheckBox);
    }

    /**
     * HashMap iteration order is not defined, so ids may come out in any order. For example,
     * {0:"a", 2:"b"} gives "a,b" or "b,a", and an empty map gives "".
     */
    public String getSelectedIds() {
        StringBuilder allSelectedIds = new StringBuilder();
        for(String id : selectedItems.values()){
            allSelectedIds.append(id).append(",");
        }
        String allSelectedIdsString = allSelectedIds.toString();
        if (allSelectedIdsString.endsWith(",")) {
            allSelectedIdsString = allSelectedIdsString.substring(0, allSelectedIdsString.length() - 1);
        }
        return allSelectedIdsString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    public void onRefresh() {
        refresh();
    }


    /**
     * Each entry's index equals its month number, and index 0 means no month filter.
     */
    private void showMonthPicker() {
        List<String> list = Arrays.asList("全部", "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月");
        showPickerPopup("请选择月份", list);
    }

    /**
     * Any open popup is closed first, so at most one picker shows at a time.
     */
    public void showPickerPopup(String title, final List<String> strings) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        // The variable holds the display width. The popup is three quarters of it wide and as tall
        // as the full width, so a 1080-pixel-wide screen gives 810 by 1080.
        int height = activity.getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(view, height - height / 4, height);

        // The window is dimmed while the popup shows, and the dismiss listener below restores full
        // opacity for every way it closes.
        WindowUtils.setWindowAlpha(activity.getWindow(), 0.5f);
        ImageButton btn_close = (ImageButton) view.findViewById(R.id.event_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        TextView title_text = (TextView) view.findViewById(R.id.title);
        title_text.setText(title);

        ListView grid_listView = (ListView) view.findViewById(R.id.grid_listView);
        ItemAdapter adapter = new ItemAdapter<String>(context, strings, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, final String item, final int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                textView.setText(item);
            }
        };
        grid_listView.setAdapter(adapter);
        grid_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (strings != null && !strings.isEmpty()) {
                    if (pos == 0) {
                        month = "";
                        filterBtn2.setText("全部");
                    } else {
                        // Months are sent as two digits: pos 3 gives "03" and pos 11 gives "11".
                        // The button shows the unpadded label, for example "3月".
                        if (pos < 10) {
                            month = "0" + pos;
                        } else {
                            month = "" + pos;
                        }
                        filterBtn2.setText(pos + "月");
                    }
                    refresh();
                }

                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(activity.getWindow(), 1f);
            }
        });

        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * A popup still showing is dismissed so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void refresh() {
        keyword = searchView.getText().toString();
        selectedItems.clear();
        super.refresh();
    }

}

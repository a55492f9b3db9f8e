/*
 * Lists house records fetched page by page from a claim-data endpoint, with a search header, a
 * total-count hint and an optional multi-select mode. The base list fragment drives loading:
 * fillParams supplies the query, parseResponse turns each reply into rows, and convertItem binds
 * each row. The keyword and claimLevel fields feed every request, and the filter button and
 * setClaimLevel change them. selectedIds maps row positions to house ids. The check boxes and
 * selectAllItems fill it, mode changes, searches, load-more and an OK result empty it, and
 * getSelectedIds reads it back.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.Tdata;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.CreateHouseActivity;
import com.elrerel.grid.activity.DataGetHouseClaimActivity;
import com.elrerel.grid.bean.response.HouseClaimData;
import com.zhy.http.okhttp.callback.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseClaimFragment extends BaseListFragment<HouseClaimData, HouseClaimData.RowsBean> {
    private String keyword = "";
    private String claimLevel = "";
    private HouseClaimData claimData;
    private TextView hintView;
    private DataGetHouseClaimActivity activity;
    private boolean selectable;
    /**
     * Keys are row positions in the loaded list and values are house ids. convertItem reads the
     * key to decide each box's checked state, so positions, not ids, drive what shows as selected.
     */
    private Map<Integer, String> selectedIds = new HashMap<>();

    @Override
    protected void fillParams(Map<String, String> params) {
        // Paging values come from the base class, while the search text and claim level come from
        // fields. Each load therefore sends whatever those fields hold at that moment, including
        // empty strings.
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        params.put("keyword", keyword);
        params.put("claimLevel", claimLevel);
    }

    public void setClaimLevel(String claimLevel) {
        this.claimLevel = claimLevel;
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // The cast requires the host to be a DataGetHouseClaimActivity. A null host passes through
        // the cast unchanged.
        activity = (DataGetHouseClaimActivity) this.getActivity();
        String url = "https://grid-app.example:8443/zhzlApp/realPerson/house/claimDataList";
        return new ListConfig(url, R.layout.data_house_out_item)
                .setResponseClass(HouseClaimData.class);
    }

    @Override
    protected void convertItem(final ViewHolder vh, final HouseClaimData.RowsBean item, final int position) {
        CheckBox checkBox = (CheckBox) vh.findView(R.id.check_box);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener is replaced before setChecked below because the row view may be reused from
        // another position. Its old listener, bound to that position, would otherwise fire on the
        // programmatic change and add or remove the wrong key.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    HouseClaimFragment.this.selectedIds.put(position, item.gethId());
                } else {
                    HouseClaimFragment.this.selectedIds.remove(position);
                }
            }
        });
        // Restores the box from selectedIds. This may fire the listener just set, which only
        // re-puts the same id or removes a key that is already absent, so the map stays the same.
        if (selectedIds.containsKey(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        TextView tv1 = (TextView) vh.findView(R.id.tv_actural_address);
        TextView tv2 = (TextView) vh.findView(R.id.tv_house_property);
        TextView tv3 = (TextView) vh.findView(R.id.tv_house_owner);
        TextView tv4 = (TextView) vh.findView(R.id.tv_house_rent);
        tv1.setText(item.getAddressDetail());
        tv2.setText(item.getQlxzName());
        tv3.setText(item.getYzName());
        tv4.setText(item.getIsRental());
    }

    @Override
    protected List<HouseClaimData.RowsBean> parseResponse(Response<HouseClaimData> response) {
        // Any error message yields null rows. Only the requestLimits message also shows a
        // non-cancelable warning that the daily query limit is reached, and its button closes the
        // host activity.
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                new AlertDialog.Builder(context)
                        .setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                HouseClaimFragment.this.getActivity().finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            return null;
        } else {
            if (response.getData() != null) {
                // An empty page only adds a "no more data" toast. The empty row list is still
                // stored and returned, and the hint is still updated.
                if (response.getData().getRows().size() == 0) {
                    ToastUtil2.showToast(context, "无更多数据");
                }
                // claimData must be set before updateCountHint, which reads its total.
                claimData = response.getData();
                updateCountHint();
                return response.getData().getRows();
            } else {
                return null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_data_out_header, null, false);
        // The header becomes list position 0, so click positions are one ahead of data positions.
        getListView().addHeaderView(headerView);
        final EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setHint("房屋门楼详址/产权人");
        searchView.setText(keyword);
        hintView = (TextView) headerView.findViewById(R.id.numHint);
        View button = headerView.findViewById(R.id.filterBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HouseClaimFragment.this.keyword = searchView.getText().toString();
                selectedIds.clear();
                refresh();
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter view's adapter wraps the list adapter once a header is added, so it
                // maps click positions past the header. A click on the header itself yields null
                // and is ignored.
                HouseClaimData.RowsBean item = (HouseClaimData.RowsBean) adapterView.getAdapter().getItem(i);
                if (item == null) {
                    return;
                }

                // CreateHouseActivity receives the house id, type 2 and the current claim level.
                Tdata tData = new Tdata();
                tData.setId(item.gethId());
                tData.setType(2);
                tData.setValue(claimLevel);
                CreateHouseActivity.start(getActivity(), tData);
            }
        });
    }


    public void updateCountHint() {
        // Builds one spanned line with the total in red between black text; for example, a total
        // of 35 shows 35 in red. It needs hintView from onViewCreated and a non-null claimData.
        hintView.setText(new SpanUtils(context)
                .append("本区域现已采集").setForegroundColor(Color.BLACK)
                .append("" + claimData.getTotal()).setForegroundColor(Color.RED)
                .append("家").setForegroundColor(Color.BLACK)
                .create());
    }

    @Override
    public void onResume() {
        // Reloads the list on every resume, including on return from CreateHouseActivity.
        super.onResume();
        refresh();
    }

    public void updateEmptyView(boolean selectable) {
        // Only rebinds the rows, which shows or hides each check box according to the flag.
        // Clearing selectedIds is left to the callers.
        this.selectable = selectable;
        getAdapter().notifyDataSetChanged();
    }

    public void enterSelectMode() {
        this.selectedIds.clear();
        updateEmptyView(true);
    }

    public void exitSelectMode() {
        this.selectedIds.clear();
        updateEmptyView(false);
    }

    /**
     * Selects positions 0 to size-1 with their ids; for example, three loaded rows give keys 0, 1
     * and 2, the same positions convertItem checks. With no rows, only a rebind happens.
     */
    public void selectAllItems() {
        List<HouseClaimData.RowsBean> items = getItems();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                selectedIds.put(i, items.get(i).gethId());
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        selectedIds.clear();
        updateEmptyView(selectable);
    }

    /**
     * Joins the ids in HashMap order, not row order, each followed by a comma. For example, ids a
     * and b give "a,b," or "b,a,", and an empty selection gives an empty string.
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (String s : selectedIds.values()) {
            ids.append(s);
            ids.append(",");
        }
        return ids.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK clears the selection and reloads. Other results are
        // ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            selectedIds.clear();
            refresh();
        }
    }

    public void reload() {
        refresh();
    }
}

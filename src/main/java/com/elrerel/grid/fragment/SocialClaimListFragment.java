/*
 * Paged, searchable list of organization claim records with optional multi-select checkboxes. The
 * base list class calls the overrides: fillParams supplies paging, the keyword and claimLevel;
 * createConfig supplies the URL, row layout and response type; parseResponse turns each response
 * into rows; convertItem binds each row. parseResponse turns a "requestLimits" error into a
 * blocking dialog. Selected ids are kept in selectedIds, keyed by list position. The map is
 * cleared on search, load-more and refresh after an OK result, and getSelectedIds joins the ids.
 * Tapping a row opens an add/edit screen chosen by the host activity's flagValue.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddOrganizationActivity;
import com.elrerel.grid.activity.AddSocialActivity;
import com.elrerel.grid.activity.DataGetSocialClaimActivity;
import com.elrerel.grid.bean.response.SocialClaimData;
import com.zhy.http.okhttp.callback.Response;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialClaimListFragment extends BaseListFragment<SocialClaimData, SocialClaimData.RowsBean> {

    @Override
    protected void fillParams(Map<String, String> params) {
        // Paging values come from the base class. The keyword and claimLevel fields default to "",
        // so an empty search still sends both keys.
        params.put("offset", super.getPage() + "");
        params.put("limit", super.getPageSize() + "");
        params.put("keyword", keyword);
        params.put("claimLevel", claimLevel);
    }

    @Override
    @NonNull
    protected ListConfig createConfig() {
        // This also sets the activity field that the row-click handler reads. If flagValue is
        // neither "1" nor "2", listUrl keeps its previous value, which starts out empty.
        activity = (DataGetSocialClaimActivity) getActivity();
        if (activity != null) {
            if (TextUtils.equals(activity.flagValue, "1")) {
                listUrl = "https://api.example:8443/zhzlApp/organization/claimDataList";
            } else if (TextUtils.equals(activity.flagValue, "2")) {
                listUrl = "https://api.example:8443/zhzlApp/organization/claimDataList";
            }
        } else {
            listUrl = "https://api.example:8443/zhzlApp/organization/claimDataList";
        }
        return new ListConfig(listUrl, R.layout.data_people_out_item)
                .setResponseClass(SocialClaimData.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, final SocialClaimData.RowsBean item, final int position) {
        final CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box);
        // The checkbox is shown only in selection mode, which updateEmptyView toggles.
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The listener is attached before the checked state is restored below, so that restore
        // fires it with this row's position and item. On a recycled view this keeps the map
        // correct instead of calling the previous row's listener.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Keys are row positions. Two positions holding the same id would appear twice
                    // in getSelectedIds.
                    selectedIds.put(position, item.getId());
                } else {
                    selectedIds.remove(position);
                }
            }
        });

        if (selectedIds.containsKey(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        TextView nameHint = (TextView) holder.findView(R.id.textView1);
        nameHint.setText("组织名称：");
        TextView title = (TextView) holder.findView(R.id.textView2);
        title.setText(item.getOrgName());
        TextView codeHint = (TextView) holder.findView(R.id.textView4);
        codeHint.setText("统一社会信用代码：");
        TextView codeHint2 = (TextView) holder.findView(R.id.textView7);
        codeHint2.setText(item.getUscc());
        TextView address = (TextView) holder.findView(R.id.textView6);
        address.setText("住所：" + item.getOrgAddress());
    }

    @Override
    protected List<SocialClaimData.RowsBean> parseResponse(Response<SocialClaimData> response) {
        // Only the "requestLimits" error gets a message. The dialog cannot be cancelled, and its
        // button closes the host activity. Any other error falls through and returns null.
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("警告")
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
        } else {
            if (response.getData() != null) {
                // An empty page still shows the toast, updates the total and returns an empty
                // list.
                if (response.getData().getRows().size() == 0) {
                    ToastUtil2.showToast(context, "无更多数据");
                }
                // The response is kept so that showCollectedCount can read its total.
                claimData = response.getData();
                showCollectedCount();
                return response.getData().getRows();
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = (ViewGroup) view.getRootView();
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_data_out_header, null, false);

        // The header sits at list position 0, so click positions include it. For that position the
        // adapter returns no item, which the null check below handles.
        getListView().addHeaderView(headerView);
        final EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setHint("企业名称/统一社会信息代码");
        searchView.setText(keyword);
        countHint = (TextView) headerView.findViewById(R.id.numHint);
        View searchBtn = headerView.findViewById(R.id.filterBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search changes which record sits at each position, so the position-keyed
                // selection is cleared before reloading.
                keyword = searchView.getText().toString();
                selectedIds.clear();
                refresh();
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SocialClaimData.RowsBean item = (SocialClaimData.RowsBean) parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                // A flag of "1" opens AddOrganizationActivity and "2" opens AddSocialActivity,
                // both in edit mode for the tapped record's id. Any other flag does nothing.
                if (TextUtils.equals(activity.flagValue, "1")) {
                    Intent intent = new Intent(context, AddOrganizationActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("pId", item.getId());
                    intent.putExtra("claimLevel",claimLevel);
                    startActivity(intent);
                } else if (TextUtils.equals(activity.flagValue, "2")) {
                    Intent intent = new Intent(context, AddSocialActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("pId", item.getId());
                    intent.putExtra("claimLevel",claimLevel);
                    startActivity(intent);
                }
            }
        });
    }

    public void showCollectedCount() {
        // Reads claimData, so it can only run after a successful parseResponse has stored it. The
        // total shows in red between black text.
        countHint.setText(new SpanUtils(context).append("本区域现已采集").setForegroundColor(0xff000000).append(claimData.getTotal() + "").setForegroundColor(0xffff0000).append("家").setForegroundColor(0xff000000).create());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets checkbox mode and rebinds all rows so that convertItem applies the new visibility.
     */
    public void updateEmptyView(boolean selectable) {
        this.selectable = selectable;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Clears every selection and turns on checkbox mode, so all rows start unchecked.
     */
    public void selectAll() {
        this.selectedIds.clear();
        updateEmptyView(true);
    }

    public void deselectAll() {
        this.selectedIds.clear();
        updateEmptyView(false);
    }

    /**
     * Keys are the indexes 0 to size-1 of getItems(): three loaded items give keys 0, 1 and 2,
     * replacing any entries already at those keys.
     */
    public void selectCurrentPage() {
        List<SocialClaimData.RowsBean> items = getItems();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                this.selectedIds.put(i, items.get(i).getId());
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        this.selectedIds.clear();
        updateEmptyView(selectable);
    }

    /**
     * Each id is followed by a comma, so ids "a" and "b" give "a,b," and an empty selection gives
     * "". The order follows HashMap iteration, not row order.
     */
    public String getSelectedIds() {
        StringBuilder builder = new StringBuilder();
        Collection<String> ids = selectedIds.values();
        for (String id : ids) {
            builder.append(id).append(",");
        }

        return builder.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads the list. The selection is cleared first
        // because the rows may change.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                selectedIds.clear();
                refresh();
            }
        }
    }

    private SocialClaimData claimData;
    private boolean selectable;
    private ViewGroup rootView;
    private String keyword = "";
    private String listUrl = "";
    private TextView countHint;
    private DataGetSocialClaimActivity activity;
    private String claimLevel = "";
    /**
     * Maps each row position to the id of the record selected at that position.
     */
    private Map<Integer, String> selectedIds = new HashMap<>();

    /**
     * Takes effect on the next request through fillParams and is also passed to the edit screens
     * opened from a row.
     */
    public void setClaimLevel(String claimLevel) {
        this.claimLevel = claimLevel;
    }

    /**
     * Unlike the search and activity-result paths, this reloads without clearing selectedIds.
     */
    public void refreshList() {
        refresh();
    }
}

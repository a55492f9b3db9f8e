/*
 * Lists either firms or social organizations, fetched page by page, with a search header, a
 * total-count hint and an optional multi-select mode. The host activity's flag decides which one:
 * createConfig uses it to pick the endpoint, and a row click later uses it to pick the edit
 * screen. fillParams supplies paging, keyword and claim level, parseResponse turns each reply into
 * rows, and convertItem binds each row's firm name, credit code and address. selectedIds maps row
 * positions to ids. The check boxes and selectAllItems fill it, and getSelectedIds reads it back.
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
import com.elrerel.grid.activity.DataGetOrgClaimActivity;
import com.elrerel.grid.bean.response.OrgClaimData;
import com.zhy.http.okhttp.callback.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织
 */
public class OrgClaimFragment extends BaseListFragment<OrgClaimData, OrgClaimData.RowsBean> {
    private String keyword = "";
    private String url = "";
    private OrgClaimData claimData;
    private ViewGroup rootView;
    private TextView hintView;
    /**
     * Set in createConfig and read again on each row click for its flag.
     */
    private DataGetOrgClaimActivity activity;
    /**
     * Sent with every request and passed on to the edit screens. Changed through setClaimLevel.
     */
    private String claimLevel = "";

    private boolean selectable;
    /**
     * Keys are row positions in the loaded list and values are row ids. convertItem decides each
     * box's checked state from the key alone.
     */
    private Map<Integer, String> selectedIds = new HashMap<>();

    @Override
    protected void fillParams(Map<String, String> params) {
        // Paging values come from the base class, while keyword and claim level come from the
        // fields at the time of the load.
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
        activity = (DataGetOrgClaimActivity) this.getActivity();
        // Flag "1" picks the firm endpoint and flag "2" the organization endpoint. With no host,
        // the firm endpoint is used. Any other flag leaves url at its previous value, which is
        // empty on the first call.
        if (activity != null) {
            if (TextUtils.equals(activity.flag, "1")) {
                url = "https://grid-app.example:8443/zhzlApp/firm/claimDataList";
            } else if (TextUtils.equals(activity.flag, "2")) {
                url = "https://grid-app.example:8443/zhzlApp/organization/claimDataList";
            }
        } else {
            url = "https://grid-app.example:8443/zhzlApp/firm/claimDataList";
        }
        return new ListConfig(url, R.layout.data_people_out_item)
                .setResponseClass(OrgClaimData.class);
    }

    @Override
    protected void convertItem(ViewHolder vh, final OrgClaimData.RowsBean item, final int position) {
        CheckBox checkBox = (CheckBox) vh.findView(R.id.check_box);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener is replaced before setChecked below because a reused row view still carries
        // the listener bound to its former position. That listener would otherwise change the
        // wrong key when the box is set programmatically.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    OrgClaimFragment.this.selectedIds.put(position, item.getId());
                } else {
                    OrgClaimFragment.this.selectedIds.remove(position);
                }
            }
        });
        // Setting the box can fire the new listener, but it only re-puts the same id or removes an
        // absent key.
        if (selectedIds.containsKey(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        TextView tv1 = (TextView) vh.findView(R.id.textView1);
        TextView tv2 = (TextView) vh.findView(R.id.textView2);
        // Every row is bound with the same firm labels and getters whatever the flag is. The
        // address goes into one view as label plus value.
        tv1.setText("企业名称：");
        tv2.setText(item.getFirmName());

        TextView tv3 = (TextView) vh.findView(R.id.textView4);
        TextView tv4 = (TextView) vh.findView(R.id.textView7);
        tv3.setText("统一社会信用代码：");
        tv4.setText(item.getUscc());

        TextView tv5 = (TextView) vh.findView(R.id.textView6);
        tv5.setText("企业地址：" + item.getFirmAddress());
    }

    @Override
    protected List<OrgClaimData.RowsBean> parseResponse(Response<OrgClaimData> response) {
        // Any error message yields null rows. Only requestLimits also shows a non-cancelable
        // daily-limit warning, and its button finishes the host activity.
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                new AlertDialog.Builder(context)
                        .setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                OrgClaimFragment.this.getActivity().finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            return null;
        } else {
            if (response.getData() != null) {
                // An empty page only adds a toast. The data is still stored, the hint updated and
                // the empty list returned.
                if (response.getData().getRows().size() == 0) {
                    ToastUtil2.showToast(context, "无更多数据");
                }
                // Stored before updateCountHint because that method reads its total.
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
        rootView = (ViewGroup) view.getRootView();
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_data_out_header, null, false);
        // The header becomes list position 0, so click positions are one ahead of data positions.
        getListView().addHeaderView(headerView);
        final EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setHint("企业名称/统一社会信息代码");
        searchView.setText(keyword);
        hintView = (TextView) headerView.findViewById(R.id.numHint);
        View button = headerView.findViewById(R.id.filterBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrgClaimFragment.this.keyword = searchView.getText().toString();
                selectedIds.clear();
                refresh();
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The wrapping adapter seen by the list skips the header when mapping positions. A
                // header click gives null and is ignored.
                OrgClaimData.RowsBean item = (OrgClaimData.RowsBean) adapterView.getAdapter().getItem(i);
                if (item == null) {
                    return;
                }
                // Flag "1" opens AddOrganizationActivity and flag "2" opens AddSocialActivity.
                // Both get isEdit true, the row id as pId and the current claim level. Any other
                // flag does nothing. This relies on activity having been set in createConfig.
                if (TextUtils.equals(activity.flag, "1")) {
                    Intent intent = new Intent(OrgClaimFragment.this.context, AddOrganizationActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("pId", item.getId());
                    intent.putExtra("claimLevel", claimLevel);
                    startActivity(intent);
                } else if (TextUtils.equals(activity.flag, "2")) {
                    Intent intent = new Intent(OrgClaimFragment.this.context, AddSocialActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("pId", item.getId());
                    intent.putExtra("claimLevel", claimLevel);
                    startActivity(intent);
                }
            }
        });

    }


    public void updateCountHint() {
        // Shows the total in red between black text; for example, a total of 8 shows 8 in red. It
        // needs hintView from onViewCreated and claimData from a successful parse.
        hintView.setText(new SpanUtils(context)
                .append("本区域现已采集").setForegroundColor(Color.BLACK)
                .append("" + claimData.getTotal()).setForegroundColor(Color.RED)
                .append("家").setForegroundColor(Color.BLACK)
                .create()
        );
    }

    @Override
    public void onResume() {
        // Resuming does not reload here. The list reloads through the filter button, reload or
        // onActivityResult.
        super.onResume();
    }

    public void updateEmptyView(boolean selectable) {
        // Rebinding shows or hides each box according to the new flag. The selection is left to
        // the callers.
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

    public void selectAllItems() {
        // Keys 0 to size-1 mirror the positions convertItem checks; for example, two rows give
        // keys 0 and 1. An empty or null list only triggers a rebind.
        List<OrgClaimData.RowsBean> items = getItems();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                selectedIds.put(i, items.get(i).getId());
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        // Clears the selection and rebinds in the current mode, so every bound box shows
        // unchecked.
        selectedIds.clear();
        updateEmptyView(selectable);
    }

    /**
     * Joins ids in HashMap order, each followed by a comma. For example, ids x and y give "x,y,"
     * or "y,x,", and no selection gives an empty string.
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
        // Only request code 0 with RESULT_OK clears the selection and reloads.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            selectedIds.clear();
            refresh();
        }
    }

    public void reload() {
        refresh();
    }
}

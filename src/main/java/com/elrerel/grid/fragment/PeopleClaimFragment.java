/*
 * Lists person records from a family-person endpoint with a search header, a total-count hint and
 * an optional multi-select mode. fillParams sends the keyword, a fixed type of 2, the host
 * activity's flag as personType and the claim level. parseResponse turns each reply into rows, and
 * convertItem shows each row's first three label and value pairs. A row click opens a detail
 * screen for a result, and an OK result with request code 0 clears the selection and reloads.
 * selectedIds maps row positions to ids, and getSelectedIds reads it back.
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
import com.elrerel.grid.activity.DataGetActivity;
import com.elrerel.grid.activity.DataOutDetailActivity;
import com.elrerel.grid.bean.response.PeopleData;
import com.zhy.http.okhttp.callback.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleClaimFragment extends BaseListFragment<PeopleData, PeopleData.RowsBean> {
    private String keyword = "";
    private String url = "";
    private PeopleData claimData;
    private ViewGroup rootView;
    private TextView hintView;
    private DataGetActivity activity;
    private String claimLevel = "";

    private boolean selectable;
    /**
     * Keys are row positions in the loaded list and values are person ids. convertItem decides
     * each box's checked state from the key.
     */
    private Map<Integer, String> selectedIds = new HashMap<>();

    @Override
    protected void fillParams(Map<String, String> params) {
        // The host is read again on every request and must be a DataGetActivity. When it is null,
        // personType is left out. The row click later reads the flag from this field.
        activity = (DataGetActivity) this.getActivity();
        params.put("limit", super.getPageSize() + "");
        params.put("keyword", keyword);
        params.put("type", "2");
        if (activity != null) {
            params.put("personType", activity.flag);
        }
        params.put("claimLevel", claimLevel);
    }

    public void setClaimLevel(String claimLevel) {
        this.claimLevel = claimLevel;
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        url = "https://grid-app.example:8443/zhzlApp/person/familyPersonDataList";

        return new ListConfig(url, R.layout.data_people_out_item)
                .setResponseClass(PeopleData.class);
    }

    @Override
    protected void convertItem(final ViewHolder vh, final PeopleData.RowsBean item, final int position) {
        CheckBox checkBox = (CheckBox) vh.findView(R.id.check_box);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener is replaced before setChecked below because a reused row view still has the
        // listener bound to its former position. That listener would otherwise change the wrong
        // key on the programmatic check.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PeopleClaimFragment.this.selectedIds.put(position, item.getId());
                } else {
                    PeopleClaimFragment.this.selectedIds.remove(position);
                }
            }
        });
        // Can fire the new listener, but it only re-puts the same id or removes an absent key.
        if (selectedIds.containsKey(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        TextView tv1 = (TextView) vh.findView(R.id.textView1);
        TextView tv2 = (TextView) vh.findView(R.id.textView2);
        // Entries 0 and 1 fill separate label and value views, and entry 2 is joined into one
        // view. The text list needs at least three entries, or get throws.
        tv1.setText(item.getText().get(0).getText());
        tv2.setText(item.getText().get(0).getValue());

        TextView tv3 = (TextView) vh.findView(R.id.textView4);
        TextView tv4 = (TextView) vh.findView(R.id.textView7);
        tv3.setText(item.getText().get(1).getText());
        tv4.setText(item.getText().get(1).getValue());

        TextView tv5 = (TextView) vh.findView(R.id.textView6);
        tv5.setText(item.getText().get(2).getText() + item.getText().get(2).getValue());
    }

    @Override
    protected List<PeopleData.RowsBean> parseResponse(Response<PeopleData> response) {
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
                                PeopleClaimFragment.this.getActivity().finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            return null;
        } else {
            if (response.getData() != null) {
                if (response.getData().getRows().size() == 0) {
                    // An empty page only adds a toast. The data is still stored and the hint still
                    // updated.
                    ToastUtil2.showToast(context, "无更多数据");
                }
                // Must be set before updateCountHint, which reads its total.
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
        // The header takes list position 0, so click positions are one ahead of data positions.
        getListView().addHeaderView(headerView);
        final EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setText(keyword);
        hintView = (TextView) headerView.findViewById(R.id.numHint);
        View button = headerView.findViewById(R.id.filterBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PeopleClaimFragment.this.keyword = searchView.getText().toString();
                selectedIds.clear();
                refresh();
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's wrapping adapter maps click positions past the header. A header click
                // returns null and is ignored.
                PeopleData.RowsBean item = (PeopleData.RowsBean) adapterView.getAdapter().getItem(i);
                if (item == null) {
                    return;
                }
                // Passes the row id, the host's flag, come set to get and the claim level. Request
                // code 0 matches the check in onActivityResult.
                Intent intent = new Intent(PeopleClaimFragment.this.context, DataOutDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("flag", activity.flag);
                intent.putExtra("come", "get");
                intent.putExtra("claimLevel", claimLevel);
                PeopleClaimFragment.this.startActivityForResult(intent, 0);
            }
        });

    }


    public void updateCountHint() {
        // Shows the grid's total with the people unit; for example, a total of 12 shows 12 in red
        // between black text. It needs hintView and a stored claimData.
        hintView.setText(new SpanUtils(context)
                .append("本网格现已采集").setForegroundColor(Color.BLACK)
                .append("" + claimData.getTotal()).setForegroundColor(Color.RED)
                .append("人").setForegroundColor(Color.BLACK)
                .create()
        );
    }

    @Override
    public void onResume() {
        // Resuming does not reload. A reload comes from the filter button, reload or an OK result
        // from the detail screen.
        super.onResume();
    }

    public void updateEmptyView(boolean selectable) {
        // Rebinding shows or hides each box according to the new flag.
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
        // Keys 0 to size-1 match the positions convertItem checks; for example, four rows give
        // keys 0 to 3.
        List<PeopleData.RowsBean> items = getItems();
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

    public String getSelectedIds() {
        // HashMap order, not row order, decides the id order. Each id is followed by a comma, and
        // no selection gives an empty string.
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
        // This request code 0 is the one the row click starts the detail screen with. Only an OK
        // result clears the selection and reloads.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            selectedIds.clear();
            refresh();
        }
    }

    public void reload() {
        refresh();
    }
}

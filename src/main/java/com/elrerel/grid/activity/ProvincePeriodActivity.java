/*
 * Lets the user pick task periods from a two-level tree fetched from the server and hands the
 * picked leaves back to the caller. onCreate sets up the header, then initView reads the intent
 * extras and loadTreeData requests the tree for the intent's taskCode. Only a successful,
 * non-empty response builds the two list adapters through initAdapters. The left list shows
 * top-level nodes and the right list shows the children of the node at selectedProvinceIndex; both
 * adapters read and write the select flags on the shared treeData beans. The confirm button runs
 * confirmSelection, which walks those flags and sets a result intent with comma-joined names and
 * ids.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.TaskPeriod;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProvincePeriodActivity extends BaseActivity {
    private ItemAdapter provinceAdapter;
    private ItemAdapter childAdapter;
    private String placeType;
    private String placeTypeMaxName;
    private ListView provinceListView;
    private ListView childListView;


    /**
     * Replaced as a whole in onResponse, so the adapters have to be built after that assignment or
     * they would wrap the old list.
     */
    List<TaskPeriod.TreeDataBean> treeData = new ArrayList<>();
    /**
     * Top-level node whose text is highlighted and whose children fill the right list; starts at
     * the first node.
     */
    private int selectedProvinceIndex = 0;
    /**
     * Highlight position for the right list; reset to -1 on every province change, so no child row
     * is highlighted after a switch.
     */
    private int selectedChildIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_period);
        // Header first, then initView, which starts the network load; the lists stay without
        // adapters until the response arrives.
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("周期");
        Button headRightLeftButton = getRightButton1();
        headRightLeftButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        headRightLeftButton.setText("确定");
        headRightLeftButton.setTextColor(Color.WHITE);
        headRightLeftButton.setTextSize(14);
        headRightLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // treeData starts as an empty list, but the response can replace it with null; in
                // that case the screen closes without setting a result, so the caller gets a
                // cancel.
                if (treeData != null) {
                    confirmSelection();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Collects only children of selected top-level nodes, in tree order; a selected child under an
     * unselected parent is skipped. Example: parent A selected with children x (id 5, selected)
     * and y (id 7, selected) yields "value" = "5,7" and "name" = x's and y's getTextAll joined by
     * a comma. With nothing selected both extras are empty strings and RESULT_OK is still
     * returned.
     */
    public void confirmSelection() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder binIds = new StringBuilder();
        for (int i = 0; i < treeData.size(); i++) {
                if (treeData.get(i).isSelect() && treeData.get(i).getChildren() != null) {
                    // Selected nodes without a children list contribute nothing.
                    for (int j = 0; j < treeData.get(i).getChildren().size(); j++) {
                        TaskPeriod.TreeDataBean.ChildrenBean childrenBean = treeData.get(i).getChildren().get(j);
                        if (childrenBean.isSelect()) {
                            binIds.append(childrenBean.getId() + ",");
                            stringBuilder.append(childrenBean.getTextAll() + ",");
                        }
                    }
        }
        }
        String finalString = stringBuilder.toString();
        String ids = binIds.toString();
        // Every append ends in a comma, so exactly one trailing comma is cut; an empty builder
        // stays an empty string.
        if (!TextUtils.isEmpty(stringBuilder) && finalString.endsWith(",")) {
            finalString = finalString.substring(0, finalString.length() - 1);
        }
        if (!TextUtils.isEmpty(binIds) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        Intent intent = new Intent();
        intent.putExtra("name", finalString);
        intent.putExtra("value", ids);
        ProvincePeriodActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initView() {
        provinceListView = findViewById(R.id.listview1);
        childListView = findViewById(R.id.listview2);
        placeTypeMaxName = getIntent().getStringExtra("placeTypeMaxName");
        // Id of a top-level node to show first; initAdapters compares it as a string against each
        // node's id.
        placeType = getIntent().getStringExtra("placeType");

        loadTreeData();
    }

    /**
     * Runs once per successful, non-empty load. It builds the left adapter, wires row taps,
     * applies the placeType preselection, and only then builds the right adapter from the children
     * of whichever node ended up selected. During the preselection loop childAdapter may still be
     * null or belong to an earlier load, which is why that loop checks it before use.
     */
    public void initAdapters() {
        provinceAdapter = new ItemAdapter<TaskPeriod.TreeDataBean>(this, treeData, R.layout.item_text_check) {
            @Override
            public void convert(ViewHolder holder, TaskPeriod.TreeDataBean item, int position) {
                TextView tv = (TextView) holder.findView(R.id.tv_value);
                tv.setText(item.getText());
                CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box);
                // Highlight marks the node currently shown on the right; it is separate from the
                // checkbox state.
                if (selectedProvinceIndex == position) {
                    //单独选中
                    tv.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_666));
                }
                // Row views are recycled, so the checkbox is reset from the bean on every bind.
                // The click listener fires only on user taps, so this setChecked call never writes
                // back to the bean.
                checkBox.setChecked(item.isSelect());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking a parent cascades to all its children; a null children list is
                        // swapped for an empty one so the loop simply does nothing. If this parent
                        // is the one shown on the right, the right list is refreshed so its
                        // checkboxes follow.
                        item.setSelect(checkBox.isChecked());
                        for (TaskPeriod.TreeDataBean.ChildrenBean c :
                                item.getChildren() == null ? new ArrayList<TaskPeriod.TreeDataBean.ChildrenBean>() : item.getChildren()) {
                            c.setSelect(checkBox.isChecked());
                            if (selectedProvinceIndex == position) {
                                childAdapter.notifyDataSetChanged();
                            }
                        }
                        // Tapping the checkbox of another row also makes that row the shown
                        // province: the highlight moves, the child highlight resets, and the right
                        // list is hidden when the node has no children or refilled otherwise.
                        if (selectedProvinceIndex != position) {
                            selectedProvinceIndex = position;
                            provinceAdapter.notifyDataSetChanged();

                            selectedChildIndex = -1;
                            if (treeData.get(selectedProvinceIndex).getChildren() == null || treeData.get(selectedProvinceIndex).getChildren().size() <= 0) {
                                childListView.setVisibility(View.GONE);
                            } else {
                                childListView.setVisibility(View.VISIBLE);
                                childAdapter.setData(treeData.get(selectedProvinceIndex).getChildren());
                            }
                        }

                    }
                });
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
            }
        };
        // Row taps switch the shown province the same way but leave every select flag untouched;
        // tapping the row already shown does nothing.
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedProvinceIndex != position) {
                    selectedProvinceIndex = position;
                    provinceAdapter.notifyDataSetChanged();
                    selectedChildIndex = -1;
                    if (treeData.get(selectedProvinceIndex).getChildren() == null || treeData.get(selectedProvinceIndex).getChildren().size() <= 0) {
                        childListView.setVisibility(View.GONE);
                    } else {
                        childListView.setVisibility(View.VISIBLE);
                        childAdapter.setData(treeData.get(selectedProvinceIndex).getChildren());
                    }
                }

            }
        });

        // With a placeType extra, the node whose id string equals it becomes the shown province;
        // if several match, the last wins, and if none match the first node stays. Row-tap
        // handling is then removed, so after a preselection provinces can only be switched through
        // their checkboxes.
        if (!TextUtils.isEmpty(placeType)) {
            for (int i = 0; i < treeData.size(); i++) {
                TaskPeriod.TreeDataBean bean = treeData.get(i);
                if (TextUtils.equals(bean.getId() + "", placeType)) {
                    selectedProvinceIndex = i;
                    provinceAdapter.notifyDataSetChanged();
                    selectedChildIndex = -1;
                    if (treeData.get(selectedProvinceIndex).getChildren() == null || treeData.get(selectedProvinceIndex).getChildren().size() <= 0) {
                        childListView.setVisibility(View.GONE);
                    } else {
                        childListView.setVisibility(View.VISIBLE);
                        // the child adapter is created below with the selected children
                        if (childAdapter != null) {
                            childAdapter.setData(treeData.get(selectedProvinceIndex).getChildren());
                        }
                    }
                }
            }
            provinceListView.setOnItemClickListener(null);
        }
        provinceListView.setAdapter(provinceAdapter);

        // Starts with the children of the node chosen above, the first node unless placeType
        // matched another.
        childAdapter = new ItemAdapter<TaskPeriod.TreeDataBean.ChildrenBean>(this, treeData.get(selectedProvinceIndex).getChildren(), R.layout.item_text_check) {
            @Override
            public void convert(ViewHolder holder, TaskPeriod.TreeDataBean.ChildrenBean item, int position) {
                TextView tv = (TextView) holder.findView(R.id.tv_value);
                tv.setText(item.getTextAll());
                CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box);
                if (selectedChildIndex == position) {
                    //单独选中
                    tv.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_666));
                }
                checkBox.setChecked(item.isSelect());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking a child marks its parent selected, which confirmSelection needs
                        // before it will include the child. Unchecking scans the siblings and
                        // clears the parent only when none of them is still selected.
                        item.setSelect(checkBox.isChecked());
                        if (checkBox.isChecked()) {
                            treeData.get(selectedProvinceIndex).setSelect(true);
                            provinceAdapter.notifyDataSetChanged();
                        } else {
                            // deselect the parent once no child is selected any more
                            for (int i = 0; i < treeData.get(selectedProvinceIndex).getChildren().size(); i++) {
                                // The scan stops at the first child still selected; reaching the
                                // last index without a hit means all are off. Example: [off, on,
                                // off] stops at index 1 and the parent stays selected; [off, off]
                                // reaches index 1 = size - 1 and clears the parent.
                                if (treeData.get(selectedProvinceIndex).getChildren().get(i).isSelect()) {
                                    break;
                                }
                                if (i == treeData.get(selectedProvinceIndex).getChildren().size() - 1) {
                                    treeData.get(selectedProvinceIndex).setSelect(false);
                                    provinceAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
            }
        };
        // Child row taps have no effect; a child's selection changes only through its checkbox.
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        childListView.setAdapter(childAdapter);
    }


    public void loadTreeData(){
        // The progress dialog is closed in both callbacks, whatever the outcome.
        showMyDialog();
        OkHttpUtils.get()
                .url("https://api.example:8443/zhzlApp/task/taskInfo/queryTaskFreqTree")
                .addParams("taskCode", getIntent().getStringExtra("taskCode"))
                .build()
                .execute(new ResponseCallBack<TaskPeriod>(TaskPeriod.class) {
                    @Override
                    public void onResponse(Response<TaskPeriod> response, int id) {
                        // Only a success flag of "1" is accepted. A successful response with a
                        // null or empty tree still replaces treeData but leaves both lists without
                        // adapters.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            TaskPeriod taskPeriod = response.getData();
                            treeData = taskPeriod.getTreeData();
                            if (treeData != null && !treeData.isEmpty()) {
                                initAdapters();
                            }
                        }
                        closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the lists stay empty and the confirm button
                        // then returns empty extras.
                        Logger.error(e.getMessage());
                        closeMyDialog();
                    }
                });
    }
}

/*
 * Shows a two-level type picker: it fetches a tree of task objects for the intent's taskCategory,
 * lists the top-level entries on the left and the children of the highlighted entry on the right,
 * and returns the chosen pair to the caller. loadTaskObjectTree fills taskObjectTrees and only
 * then calls initListViews, which builds both adapters. The click handlers and the confirm button
 * all read the shared parentPosition and childPosition. When a non-empty placeType extra is given,
 * a parent whose id matches it is preselected and the parent list stops reacting to taps.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.TaskObjectTree;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProvinceTaskObjectTreeActivity extends BaseActivity {
    private ListView parentListView; //主项表格
    private ListView childListView; //子项表格
    private ItemAdapter parentAdapter; //主项选择适配器
    private ItemAdapter childAdapter; //子项选择适配器
    /**
     * Top-level entries from the last successful load. It stays empty until one arrives, and both
     * lists and the confirm button read from it by index.
     */
    List<TaskObjectTree.ChildrenBeanX> taskObjectTrees = new ArrayList<>();

    /**
     * Starts at 0, so the first parent is highlighted and is what the confirm button returns
     * unless a tap or placeType picks another.
     */
    private int parentPosition = 0; //主项选择面板被选中项目位置
    /**
     * -1 means no child is chosen. returnSelection then never assigns childId and childName, so
     * the "id" and "name" extras are null.
     */
    private int childPosition = -1; //子项选择面板被选中项目位置
    private String parentId;
    private String parentName;
    private String childId;
    private String childName;
    private String placeType; // 场所类型
    private String placeTypeMaxName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_select_type);
        initHead();
        initView();
    }

    @Override
    protected void initView() {
        parentListView = (ListView) findViewById(R.id.listview1);
        childListView = (ListView) findViewById(R.id.listview2);
        placeTypeMaxName = getIntent().getStringExtra("placeTypeMaxName");
        placeType = getIntent().getStringExtra("placeType");
        // Both adapters stay null until the response callback calls initListViews.
        loadTaskObjectTree();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("类型");
        Button rightButton1 = getRightButton1();
        rightButton1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rightButton1.setText("确定");
        rightButton1.setTextColor(Color.WHITE);
        rightButton1.setTextSize(14);
        rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while no tree has loaded, so returnSelection never indexes an empty
                // list.
                if (taskObjectTrees != null && !taskObjectTrees.isEmpty()) {
                    TaskObjectTree.ChildrenBeanX child = taskObjectTrees.get(parentPosition);
                    returnSelection();
                }
            }
        });
    }

    /**
     * 返回选择结果
     */
    public void returnSelection() {
        // The id is turned into a string by concatenation, the same form that initListViews
        // compares with placeType.
        parentId = taskObjectTrees.get(parentPosition).getId() + "";
        parentName = taskObjectTrees.get(parentPosition).getObjectName();

        // Child fields are filled only when a child row was tapped under the current parent,
        // because choosing a new parent resets childPosition to -1.
        if (childPosition != -1) {
            childId = taskObjectTrees.get(parentPosition).getChildren().get(childPosition).getId() + "";
            childName = taskObjectTrees.get(parentPosition).getChildren().get(childPosition).getObjectName();
        }
        Intent intent = new Intent();
        intent.putExtra("pId", parentId);
        intent.putExtra("id", childId);
        intent.putExtra("pName", parentName);
        intent.putExtra("name", childName);
        // Hands the four extras back to the launching screen's onActivityResult and closes the
        // picker.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 设置监听事件
     */
    public void initListViews() {
        // Parent rows are drawn in the highlight color when their index equals parentPosition and
        // in grey otherwise, so notifyDataSetChanged is enough to move the highlight.
        parentAdapter = new ItemAdapter<TaskObjectTree.ChildrenBeanX>(this,
                taskObjectTrees, R.layout.item_report_type) {
            @Override
            public void convert(ViewHolder holder, TaskObjectTree.ChildrenBeanX taskObjectTree, int position) {
                TextView tvValue = (TextView) holder.findView(R.id.tv_value);
                tvValue.setText(taskObjectTree.getObjectName());
                if (parentPosition == position) {
                    tvValue.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    tvValue.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };
        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the parent that is already highlighted is ignored, so the current child
                // choice survives.
                if (parentPosition != i) {
                    parentPosition = i;
                    parentAdapter.notifyDataSetChanged();
                    childPosition = -1; //重选主项，子项ID作废
                    // childAdapter is already built by the time a tap can arrive, because it is
                    // created further down in this same method.
                    if (taskObjectTrees.get(parentPosition).getChildren() != null && taskObjectTrees.get(parentPosition).getChildren().size() > 0) { //子项为空，隐藏子项
                        childListView.setVisibility(View.VISIBLE);
                        childAdapter.setData(taskObjectTrees.get(parentPosition).getChildren());
                    } else {
                        childListView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Preselection by placeType compares each parent id as a string; for example, an id of 12
        // matches placeType "12". The loop does not stop at a match, so with several matches the
        // last one wins.
        if (!TextUtils.isEmpty(placeType)) {
            for (int i = 0; i < taskObjectTrees.size(); i++) {
                if (TextUtils.equals(taskObjectTrees.get(i).getId() + "", placeType)) {
                    parentPosition = i;
                    parentAdapter.notifyDataSetChanged();
                    childPosition = -1; //重选主项，子项ID作废
                    if (taskObjectTrees.get(parentPosition).getChildren() != null && taskObjectTrees.get(parentPosition).getChildren().size() > 0) { //子项为空，隐藏子项
                        childListView.setVisibility(View.VISIBLE);
                        // 子项适配器尚未创建时，稍后按当前主项创建
                        if (childAdapter != null) {
                            childAdapter.setData(taskObjectTrees.get(parentPosition).getChildren());
                        }
                    } else {
                        childListView.setVisibility(View.GONE);
                    }
                }
            }
            // Once placeType is non-empty, the parent list ignores taps even when no id matched.
            // The parent then stays at the preselected or first entry.
            parentListView.setOnItemClickListener(null);
        }

        // The adapter is attached only after parentPosition is final, so the first draw already
        // highlights the right parent.
        parentListView.setAdapter(parentAdapter);

        // Built from the children of whichever parent is selected at this point, so a preselected
        // parent's children appear without a tap.
        childAdapter = new ItemAdapter<TaskObjectTree.ChildrenBeanX.ChildrenBean>(this,
                taskObjectTrees.get(parentPosition).getChildren(), R.layout.item_report_type) {
            @Override
            public void convert(ViewHolder holder, TaskObjectTree.ChildrenBeanX.ChildrenBean taskObjectTree, int position) {
                TextView tvValue = (TextView) holder.findView(R.id.tv_value);
                tvValue.setText(taskObjectTree.getObjectName());
                if (childPosition == position) {
                    tvValue.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    tvValue.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A child tap only records the index and redraws so the tapped row is highlighted.
                // Nothing is returned until the confirm button is pressed.
                childPosition = i;
                childAdapter.notifyDataSetChanged();
            }
        });

        childListView.setAdapter(childAdapter);
    }

    /**
     * 获取类型分类
     */
    public void loadTaskObjectTree() {
        // The progress dialog is closed in both onError and handleResponse.
        showMyDialog();
        OkHttpUtils
                .get()
                .url("https://grid-app.example:8443/zhzlApp/task/taskInfo/getTaskObjectTree")
                .addParams("objectType", getIntent().getStringExtra("taskCategory"))
                .build()
                .execute(new ResponseCallBack(TaskObjectTree.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<TaskObjectTree>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage(), new Object[0]);
                        closeMyDialog();
                    }

                    public void handleResponse(Response<TaskObjectTree> response, int id) {
                        // Only a success flag of "1" with a non-empty children list replaces
                        // taskObjectTrees and builds the lists. Any other reply leaves the lists
                        // unbuilt and the confirm button inert.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<TaskObjectTree.ChildrenBeanX> children = response.getData().getChildren();
                            if (children != null && !children.isEmpty()) {
                                taskObjectTrees = children;
                                initListViews();
                            }
                        }
                        closeMyDialog();
                    }
                });
    }
}

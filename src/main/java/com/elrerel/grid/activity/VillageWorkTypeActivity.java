/*
 * Loads a two-level list of work types from the server and lets the user pick a group and, when
 * the group has children, one child; the group whose text is "其他" instead reveals a form for a
 * custom title, score and add-or-subtract choice. workTypes, selectedGroup and selectedChild are
 * shared by the two list adapters, their click handlers and the confirm button. selectedChild is
 * -1 when no child is chosen. The list adapters exist only after loadWorkTypes succeeds and calls
 * setupLists. The confirm button validates the choice and returns it to the caller as intent
 * extras, then finishes.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.VillageWorkType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class VillageWorkTypeActivity extends BaseActivity {

    private ListView typeListView, childListView;

    private ItemAdapter typeAdapter, childAdapter;

    private EditText titleInput;

    private LinearLayout customLayout;

    private RadioButton mainRadio, subRadio;

    private ViewGroup customContainer;

    private EditText scoreInput;

    private RadioGroup radioGroup;

    /**
     * Written by the submit methods just before the result is built.
     */
    private String groupId, childId;

    /**
     * Empty until a successful response replaces it, so the confirm button does nothing while
     * loading or after a failed load.
     */
    List<VillageWorkType> workTypes = new ArrayList<>();

    /**
     * Index into workTypes; starts at 0, so the first group is highlighted and its children fill
     * the second list on first display.
     */
    private int selectedGroup = 0;
    /**
     * -1 means no child is selected; it is reset to -1 whenever a different group is tapped.
     */
    private int selectedChild = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_work_type);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("工作类型");
        Button rightBtn = getRightButton1();
        rightBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rightBtn.setText("确定");
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setTextSize(14);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks in order: a group with children needs a chosen child; the "其他" group
                // needs both a title and a score; anything else is submitted directly.
                if (workTypes != null && !workTypes.isEmpty()) {
                    VillageWorkType group = workTypes.get(selectedGroup);
                    if (selectedChild == -1 && group.getChildren() != null && group.getChildren().size() > 0) {
                        ToastUtil2.show(VillageWorkTypeActivity.this, "请选择二级类型");
                    } else if (TextUtils.equals(workTypes.get(selectedGroup).getText(), "其他")) {
                        if (TextUtils.isEmpty(titleInput.getText())) {
                            ToastUtil2.show(VillageWorkTypeActivity.this, "请输入工作类型");
                        } else if (TextUtils.isEmpty(scoreInput.getText())) {
                            ToastUtil2.show(VillageWorkTypeActivity.this, "请输入自定义分值");
                        } else {
                            submitCustomType();
                        }
                    } else {
                        submitSelectedType();
                    }
                }
            }
        });
    }

    /**
     * Returns the fixed group id "其他" with the typed title as childId, the typed score as grade,
     * and addOrMinus "1" when mainRadio is checked or "2" otherwise.
     */
    public void submitCustomType() {
        groupId = workTypes.get(selectedGroup).getValue();
        if (selectedChild != -1)
            childId = workTypes.get(selectedGroup).getChildren().get(selectedChild).getValue();
        Intent intent = new Intent();
        intent.putExtra("groupId", "其他");
        intent.putExtra("childId", titleInput.getText().toString());
        intent.putExtra("grade", scoreInput.getText().toString());
        intent.putExtra("addOrMinus", mainRadio.isChecked() ? "1" : "2");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the server value of the selected group and of its selected child. childId is
     * assigned only when a child is selected.
     */
    public void submitSelectedType() {
        groupId = workTypes.get(selectedGroup).getValue();
        if (selectedChild != -1)
            childId = workTypes.get(selectedGroup).getChildren().get(selectedChild).getValue();
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("childId", childId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initView() {
        typeListView = (ListView) findViewById(R.id.listview1);
        childListView = (ListView) findViewById(R.id.listview2);
        // customContainer and customLayout are looked up by the same id.
        customContainer = (ViewGroup) findViewById(R.id.layout_custom);
        customLayout = (LinearLayout) findViewById(R.id.layout_custom);
        titleInput = (EditText) findViewById(R.id.et_title);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mainRadio = (RadioButton) findViewById(R.id.mainRadio);
        subRadio = (RadioButton) findViewById(R.id.subRadio);
        scoreInput = (EditText) findViewById(R.id.et_score);
        // mainRadio starts checked, so a custom type defaults to addOrMinus "1".
        mainRadio.setChecked(true);
        loadWorkTypes();
    }

    //获取工作类型
    public void loadWorkTypes() {
        // The dialog opens before the request and is closed in both callbacks, so it stays up
        // until the server answers or the call fails.
        showMyDialog();
        OkHttpUtils.postString().url("https://service.example:8443/zhzlApp/check/getFamilyCheckType").content("").mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new ResponseCallBack<List<VillageWorkType>>(List.class, VillageWorkType.class) {

                    @Override
                    public void onResponse(Response<List<VillageWorkType>> response, int id) {
                        // Only a success flag of "1" with non-null data replaces workTypes and
                        // builds the lists; otherwise the adapters are never created.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<VillageWorkType> data = response.getData();
                            if (data != null) {
                                workTypes = data;
                                setupLists();
                            }
                        }
                        closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        closeMyDialog();
                    }
                });
    }

    public void setupLists() {
        //绑定一级类型listview
        typeAdapter = new ItemAdapter<VillageWorkType>(this, workTypes, R.layout.item_report_type) {
            @Override
            public void convert(ViewHolder helper, VillageWorkType item, int i) {
                TextView view = (TextView) helper.findView(R.id.tv_value);
                view.setText(item.getText());
                if (selectedGroup == i) {
                    view.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    view.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the already-selected group does nothing, which keeps its chosen child.
                // Tapping a different group clears the child choice before the second list is
                // refilled or hidden.
                if (selectedGroup != i) {
                    selectedGroup = i;
                    typeAdapter.notifyDataSetChanged();
                    selectedChild = -1;
                    // A group with children shows the child list and hides the custom form. A
                    // group without children hides the child list, and only the "其他" group also
                    // shows the form.
                    if (workTypes.get(selectedGroup).getChildren() != null && workTypes.get(selectedGroup).getChildren().size() > 0) {
                        childListView.setVisibility(View.VISIBLE);
                        customContainer.setVisibility(View.GONE);
                        // childAdapter is created further down, but it is used only when a group
                        // is tapped, which happens after setupLists has finished.
                        childAdapter.setData(workTypes.get(selectedGroup).getChildren());
                    } else {
                        childListView.setVisibility(View.GONE);
                        if (TextUtils.equals(workTypes.get(i).getText(), "其他")) {
                            customContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        typeListView.setAdapter(typeAdapter);

        //绑定二级类型listview
        childAdapter = new ItemAdapter<VillageWorkType.ChildrenBean>(this, workTypes.isEmpty() ? new ArrayList<VillageWorkType.ChildrenBean>() : workTypes.get(selectedGroup).getChildren(), R.layout.item_report_type) {
            @Override
            public void convert(ViewHolder helper, VillageWorkType.ChildrenBean item, int i) {
                TextView view = (TextView) helper.findView(R.id.tv_value);
                view.setText(item.getText());
                if (selectedChild == i) {
                    view.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    view.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the index is stored; submitSelectedType and submitCustomType turn it into a
                // value from the current group's children.
                selectedChild = i;
                childAdapter.notifyDataSetChanged();
            }
        });
        childListView.setAdapter(childAdapter);
    }
}

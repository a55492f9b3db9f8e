/*
 * Advanced search form for followed people. The "type" extra chooses the rows: 1 and 2 show name
 * and birth-date rows, 2 alone shows the collect-date rows, and 3 labels the ID row "证件号码". The
 * user's post decides whether the grid and collector rows exist at all. initView inflates the rows
 * from ViewStubs; for users who get the grid row it also starts loadGridTree, whose successful
 * reply fills the grid picker and gridIds through setGridTree. The done button copies the field
 * texts into a RESULT_OK result Intent and finishes. Reset clears the fields, and both date rows
 * share one date picker.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.data.UserInfoCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 关注人员高级搜索页面
 * 1-  户籍人口
 * 2-  流动人口
 * 3-  境外人口
 */
public class PeopleFocusFliterActivity extends BaseActivity implements View.OnClickListener {
    private View timeView;
    private View idCardView;
    private TabPickerView gridPicker;
    private TextView gridChooseText, cardNumText, nameText;
    private View nameView;
    public boolean isGridStaff = false;
    private View gridGroupView;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Holds entries of the form label, comma, code, as the done handler reads them. The list stays
     * empty until setGridTree runs, and while it is empty no dwdm extra is sent.
     */
    private List<String> gridIds = new ArrayList<>();
    private View collectorView;
    private View collectTimeView;
    private TextView collectorText;
    private TextView collectStartText;
    private TextView collectEndText;
    private int filterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. Type 0 takes the same paths as other values
        // outside 1 to 3: the "公民身份号码" label, with name, birth-date and collect rows hidden.
        filterType = intent.getIntExtra("type", 0);
        setContentView(R.layout.activity_people_focus_fliter);
        initHead();
        initView();
    }

    @Override
    public void initView() {
        gridPicker = new TabPickerView(context);
        if(!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr())){
            // Despite the name, true for posts other than 网格员: they get the grid and collector
            // rows, as 网格员 has no area choice (see PeopleBeVisitedFliterActivity).
            isGridStaff = UserInfoCache.getUserInfo().getPostStr().contains("网格员") == false;
        }
        ViewStub viewStub1 = (ViewStub) findViewById(R.id.viewStub1); // 所属网格
        ViewStub viewStub2 = (ViewStub) findViewById(R.id.viewStub2); // 证件号码
        ViewStub viewStub3 = (ViewStub) findViewById(R.id.viewStub3); // 姓名
        ViewStub viewStub4 = (ViewStub) findViewById(R.id.viewStub4); // 出生日期
        ViewStub viewStub5 = (ViewStub) findViewById(R.id.viewStub5); // 采集人
        ViewStub viewStub6 = (ViewStub) findViewById(R.id.viewStub6); // 采集日期
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);

        // Only this branch inflates viewStub1 and viewStub5. For other users, gridChooseText and
        // collectorText stay null, so done and reset touch them only when isGridStaff is true.
        if (isGridStaff) {
            gridGroupView = viewStub1.inflate();
            idCardView = viewStub2.inflate();
            ((TextView)gridGroupView.findViewById(R.id.itemTitle_choose)).setText("所属网格");

            gridChooseText = (TextView) gridGroupView.findViewById(R.id.itemContent_choose);
            gridChooseText.setOnClickListener(this);
            gridChooseText.setTag(gridChooseText);

            // 证件号码
            if (filterType == 3) { // 境外人员
                ((TextView) idCardView.findViewById(R.id.itemTitle_input)).setText("证件号码");
                cardNumText = (TextView) idCardView.findViewById(R.id.itemContent_input);
                cardNumText.setHint("请输入证件号码");
                cardNumText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                ((TextView) idCardView.findViewById(R.id.itemTitle_input)).setText("公民身份号码");
                cardNumText = (TextView) idCardView.findViewById(R.id.itemContent_input);
                cardNumText.setHint("请输入身份证号码");
                cardNumText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            nameView = viewStub3.inflate();
            timeView = viewStub4.inflate(); // 出生日期
            // The birth-date and collect-date rows share item ids, so each lookup is scoped to its
            // own inflated row rather than to the activity.
            startTimeText = (TextView) timeView.findViewById(R.id.itemContent_time_start);
            nameText = (TextView) nameView.findViewById(R.id.itemContent_input);
            endTimeText = (TextView) timeView.findViewById(R.id.itemContent_time_end);

            if(filterType == 2 || filterType == 1) { // 户籍人口、流动人口
                ((TextView)nameView.findViewById(R.id.itemTitle_input)).setText("姓名");
                nameText.setHint("请输入姓名");

                ((TextView)timeView.findViewById(R.id.itemTitle_time)).setText("出生日期"); // 设置出生日期选择
                startTimeText.setOnClickListener(this);
                endTimeText.setOnClickListener(this);
            } else {
                // Hidden rows are still inflated and their TextViews kept. The done handler
                // therefore reads them without a null check and sends whatever text they hold.
                nameView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
            }
            collectorView = viewStub5.inflate(); // 采集人
            collectTimeView = viewStub6.inflate(); // 采集日期
            collectorText = (TextView) collectorView.findViewById(R.id.itemContent_input);
            collectStartText = (TextView) collectTimeView.findViewById(R.id.itemContent_time_start);
            collectEndText = (TextView) collectTimeView.findViewById(R.id.itemContent_time_end);
            if (filterType == 2) {
                ((TextView)collectorView.findViewById(R.id.itemTitle_input)).setText("采集人");
                collectorText.setHint("请输入采集人姓名");
                ((TextView)collectTimeView.findViewById(R.id.itemTitle_time)).setText("采集日期"); // 设置采集日期选择
                collectStartText.setOnClickListener(this);
                collectEndText.setOnClickListener(this);
            } else { // 隐藏
                collectorView.setVisibility(View.GONE);
                collectTimeView.setVisibility(View.GONE);
            }
            // Called only here, so the grid list is fetched only for users who get the grid row.
            loadGridTree();
        } else {
            idCardView = viewStub2.inflate(); // 证件号

            cardNumText = (TextView) idCardView.findViewById(R.id.itemContent_input);
            if (filterType == 3) { // 境外人员
                ((TextView)idCardView.findViewById(R.id.itemTitle_input)).setText("证件号码");
                cardNumText.setHint("请输入证件号码");
                cardNumText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                ((TextView)idCardView.findViewById(R.id.itemTitle_input)).setText("公民身份号码");
                cardNumText.setHint("请输入身份证号码");
                cardNumText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            nameView = viewStub3.inflate();
            timeView = viewStub4.inflate(); // 出生日期

            nameText = (TextView) nameView.findViewById(R.id.itemContent_input);
            startTimeText = (TextView) timeView.findViewById(R.id.itemContent_time_start);
            endTimeText = (TextView) timeView.findViewById(R.id.itemContent_time_end);

            if(filterType == 2 || filterType == 1) {
                ((TextView)nameView.findViewById(R.id.itemTitle_input)).setText("姓名");
                nameText.setHint("请输入姓名");

                ((TextView)timeView.findViewById(R.id.itemTitle_time)).setText("出生日期"); // 设置出生日期选择
                startTimeText.setOnClickListener(this);
                endTimeText.setOnClickListener(this);
            } else {
                nameView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
            }

            collectTimeView = viewStub6.inflate(); // 采集日期
            collectStartText = (TextView) collectTimeView.findViewById(R.id.itemContent_time_start);
            collectEndText = (TextView) collectTimeView.findViewById(R.id.itemContent_time_end);
            if (filterType == 2) {
                ((TextView)collectTimeView.findViewById(R.id.itemTitle_time)).setText("采集日期"); // 设置采集日期选择
                collectStartText.setOnClickListener(this);
                collectEndText.setOnClickListener(this);
            } else { // 隐藏
                collectTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.done:
                Intent intent = new Intent();
                if (isGridStaff) {
                    // A grid entry matches on the chosen label plus a comma, so a label "A"
                    // matches "A,0102" but not "AB,0103". The text between the first and any
                    // second comma becomes "dwdm". Only the first match is used, and a label with
                    // no match adds no dwdm extra.
                    if(gridChooseText !=null && !gridChooseText.getText().toString().equals("")) {
                        for(String str : gridIds) {
                            if(str.startsWith(gridChooseText.getText().toString()+",")) {
                                intent.putExtra("dwdm",str.split(",")[1]);
                                break;
                            }
                        }
                    }
                    // These extras are added even when blank, so the receiver gets an empty string
                    // rather than a missing key.
                    intent.putExtra("name", nameText.getText().toString());
                    intent.putExtra("cardNum", cardNumText.getText().toString());
                    intent.putExtra("mStartTime", startTimeText.getText().toString());
                    intent.putExtra("mEndTime", endTimeText.getText().toString());
                    intent.putExtra("createStartDate", collectStartText.getText().toString());
                    intent.putExtra("createEndDate", collectEndText.getText().toString());
                    intent.putExtra("createUser", collectorText.getText().toString());
                } else {
                    intent.putExtra("name", nameText.getText().toString());
                    intent.putExtra("cardNum", cardNumText.getText().toString());
                    intent.putExtra("mStartTime", startTimeText.getText().toString());
                    intent.putExtra("mEndTime", endTimeText.getText().toString());
                    intent.putExtra("createStartDate", collectStartText.getText().toString());
                    intent.putExtra("createEndDate", collectEndText.getText().toString());
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.itemContent_choose:
                gridPicker.listener(gridChooseText).show();
                break;
            // Both date rows use the same start and end ids, so one case serves birth dates and
            // collect dates. The clicked view is the field that receives the picked date.
            case R.id.itemContent_time_end:
            case R.id.itemContent_time_start:
                showTimePickerView(v);
                break;
            case R.id.reset:
                // Mirrors the done branches, so the fields never inflated for non-grid users are
                // not touched.
                if (isGridStaff) {
                    gridChooseText.setText("");
                    cardNumText.setText("");
                    nameText.setText("");
                    startTimeText.setText("");
                    endTimeText.setText("");
                    collectorText.setText("");
                    collectStartText.setText("");
                    collectEndText.setText("");
                } else {
                    cardNumText.setText("");
                    nameText.setText("");
                    startTimeText.setText("");
                    endTimeText.setText("");
                    collectStartText.setText("");
                    collectEndText.setText("");
                }
                break;
        }
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("高级搜索");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showTimePickerView(View v) {
        final TextView target = (TextView) v;

        TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is written to both the text and the tag as year, month and day: four,
                // two and two digits joined by hyphens.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                target.setText(simpleDateFormat.format(date));
                target.setTag(simpleDateFormat.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false);
        TimePickerView timePicker = builder.build();
        // The picker opens on the current date, not on the date already in the field.
        timePicker.setDate(Calendar.getInstance());
        timePicker.show();
    }

    /**
     * Replaces the picker data and re-reads gridIds from the picker, so the done handler matches
     * against the latest tree.
     */
    public void setGridTree(List<PickerTree> list) {
        gridPicker.data(list);
        gridIds = gridPicker.getIds();
    }

    public void loadGridTree() {
        // The loading dialog opened here is closed on both the response and the error path.
        showMyDialog();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {

                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        closeMyDialog();
                        // Only a success code of "1" with a non-empty list changes the picker. Any
                        // other reply leaves the earlier picker data and gridIds in place.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> trees = response.getData();
                            if (null != trees && !trees.isEmpty()) {
                                setGridTree(trees);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the message is only logged and the form stays open.
                        Logger.error(e.getMessage());
                        closeMyDialog();
                    }
                });
    }
}

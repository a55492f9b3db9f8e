/*
 * Filter screen for the cancelled-focus list. The user picks a grid from a tab picker, a person
 * type from a popup list and fills optional text fields, and Submit returns them as extras in an
 * OK result before finishing. The grid picker data and the person-type options come in from
 * outside through setGridData and setPersonTypes, and the popup and picker have nothing to show
 * until then. The chosen person type's value is kept in the text view's tag, and the grid id is
 * resolved only at submit time by matching the shown grid name against the picker's id strings.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.PersonType;
import com.elrerel.grid.data.UserInfoCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnfocusPeopleFliterActivity extends BaseActivity implements View.OnClickListener {
    private TextView gridView;
    private Button submitButton;
    private Button cancelButton;
    private LinearLayout rootLayout;
    private TextView peopleView;
    private TextView personTypeView;
    private TextView peopleNameView;
    private TextView cardNumView;
    private TextView cardNumLabel;
    private TextView startDateView;
    private TextView endDateView;
    private TextView itemTitleView;
    private TextView gridNameView;


    /**
     * Grid id returned as "gId". It is filled at submit from gridIds and cleared by Cancel, so it
     * stays null if neither has run.
     */
    private String gridId;
    private PopupWindow popupWindow;
    /**
     * Picker id strings, each read as a name, a comma and an id; Submit matches the shown grid
     * name against them.
     */
    private List<String> gridIds = new ArrayList<>();
    private TabPickerView pickerView;
    /**
     * Options for the person-type popup; a tapped list position indexes straight into this list.
     */
    private List<PersonType.PersonTypeBean> personTypes = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with LifecycleDispatcher under the named presenter class before
        // onCreate runs.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.UnfocusPeopleFliterActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfocus_people_fliter);
        initHead();
        // initView needs the layout set just above, or every findViewById would return null.
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {

        rootLayout = (LinearLayout) findViewById(R.id.rootView);
        gridNameView = (TextView) findViewById(R.id.grid_name);
        gridView = (TextView) findViewById(R.id.grid);
        cardNumLabel = (TextView) findViewById(R.id.tv_card_num_name);
        cardNumView = (TextView) findViewById(R.id.tv_card_num);
        peopleNameView = (TextView) findViewById(R.id.tv_people_name);
        peopleView = (TextView) findViewById(R.id.tv_people);
        itemTitleView = (TextView) findViewById(R.id.itemTitle_choose);
        startDateView = (TextView) findViewById(R.id.tv_startDate);
        endDateView = (TextView) findViewById(R.id.tv_endDate);
        personTypeView = (TextView) findViewById(R.id.tv_person_type);
        cancelButton = (Button) findViewById(R.id.cancel);
        submitButton = (Button) findViewById(R.id.submit);
        pickerView = new TabPickerView(context);

        personTypeView = (TextView) findViewById(R.id.tv_person_type);
        gridNameView = (TextView) findViewById(R.id.grid_name);
        gridView = (TextView) findViewById(R.id.grid);
        gridView.setOnClickListener(this);
        // The user's post first decides the grid row's visibility, but the removeGrid check right
        // after sets it again either way. A caller that does not pass removeGrid, such as the
        // cancelled-focus list, always gets the grid row.
        if (TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()) || !UserInfoCache.getUserInfo().getPostStr().equals("网格员")) {
            gridNameView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridNameView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra("removeGrid", false)) {
            gridNameView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            gridNameView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }

        // The date range layout and the choose title are hidden on this screen.
        findViewById(R.id.layout_data).setVisibility(View.GONE);
        itemTitleView.setVisibility(View.GONE);

        personTypeView.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One listener serves the grid, person type, cancel, submit and both date views, told
        // apart by view id.
        switch (v.getId()) {
            case R.id.grid:
                // The picker writes the chosen grid's name into gridView; Submit turns it back
                // into an id.
                pickerView.listener(gridView).show();
                break;
            case R.id.tv_person_type:
                showPersonTypePopup("请选择人员类型");
                break;

            // Cancel resets the choices but keeps the screen open, so Submit is still needed to
            // send the cleared values back. The person type tag is set to an empty string so
            // Submit returns an empty type, not the old one.
            case R.id.cancel:
                gridId = "";
                gridView.setText("");
                personTypeView.setText("");
                personTypeView.setTag("");
                cardNumView.setText("");
                peopleView.setText("");
                startDateView.setText("");
                endDateView.setText("");
                break;
            // The grid id is taken from the first picker entry that starts with the shown name
            // plus a comma, as the part after that comma. For example, the text "A" matches "A,17"
            // and gives "17", but does not match "AB,18". If no entry matches, gridId keeps its
            // previous value.
            case R.id.submit:
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(gridView.getText().toString())) {
                    for (String str : gridIds) {
                        if (str.startsWith(gridView.getText().toString() + ",")) {
                            gridId = str.split(",")[1];
                            break;
                        }
                    }
                }
                intent.putExtra("gId", gridId);
                // The tag holds the value of the chosen type, not its display text; it is null if
                // no type was ever picked.
                intent.putExtra("personType", (String) personTypeView.getTag());
                intent.putExtra("startDate", startDateView.getText().toString());
                intent.putExtra("endDate", endDateView.getText().toString());
                // The name comes from peopleView and the ID card from cardNumView; the list screen
                // reads them as "peopleName" and "idCard".
                intent.putExtra("peopleName", peopleView.getText().toString());
                intent.putExtra("idCard", cardNumView.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_startDate:
                showTimePickerView(startDateView);
                break;
            case R.id.tv_endDate:
                showTimePickerView(endDateView);
                break;
        }
    }

    public void setGridData(List<PickerTree> listData) {
        // Loads the picker tree, then caches the ids it exposes, which Submit needs to map the
        // chosen grid name back to an id.
        pickerView.data(listData);
        this.gridIds = pickerView.getIds();
    }

    public void setPersonTypes(List<PersonType.PersonTypeBean> personTypes) {
        // Replaces the option list used the next time the popup is built.
        this.personTypes = personTypes;
    }


    /**
     * Acts as a toggle: when the popup is already showing, this call only closes it. Otherwise it
     * builds a new popup three quarters of the screen width wide and as tall as the screen is wide
     * (1080 pixels gives 810 by 1080), and dims the window to half alpha.
     */
    private void showPersonTypePopup(String title) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // 引入窗口配置文件
        View popupWindows = inflater.inflate(R.layout.pop_people, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕的宽度
        popupWindow = new PopupWindow(popupWindows, width - width / 4, width);
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView titleTextView = (TextView) popupWindows.findViewById(R.id.title);
        ((ImageButton) popupWindows.findViewById(R.id.event_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        titleTextView.setText(title);
        ListView listView = popupWindows.findViewById(R.id.grid_listView);
        // Rows show each option's text; its value is only read when a row is tapped.
        listView.setAdapter(new ItemAdapter<PersonType.PersonTypeBean>(this, personTypes, R.layout.text_view) {
            @Override
            public void convert(ViewHolder viewHolder, PersonType.PersonTypeBean personType, int position) {
                TextView textView = (TextView) viewHolder.getItemView();
                textView.setText(personType.getText());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text goes to the view and the value to its tag, which Submit returns as
                // personType.
                PersonType.PersonTypeBean personType = personTypes.get(position);
                personTypeView.setText(personType.getText());
                personTypeView.setTag(personType.getValue());
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores full alpha on every close path: the close button, an item tap or a touch
        // outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

    }


    /**
     * Shows a cyclic year-month-day picker that starts at the current date. The chosen date is
     * written to the view as text and as tag, both in yyyy-MM-dd form, and Submit returns the
     * text.
     */
    public void showTimePickerView(View view) {// 弹出日期时间选择器
        final TextView textView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String textString = formatDate(date);
                textView.setText(textString);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                textView.setTag(df.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();

        pvTime.setDate(Calendar.getInstance());// 初始选中当前时间
        pvTime.show();
    }

    public String formatDate(Date date) {
        // A new formatter is made on each call; month and day are zero-padded and the device's
        // default time zone is used.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
}

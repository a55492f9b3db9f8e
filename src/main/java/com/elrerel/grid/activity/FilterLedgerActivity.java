/*
 * Collects ledger filter criteria on a form and returns them to the calling screen as result
 * extras. Department and keyword choices each come from a network request, and the response opens
 * a centered popup list. The four date fields are filled from a year-month-day picker. Both popups
 * share the single popupWindow field, so a tap while either one is showing only closes it.
 * Pressing done reads the visible texts into the string fields and finishes with RESULT_OK, while
 * reset clears both the fields and the views; the ledgerId extra read at creation is sent with the
 * keyword request.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class FilterLedgerActivity extends BaseActivity implements View.OnClickListener {

    private TextView departmentView;
    private TextView keywordView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView createStartTimeView;
    private TextView createEndTimeView;
    private EditText personEdit;
    private Button resetButton;
    private Button doneButton;
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * One instance formats every picker result as a four-digit year, two-digit month and two-digit
     * day joined by hyphens, and that text is what the result extras carry.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Overwritten in onCreate by getStringExtra, which yields null when the caller put no
     * "ledgerId" extra.
     */
    private String ledgerId = "";
    /**
     * Holds the chosen department's value rather than its display text, and is set only from the
     * department popup, which is why done does not read it back from departmentView.
     */
    private String ledgerDept = "";
    private String ledgerKeyword = "";
    private String ledgerDateStart = "";
    private String ledgerDateEnd = "";
    private String createDateStart = "";
    private String createDateEnd = "";
    private String personOrFile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_ledger);
        initHead();
        initView();
        // Runs after initView, but the id is needed only later, when the keyword field is tapped.
        loadLedgerId();
    }

    private void loadLedgerId() {
        ledgerId = getIntent().getStringExtra("ledgerId");
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        rootView = this.findViewById(android.R.id.content);
        departmentView = (TextView) this.findViewById(R.id.tv_department);
        departmentView.setOnClickListener(this);
        keywordView = (TextView) this.findViewById(R.id.tv_keyword);
        keywordView.setOnClickListener(this);
        startTimeView = (TextView) this.findViewById(R.id.tv_start_time);
        startTimeView.setOnClickListener(this);
        endTimeView = (TextView) this.findViewById(R.id.tv_end_time);
        endTimeView.setOnClickListener(this);
        createStartTimeView = (TextView) this.findViewById(R.id.tv_create_start_time);
        createStartTimeView.setOnClickListener(this);
        createEndTimeView = (TextView) this.findViewById(R.id.tv_create_end_time);
        createEndTimeView.setOnClickListener(this);
        personEdit = (EditText) this.findViewById(R.id.ed_person);
        resetButton = (Button) this.findViewById(R.id.bt_reset);
        resetButton.setOnClickListener(this);
        doneButton = (Button) this.findViewById(R.id.bt_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in initView is routed by its id; the department and
        // keyword taps go through the network before any popup appears.
        switch (v.getId()) {
            case R.id.tv_department:
                loadDepartments();
                break;
            case R.id.tv_keyword:
                loadKeywords(ledgerId);
                break;
            case R.id.tv_start_time:
                showTimePickerView(startTimeView);
                break;
            case R.id.tv_end_time:
                showTimePickerView(endTimeView);
                break;
            case R.id.tv_create_start_time:
                showTimePickerView(createStartTimeView);
                break;
            case R.id.tv_create_end_time:
                showTimePickerView(createEndTimeView);
                break;
            case R.id.bt_done:
                // Texts are read from the views at this moment, so the joined keywords from the
                // popup and the dates from the picker are captured as currently shown.
                ledgerKeyword = StringUtils.nullToEmpty(keywordView.getText().toString());
                ledgerDateStart = StringUtils.nullToEmpty(startTimeView.getText().toString());
                ledgerDateEnd = StringUtils.nullToEmpty(endTimeView.getText().toString());
                createDateStart = StringUtils.nullToEmpty(createStartTimeView.getText().toString());
                createDateEnd = StringUtils.nullToEmpty(createEndTimeView.getText().toString());
                personOrFile = StringUtils.nullToEmpty(personEdit.getText().toString());
                // The date keys end in s and e for the start and end of each range, and the
                // receiving screen must read these exact names.
                Intent intent = new Intent();
                intent.putExtra("ledgerDept", ledgerDept);
                intent.putExtra("ledgerKeyword", ledgerKeyword);
                intent.putExtra("ledgerDates", ledgerDateStart);
                intent.putExtra("ledgerDatee", ledgerDateEnd);
                intent.putExtra("createDates", createDateStart);
                intent.putExtra("createDatee", createDateEnd);
                intent.putExtra("personOrFile", personOrFile);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bt_reset:
                // Reset clears the state and the form but leaves the screen open and sets no
                // result.
                ledgerDept = "";
                ledgerKeyword = "";
                ledgerDateStart = "";
                ledgerDateEnd = "";
                createDateStart = "";
                createDateEnd = "";
                personOrFile = "";

                departmentView.setText("");
                keywordView.setText("");
                startTimeView.setText("");
                endTimeView.setText("");
                createStartTimeView.setText("");
                createEndTimeView.setText("");
                personEdit.setText("");
                break;
        }
    }


    private void loadDepartments() {
        // The progress dialog is closed in both onResponse and onError, so it comes down whether
        // the request succeeds or fails.
        showMyDialog();
        OkHttpUtils.get().url("https://service.example:8443/app/system/queryDomains?").addParams("domainNames", "ledgerDept")
                .build().execute(new Callback<DomainName>() {
            @Override
            public void onResponse(DomainName response, int id) {
                closeMyDialog();
                // Only a success flag of "1" opens the popup; any other reply just closes the
                // dialog. The data map is keyed by the domain name that was requested, here
                // "ledgerDept".
                if (response != null && TextUtils.equals(response.getSuccess(), "1")) {
                    List<DomainName.Item> departments = response.getData().get("ledgerDept");
                    showDepartmentPopup(departments);
                }
            }

            @Override
            public DomainName parseNetworkResponse(Response response, int id) throws Exception {
                // Runs before onResponse and turns the raw body into a DomainName through the
                // shared JSON helper.
                String res = response.body().string();
                return JsonUtil.getInstance().fromJson(res, DomainName.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                closeMyDialog();
            }
        });
    }

    private void loadKeywords(String ledgerId) {
        showMyDialog();
        // The ledger id read at creation is passed as the query parameter that selects which
        // ledger's keywords come back.
        OkHttpUtils.get().addParams("ledgerId", ledgerId).url("https://service.example:8443/app/ledger/ledgerCatalog/keyword")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                closeMyDialog();
                // An empty body ends here, after the dialog is already closed, and no popup
                // appears.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    if (TextUtils.equals(object.optString("success"), "1")) {
                        // The data field is taken as text and parsed again with a TypeToken so
                        // Gson produces a List of String rather than raw objects.
                        String datas = object.optString("data");
                        List<String> keywords = JsonUtil.getInstance().fromJson(datas,
                                new TypeToken<List<String>>() {
                                }.getType());
                        showKeywordPopup(keywords);
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, so the user sees the dialog close with no
                    // popup.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                closeMyDialog();
            }
        });
    }


    // A tap while the popup is showing closes it instead of opening a new one
    private void showDepartmentPopup(final List<DomainName.Item> departments) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            // The popup is three quarters of the screen width wide and as tall as the screen
            // width; with integer division a 1080-pixel width gives 1080 - 270 = 810 wide and 1080
            // tall.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(view, (width - width / 4), width);
            final View close = view.findViewById(R.id.event_close);
            // The window is dimmed to half alpha here, and the dismiss listener set below restores
            // it, so every way of closing the popup undims the screen.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            final TextView title = (TextView) view.findViewById(R.id.title);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        // Clearing the field lets the next tap take the else branch and build a
                        // fresh popup.
                        popupWindow = null;
                    }
                }
            });
            title.setText("选择");
            ListView selectListView = (ListView) view.findViewById(R.id.grid_listView);
            selectListView.setAdapter(new ItemAdapter<DomainName.Item>(this, departments, R.layout.text_view) {

                @Override
                public void convert(ViewHolder holder, DomainName.Item item, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(item.getText());
                }
            });
            selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list has no header, so the clicked position indexes departments
                    // directly.
                    DomainName.Item selectItem = departments.get(position);
                    departmentView.setText(selectItem.getText());
                    // The display text goes to the form and the value goes into the result, which
                    // keeps the two apart.
                    ledgerDept = selectItem.getValue();
                    popupWindow.dismiss();
                }
            });
            // A background drawable is set together with outside touch so that a tap outside the
            // popup dismisses it, which also fires the alpha restore.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            // The popup is anchored to the content root captured in initView and centered with no
            // offset.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }


    private void showKeywordPopup(final List<String> keywords) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(view, (width - width / 4), width);
            final TextView sure = (TextView) view.findViewById(R.id.sure);
            // The confirm button is shown only in this popup, because multiple selection needs an
            // explicit finish.
            sure.setVisibility(View.VISIBLE);
            final View close = view.findViewById(R.id.event_close);
            final ListView keywordListView = (ListView) view.findViewById(R.id.grid_listView);
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            final TextView title = (TextView) view.findViewById(R.id.title);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            // Checked rows are collected only on confirm; closing by the close view or an outside
            // tap leaves keywordView unchanged.
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Join the checked keywords with commas
                    String keydatas = "";
                    // For keywords A, B and C with B and C checked, the loop builds "B,C," and the
                    // trim below gives "B,C". With nothing checked the string stays empty and the
                    // keyword field is cleared.
                    for (int i = 0; i < keywords.size(); i++) {
                        // The checked-positions array reports false for any position never
                        // checked, so unchecked rows are skipped.
                        if (keywordListView.getCheckedItemPositions().get(i)) {
                            keydatas += keywords.get(i) + ",";
                        }
                    }
                    if (!keydatas.equals("")) {
                        keydatas = keydatas.substring(0, keydatas.length() - 1);
                    }
                    keywordView.setText(keydatas);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            title.setText("选择");
            // Multiple-choice mode lets checks build up across taps, and the built-in
            // multiple-choice row layout shows them.
            keywordListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_multiple_choice);
            keywordListView.setAdapter(adapter);
            // Items are added after the adapter is attached, and notifyDataSetChanged makes the
            // list draw them.
            adapter.addAll(keywords);
            adapter.notifyDataSetChanged();
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    public void showTimePickerView(View view) {
        final TextView timeView = (TextView) view;
        // The picked date is formatted and written into the tapped view; done later reads it back
        // from there.
        TimePickerView picker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateTime = dateFormat.format(date);
                timeView.setText(dateTime);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消")
                .setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setSubmitColor(0xFF000000).setCancelColor(0xFF000000).setTextColorCenter(0XFFFF0000)
                .setTextColorOut(0xFF888888).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        // The picker always opens on the current date, not on the date already shown in the field.
        picker.setDate(Calendar.getInstance());
        picker.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a popup that is still open from outliving the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

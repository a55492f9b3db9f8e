/*
 * Runs a form screen that creates a work ledger entry under the ledger book and catalog whose ids
 * and names arrive in the launching intent. The user picks the department from a popup filled by a
 * domain query, picks keywords in a multi-select popup loaded for the current ledger id, and sets
 * the time with a picker. The header save button validates the fields in a fixed order, builds a
 * LedgerReq and hands it, with the photo picker's selected paths, to FileUploader. FileUploader
 * serializes the request together with the uploaded file URLs; on a "1" success reply the screen
 * returns RESULT_OK and finishes. Both popups share the single popupWindow field, so only one is
 * tracked at a time.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.LedgerReq;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 新增工作台帐
 */
public class CreateLedgerActivity extends BaseActivity {

    /**
     * Turns the Date picked in the time picker into the text shown in timeView; saveLedger later
     * sends that text unchanged as the ledger date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled once from the intent in fillFromIntent; sent in the request and also used as the
     * query parameter when loading keywords.
     */
    private String ledgerId;
    private String ledgerName;
    private String catalogId;
    private String catalogName;

    /**
     * The activity's root content view, used as the anchor both popups are centered on.
     */
    private View contentView;
    /**
     * Its selected paths become the image list passed to the uploader on save.
     */
    private PhotoPickerFragment pickPhotoFragment;
    private TextView ledgerBookView;
    private TextView catalogView;
    private TextView departmentView;
    private EditText nameEdit;
    private TextView timeView;
    private TextView personView;
    private TextView keywordView;
    private EditText contentEdit;

    /**
     * Holds whichever popup (department or keyword) was shown last; it is set to null when the
     * close or confirm buttons dismiss it, but not when an item click or an outside touch
     * dismisses it.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ledger);

        // Views must be looked up in initView before fillFromIntent, because fillFromIntent writes
        // the ledger and catalog names straight into them.
        initHead();
        initView();
        fillFromIntent();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("新增工作台账");
        getCenterTextView().setTextColor(Color.WHITE);

        Button rightBtn = getRightButton1();
        rightBtn.setText("保存");
        rightBtn.setTextSize(14);
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        // Saving is started only from this header button; saveLedger decides whether anything is
        // actually sent.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLedger();
            }
        });
    }

    @Override
    protected void initView() {
        contentView = findViewById(android.R.id.content);
        FragmentManager fm = getSupportFragmentManager();
        // Looks the fragment up by tag first, so a fragment restored after the activity is
        // recreated is reused instead of a second one being added to the same container.
        pickPhotoFragment = (PhotoPickerFragment) fm.findFragmentByTag("pickPhotoVideoFragment");
        if (pickPhotoFragment == null) {
            pickPhotoFragment = PhotoPickerFragment.newInstance(4, 3);
            if (!pickPhotoFragment.isAdded()) {
                // commitAllowingStateLoss lets the add go through even if the activity state has
                // already been saved, at the cost of the transaction possibly not being restored.
                fm.beginTransaction().add(R.id.ll_pick_photo, pickPhotoFragment, "pickPhotoVideoFragment").commitAllowingStateLoss();
            }
        }

        ledgerBookView = (TextView) findViewById(R.id.tv_ledger_book);
        catalogView = (TextView) findViewById(R.id.tv_ledger_catalog);
        departmentView = (TextView) findViewById(R.id.tv_department);
        nameEdit = (EditText) findViewById(R.id.ed_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        personView = (TextView) findViewById(R.id.ed_person);
        keywordView = (TextView) findViewById(R.id.tv_keyword);
        contentEdit = (EditText) findViewById(R.id.ed_content);
    }

    /**
     * Missing extras come back as null and show as empty text, so saveLedger then stops at its
     * first or second check with the field's hint as the toast.
     */
    private void fillFromIntent() {
        ledgerId = getIntent().getStringExtra("ledgerId");
        ledgerName = getIntent().getStringExtra("ledgerName");
        catalogId = getIntent().getStringExtra("catalogId");
        catalogName = getIntent().getStringExtra("catalogName");

        ledgerBookView.setText(ledgerName);
        catalogView.setText(catalogName);
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast (the field's hint, or a
     * length-limit message) and returns before any request is built. Limits are 50 characters for
     * participants/file number, 100 for the name and 1000 for the main content; for example a
     * 101-character name is rejected at the name check even though every earlier field passed.
     */
    private void saveLedger() {
        if (TextUtils.isEmpty(ledgerBookView.getText().toString())) {
            ToastUtil2.showToast(context, ledgerBookView.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(catalogView.getText().toString())) {
            ToastUtil2.showToast(context, catalogView.getHint().toString());
            return;
        }
        // Passes when either the text or the tag is set; the department popup sets both together,
        // the tag holding the selected item's value.
        if (TextUtils.isEmpty(departmentView.getText().toString()) && departmentView.getTag() == null) {
            ToastUtil2.showToast(context, departmentView.getHint().toString());
            return;
        }
        // The participants field is optional, so its length is only checked when it has text.
        if (!TextUtils.isEmpty(personView.getText().toString())) {
            if (personView.getText().toString().length() > 50) {
                ToastUtil2.showToast(context, "参与人员/文件号不能超过50");
                return;
            }
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil2.showToast(context, nameEdit.getHint().toString());
            return;
        }
        if (nameEdit.getText().toString().length() > 100) {
            ToastUtil2.showToast(context, "名称不能超过100");
            return;
        }
        if (TextUtils.isEmpty(timeView.getText().toString())) {
            ToastUtil2.showToast(context, timeView.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(keywordView.getText().toString())) {
            ToastUtil2.showToast(context, keywordView.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil2.showToast(context, contentEdit.getHint().toString());
            return;
        }

        if (contentEdit.getText().toString().length() > 1000) {
            ToastUtil2.showToast(context, "主要内容不能超过1000");
            return;
        }


        LedgerReq ledger = new LedgerReq();
        ledger.setLedgerId(ledgerId);

        ledger.setLedgerName(ledgerName);

        ledger.setCatalogId(catalogId);
        // The department is sent as the tag value chosen in the popup, not as the displayed text.
        ledger.setLedgerDept(departmentView.getTag().toString());

        // This second setLedgerName replaces the intent's ledger name, so the request carries the
        // typed name.
        ledger.setLedgerName(nameEdit.getText().toString());
        // The date goes out exactly as formatted by dateFormat in the time picker callback.
        ledger.setLedgerDate(timeView.getText().toString());

        ledger.setPersonOrFile(personView.getText().toString());
        // The keyword text is the comma-joined selection built by the keyword popup's confirm
        // button.
        ledger.setLedgerKeyword(keywordView.getText().toString());

        ledger.setMainContent(contentEdit.getText().toString());


        // 上传附件
        ArrayList<String> imges = pickPhotoFragment.getSelectedPaths();
        // Video, cover and audio lists are left null, so submitLedger's null guards skip them and
        // only images are uploaded.
        ArrayList<String> videos = null;
        ArrayList<String> videoCovers = null;
        ArrayList<String> audio = null;

        submitLedger(ledger, imges, videos, videoCovers, audio);

    }

    /**
     * Dispatches taps by view id: department and keyword fields fetch their choices from the
     * server before showing a popup, while the time field opens the picker directly.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_department:
                // 部门选择
                loadDepartments();
                break;
            case R.id.tv_keyword:
                // 关键字选择
                loadKeywords(ledgerId);
                break;
            case R.id.tv_time:
                // 时间选择
                showTimePickerView(timeView);
                break;
        }
    }

    /**
     * Shows the progress dialog, then configures a FileUploader with the endpoint, a serializer
     * and a result callback; the dialog is closed in both onError and onResponse. The serializer
     * receives the uploaded file URLs, wraps them in a FileBean's add list, stores that bean's
     * JSON as the ledger's files string and returns the whole ledger as JSON, so the files value
     * is a JSON string nested inside the ledger JSON.
     */
    private void submitLedger(final LedgerReq ledger, ArrayList<String> images, ArrayList<String> videos, ArrayList<String> videoCovers, ArrayList<String> audio) {
        showMyDialog();

        FileUploader.UploadBuilder builder = new FileUploader.UploadBuilder("https://api.example:8443/zhzlApp/ledger/ledgerInfo/createLedger",
                new FileUploader.JsonSerializer() {
                    @Override
                    public String serialize(List<String> urls) {
                        String data = "";
                        // If ledger were null the serializer would return an empty string.
                        if (ledger != null) {
                            LedgerReq.FileBean fileBean = new LedgerReq.FileBean();
                            // The URLs passed to serialize go under the file bean's add list.
                            fileBean.setAdd(urls);

                            ledger.setFiles(JsonUtil.getInstance().toJson(fileBean));
                            data = JsonUtil.getInstance().toJson(ledger);
                        }
                        return data;
                    }
                }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                closeMyDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                boolean success = false;
                // Success only when the body parses and its "success" field reads "1"; an empty
                // body, unparseable JSON or any other value falls through to the failure toast.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String success1 = object.optString("success");
                        object.optString("errMsg");

                        success = TextUtils.equals(success1, "1");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                closeMyDialog();
                if (success) {
                    ToastUtil2.showToast(context, "新增成功");
                    Intent intent = new Intent();
                    // On success the starting activity receives RESULT_OK with an empty intent and
                    // this screen closes.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil2.showToast(context, "新增失败");
                }
            }
        });
        // Images are always handed over; the video and audio guards below only add those lists
        // when their first entry is present.
        builder.setImagePaths(images);

        if (videos != null && videos.size() > 0 && videos.get(0) != null) {
            builder.setVideoPaths(videos, videoCovers);
        }
        if (audio != null && audio.size() > 0 && audio.get(0) != null && !TextUtils.isEmpty(audio.get(0))) {
            builder.setAudioPaths(audio);
        }
        // Nothing is uploaded until build().start() runs, so all paths must be set before this
        // call.
        builder.build().start();
    }

    /**
     * Fetches department choices with domainNames=ledgerDept; the body is parsed into DomainName
     * inside parseNetworkResponse, so onResponse receives the typed object. A failure only closes
     * the dialog and prints the trace.
     */
    private void loadDepartments() {
        showMyDialog();
        OkHttpUtils
                .get()
                .url("https://api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "ledgerDept")
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback<DomainName>() {
                    @Override
                    public DomainName parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    @Override
                    public void onResponse(DomainName response, int id) {
                        closeMyDialog();

                        // The popup opens only for a "1" success, using the list stored under the
                        // "ledgerDept" key of the data map.
                        if (response != null && TextUtils.equals(response.getSuccess(), "1")) {
                            List<DomainName.Item> list = response.getData().get("ledgerDept");

                            showDepartmentPopup(list);
                        }

                    }
                });
    }

    /**
     * Fetches keywords for the given ledger id; the reply's "data" field is a JSON array of
     * strings parsed through a TypeToken into a List<String>. On error, a non-"1" success or a
     * parse failure no popup appears, and only the dialog is closed.
     */
    private void loadKeywords(String ledgerId) {
        showMyDialog();

        OkHttpUtils.get().addParams("ledgerId", ledgerId).url("https://api.example:8443/zhzlApp/ledger/ledgerCatalog/keyword").build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        closeMyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        closeMyDialog();

                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String success = object.optString("success");
                                if (TextUtils.equals(success, "1")) {
                                    String data = object.optString("data");
                                    List<String> imageUrls = JsonUtil.getInstance().fromJson(data, new TypeToken<List<String>>() {
                                    }.getType());

                                    showKeywordPopup(imageUrls);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Acts as a toggle: if a popup is already showing, this call just dismisses it and returns.
     * Otherwise it sizes the new popup at three quarters of the display width wide and a full
     * display width tall; on a 1080-pixel-wide display that is 810 by 1080.
     */
    private void showDepartmentPopup(final List<DomainName.Item> items) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);    //自定义布局
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(popupView,
                width - width / 4, width);    //宽高
        View event_close = popupView.findViewById(R.id.event_close);
        // Dims the activity window to half opacity; the dismiss listener below restores full
        // opacity, so the window is undimmed however the popup closes.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView titleView = (TextView) popupView.findViewById(R.id.title);
        event_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        titleView.setText("选择");

        ListView list = (ListView) popupView.findViewById(R.id.grid_listView);
        ItemAdapter adapter = new ItemAdapter<DomainName.Item>(this, items, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, DomainName.Item s, int position) {
                TextView textView = holder.findView(R.id.text);
                textView.setText(s.getText());
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Text goes to the field for display and the item's value goes into the tag, which
                // is what saveLedger sends as the department.
                DomainName.Item s = items.get(position);
                departmentView.setText(s.getText());
                departmentView.setTag(s.getValue());
                // Dismissing here leaves popupWindow non-null but no longer showing, so the next
                // call's isShowing check fails and a fresh popup is built.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1.0f);
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the same popup layout as the department popup but with a multiple-choice list and a
     * visible confirm button; the same toggle rule applies if a popup is already showing.
     */
    private void showKeywordPopup(final List<String> items) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);    //自定义布局
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(popupView,
                width - width / 4, width);    //宽高
        TextView tvSure = (TextView) popupView.findViewById(R.id.sure);
        tvSure.setVisibility(View.VISIBLE);
        View event_close = popupView.findViewById(R.id.event_close);
        final ListView list = (ListView) popupView.findViewById(R.id.grid_listView);
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView titleView = (TextView) popupView.findViewById(R.id.title);
        event_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = "";

                // Joins the checked items with commas and then drops the trailing comma; for
                // example, items A, B, C with positions 0 and 2 checked give "A,C," and then
                // "A,C". With nothing checked the result is empty, and saveLedger then stops at
                // the keyword check.
                for (int i = 0; i < items.size(); i++) {
                    // The list has no header, so checked positions line up one to one with indexes
                    // in items.
                    boolean checked = list.getCheckedItemPositions().get(i);
                    if (checked) {
                        keywords += items.get(i) + ",";
                    }
                }
                if (!keywords.equals("")) {
                    int len = keywords.length();
                    keywords = keywords.substring(0, len - 1);
                }

                keywordView.setText(keywords);

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        titleView.setText("选择");

        // Multiple choice mode makes the list keep the checked state that the confirm button
        // reads.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1.0f);
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * The passed view must be a TextView because of the cast; the picker starts at the current
     * time and writes the formatted selection into that view when the user confirms.
     */
    public void showTimePickerView(View v) {
        final TextView tv = (TextView) v;

        Calendar calendar = Calendar.getInstance();

        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String text = dateFormat.format(date);
                tv.setText(text);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20)
                .setOutSideCancelable(true).isCyclic(true).setSubmitColor(0xFF000000).setCancelColor(0xFF000000).setTextColorCenter(0xFFFF0000).setTextColorOut(0xFF888888).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        pvTime.setDate(calendar);
        pvTime.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (popupWindow != null && popupWindow.isShowing()) {
            // Dismisses a still-showing popup so it is not left attached to the destroyed
            // activity's window.
            popupWindow.dismiss();
        }
    }
}

/*
 * Screen for adding or editing one visit record, holding a place, a host name and a visitor count.
 * The static launchers put a "type" extra (0 new, 1 edit) and, for editing, an "id" extra into the
 * intent. onCreate reads them, then titles the page, binds the inputs and prefills them. New mode
 * fills the place from the user's department; edit mode fills all fields from the detail endpoint.
 * Saving validates the inputs and posts JSON to the insert or update endpoint. Each request opens
 * the progress dialog first, and both callbacks close it.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.HouseHold;
import com.elrerel.grid.data.UserInfoCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class AddNetworkVisitActivity extends BaseActivity {

    private EditText placeInput;
    private EditText nameInput;
    private EditText countInput;
    private TextView peopleView;
    /**
     * Chooses the title, the save target and which prefill request runs; values other than 0 or 1
     * leave the title unset and make save do nothing.
     */
    private int type = 0;//0:新增，1：编辑

    /**
     * Becomes null when the activity is started through launch(), since no "id" extra is put; only
     * edit mode reads it.
     */
    String householdId="";//住户id

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, AddNetworkVisitActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Pass type 1 here for editing; launch() carries no id, so edit mode started through it sends
     * no usable id.
     */
    public static void launchWithId(Context context, String id,int type) {
        Intent intent = new Intent(context, AddNetworkVisitActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_newwork_visit);
        // Must run first, because initHead and loadData both branch on type.
        readIntent();
        initHead();
        // Views must be bound before loadData, which writes into peopleView and placeInput.
        initView();
        loadData();

    }

    private void readIntent(){
        type = getIntent().getIntExtra("type", 0);
        householdId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        // Uses the type already read from the intent, so the title matches the save action wired
        // below.
        if (type == 0) {
            getCenterTextView().setText("新增");
        } else if (type == 1) {
            getCenterTextView().setText("编辑");
        }
        Button buttonRight = getRightButton1();
        buttonRight.setText("保存");
        buttonRight.setTextColor(Color.WHITE);
        buttonRight.setBackgroundColor(Color.TRANSPARENT);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch happens on each click, and householdId is read at that moment rather
                // than captured earlier.
                if (type == 0) {
                    submitInsert();
                } else if (type == 1) {
                    submitUpdate(householdId);
                }

            }
        });
    }

    @Override
    protected void initView() {
        placeInput = (EditText) findViewById(R.id.ed_place);
        nameInput = (EditText) findViewById(R.id.ed_name);
        countInput = (EditText) findViewById(R.id.ed_num);
        peopleView = (TextView) findViewById(R.id.tv_people);
    }

    private void loadData() {
        if (type == 0) {
            // New records show the logged-in user as the visiting person; edit mode replaces this
            // with the record's createUser.
            peopleView.setText(UserInfoCache.getUserInfo().getUserName());
            loadUserDept();//加载用户部门
        } else if (type == 1) {
            loadDetail(householdId);//加载详情
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure, showing that field's hint as
     * the message. A value made only of spaces is not empty to TextUtils.isEmpty and passes.
     */
    private boolean validateInput(){
        if(TextUtils.isEmpty(placeInput.getText().toString())){
            ToastUtil2.show(AddNetworkVisitActivity.this,placeInput.getHint().toString());
            return false;
        }
        if(TextUtils.isEmpty(nameInput.getText().toString())){
            ToastUtil2.show(AddNetworkVisitActivity.this,nameInput.getHint().toString());
            return false;
        }
        if(TextUtils.isEmpty(countInput.getText().toString())){
            ToastUtil2.show(AddNetworkVisitActivity.this,countInput.getHint().toString());
            return false;
        }
        // Any leading zero is rejected, so "0" and "05" both fail while "50" passes.
        if(countInput.getText().toString().startsWith("0")){
            ToastUtil2.show(AddNetworkVisitActivity.this,"请输入大于0的走访人数");
            return false;
        }
        return true;

    }


    private void submitInsert() {
        if(!validateInput()){
            return;
        }
        // Opened only after validation passes, so a rejected form never shows the dialog.
        showMyDialog();
        JSONObject jsonObject = new JSONObject();
        // put failures are only printed, and the request is still sent with whatever keys were
        // added.
        try {
            jsonObject.put("hostAddress", placeInput.getText().toString());
            jsonObject.put("hostName", nameInput.getText().toString());
            // The count goes out as the raw text of the field, a JSON string, not a number.
            jsonObject.put("personCount", countInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://grid-api.example:8443/zhzlApp/plague/household/insert")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Without this the dialog stays open after a network failure, because
                        // handleResponse is never reached.
                        closeMyDialog();
                    }

                    public void handleResponse(String response, int id) {
                        closeMyDialog();
                        boolean isInsertSuc = false;
                        // Success is a plain substring test on the raw body, so only the exact
                        // text "success":1 with no spaces counts.
                        if (response.contains("\"success\":1")) {
                            isInsertSuc = true;
                        }
                        if (!isInsertSuc) {

                            try {
                                // If the body is not JSON this throws, the catch prints it, and
                                // the user sees no message.
                                JSONObject responseOBJ = new JSONObject(response);
                                // optString gives an empty string when errMsg is absent, and
                                // orDefault is handed "新增失败" as the fallback text.
                                String errMsg = responseOBJ.optString("errMsg");
                                ToastUtil2.show(context, StringUtils.orDefault(errMsg, "新增失败"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil2.show(context, "新增成功");
                            // Closes the form and returns to the screen that launched it.
                            finish();
                        }
                    }
                });

    }


    private void submitUpdate(String id) {
        if(!validateInput()){
            return;
        }
        showMyDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // The update endpoint identifies the record by this id, passed through
            // StringUtils.orEmpty since householdId may be null.
            jsonObject.put("id",StringUtils.orEmpty(id));
            jsonObject.put("hostAddress", placeInput.getText().toString());
            jsonObject.put("hostName", nameInput.getText().toString());
            jsonObject.put("personCount", countInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://grid-api.example:8443/zhzlApp/plague/household/update")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    // Same decision as the insert callback; only the failure fallback "保存失败" and
                    // the success text differ.
                    public void handleResponse(String response, int id) {
                        closeMyDialog();
                        boolean isInsertSuc = false;
                        if (response.contains("\"success\":1")) {
                            isInsertSuc = true;
                        }
                        if (!isInsertSuc) {
                            try {
                                JSONObject responseOBJ = new JSONObject(response);
                                String errMsg = responseOBJ.optString("errMsg");
                                ToastUtil2.show(context, StringUtils.orDefault(errMsg, "保存失败"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil2.show(context, "保存成功");
                            finish();
                        }
                    }
                });

    }

    /**
     * Fetches one record and, through ResponseCallBack, parses its data into HouseHold.RowsBean
     * before handleResponse sees it.
     */
    private void loadDetail(String id) {
        showMyDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", StringUtils.orEmpty(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://grid-api.example:8443/zhzlApp/plague/household/detail")
                .build()
                .execute(new ResponseCallBack<HouseHold.RowsBean>(HouseHold.RowsBean.class) {
                    @Override
                    public void onResponse(Response<HouseHold.RowsBean> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The parent callback handles the error first; the dialog is closed
                        // afterwards.
                        super.onError(call, e, id);
                        closeMyDialog();
                    }


                    public void handleResponse(Response<HouseHold.RowsBean> response, int id) {
                        closeMyDialog();
                        // When the response or its data is null, the fields keep their current
                        // empty text and no message is shown.
                        if (response != null && response.getData() != null) {
                            placeInput.setText(StringUtils.orEmpty(response.getData().getHostAddress()));
                            nameInput.setText(StringUtils.orEmpty(response.getData().getHostName()));
                            countInput.setText(StringUtils.orEmpty(response.getData().getPersonCount()));
                            // Shows who created the record, unlike new mode, which shows the
                            // current user.
                            peopleView.setText(StringUtils.orEmpty(response.getData().getCreateUser()));
                        }

                    }
                });


    }

    /**
     * Posts an empty body and, on success, copies the department name into the place field as a
     * default the user can edit.
     */
    private void loadUserDept() {
        showMyDialog();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .url("https://grid-api.example:8443/zhzlApp/plague/userDept/query")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    public void handleResponse(String response, int id) {
                        closeMyDialog();
                        boolean isInsertSuc = false;
                        // Any failure, including a non-matching body, leaves the place field empty
                        // and shows nothing.
                        if (response.contains("\"success\":1")) {
                            isInsertSuc = true;
                        }
                        if (isInsertSuc) {
                            try {
                                JSONObject responseOBJ = new JSONObject(response);
                                // When data is absent this is null, the next line throws, and the
                                // catch below leaves the place field untouched.
                                JSONObject data = responseOBJ.optJSONObject("data");
                                String deptId = data.optString("deptId");
                                String deptName = data.optString("deptName");
                                placeInput.setText(StringUtils.orEmpty(deptName));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

    }


}

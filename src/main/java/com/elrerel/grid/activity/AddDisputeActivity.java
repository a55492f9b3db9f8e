/*
 * Shows a form for recording a dispute case in one of three modes picked by the launch intent's
 * "type" extra: a blank form, an editable form prefilled from the server, or a read-only view.
 * onCreate reads the extras, sets the title and the right-hand button, binds the views and then
 * fills the two multi-select grids, whose selections SelectGridAdapter keeps as a set of
 * positions. Saving validates the fields, turns each grid's selected values into one 0/1 flag per
 * category in a JSON body, and posts it to the insert or update endpoint. loadDetail and
 * loadDeptName fetch data asynchronously and write it back into the same fields and grid lists.
 * Each request opens the progress dialog, and each of its callback paths closes it.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.IssueRequest;
import com.elrerel.grid.data.UserInfoCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Keeps the mode, the record id and the two category lists as fields, so lifecycle methods, click
 * handlers and network callbacks all read the same state.
 */
public class AddDisputeActivity extends BaseActivity {

    private EditText nameInput;
    private EditText addressInput;
    private EditText phoneInput;
    private TextView peopleView;
    private ScrollGridView mdGrid;
    private ScrollGridView qzGrid;
    private EditText detailInput;

    /**
     * Adapters for the issue grid (mdGrid) and the request grid (qzGrid). They are created in
     * setupChoices, so any code that uses them must run after onCreate has reached that step.
     */
    private SelectGridAdapter issueAdapter;
    private SelectGridAdapter requestAdapter;
    /**
     * 0-新增；1-编辑；2-详情
     */
    private int pageType = 0;

    /**
     * Data for the two grids. In new and edit mode each list holds six items in a fixed order, and
     * each item's value string equals its position; edit mode relies on this when it marks
     * positions from server flags. Detail mode replaces the contents with only the flagged items.
     */
    List<DomainName.Item> issueItems = new ArrayList<DomainName.Item>();
    List<DomainName.Item> requestItems = new ArrayList<DomainName.Item>();

    /**
     * Record id from the "id" extra. It becomes null when the screen is started through startNew,
     * because getStringExtra returns null for a missing key.
     */
    private String disputeId = "";

    /**
     * Opens this screen for an existing record; type 1 gives the editable form and type 2 the
     * read-only view. The detail screen's own button calls this with type 1, so the edit screen
     * opens on top of the detail screen.
     */
    public static void startEdit(Context context, String id, int type) {
        Intent intent = new Intent(context, AddDisputeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Opens the screen without an id, so disputeId is null; the type extra still selects the mode.
     */
    public static void startNew(Context context, int type) {
        Intent intent = new Intent(context, AddDisputeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. readArguments must set pageType before initHead and
        // setupChoices branch on it, and initView must bind the views before setupChoices uses
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dispute);
        readArguments();
        initHead();
        initView();
        setupChoices();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detail mode reloads the record each time the screen becomes visible. After the user
        // opens edit mode from the detail button, saves, and comes back, the view therefore shows
        // the saved data. The first load for this mode also comes from here, because setupChoices
        // does not start one for it.
        if (pageType == 2) {
            nameInput.setEnabled(false);
            addressInput.setEnabled(false);
            phoneInput.setEnabled(false);
            mdGrid.setEnabled(false);
            qzGrid.setEnabled(false);
            detailInput.setEnabled(false);
            loadDetail(disputeId);
        }
    }

    private void readArguments() {
        // A missing "type" extra falls back to 0, the blank form.
        pageType = getIntent().getIntExtra("type", 0);
        disputeId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        if (pageType == 0) {
            getCenterTextView().setText("新增");
        } else if (pageType == 1) {
            getCenterTextView().setText("编辑");
        } else if (pageType == 2) {
            getCenterTextView().setText("详情页");
        }
        // One button with a different action per mode: detail mode opens edit mode for the same
        // id, and the other two modes save.
        Button button = getRightButton1();
        if (pageType == 2) {
            button.setText("编辑");
        } else {
            button.setText("保存");
        }
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageType is read at click time. It is set only in readArguments, so each screen
                // keeps a single button action for its lifetime.
                if (pageType == 0) {
                    submitInsert();
                } else if (pageType == 1) {
                    submitUpdate(disputeId);
                } else if (pageType == 2) {
                    startEdit(context, disputeId, 1);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // All seven form views are bound here and used directly by the rest of the class, so each
        // id must exist in activity_add_dispute.
        nameInput = (EditText) findViewById(R.id.ed_name);
        addressInput = (EditText) findViewById(R.id.ed_address);
        phoneInput = (EditText) findViewById(R.id.ed_phone);
        detailInput = (EditText) findViewById(R.id.ed_detail);
        mdGrid = (ScrollGridView) findViewById(R.id.gv_md);
        qzGrid = (ScrollGridView) findViewById(R.id.gv_qz);
        peopleView = (TextView) findViewById(R.id.tv_people);
    }

    private void setupChoices() {
        // New mode fills both category lists with all six options. It shows the signed-in user's
        // name as the recorder and prefills the address with the user's department name from the
        // server.
        if (pageType == 0) {
            issueItems.add(new DomainName.Item("隔离安置类", "0"));
            issueItems.add(new DomainName.Item("执法管理类", "1"));
            issueItems.add(new DomainName.Item("生产用工类", "2"));
            issueItems.add(new DomainName.Item("道路管控类", "3"));
            issueItems.add(new DomainName.Item("租房入住类", "4"));
            issueItems.add(new DomainName.Item("其他", "5"));
            requestItems.add(new DomainName.Item("防护物资类", "0"));
            requestItems.add(new DomainName.Item("生活物资类", "1"));
            requestItems.add(new DomainName.Item("医疗防护类", "2"));
            requestItems.add(new DomainName.Item("交通出行类 ", "3"));
            requestItems.add(new DomainName.Item("信息公开类", "4"));
            requestItems.add(new DomainName.Item("其他", "5"));
            peopleView.setText(UserInfoCache.getUserInfo().getUserName());
            loadDeptName();
        } else if (pageType == 1) {
            //编辑的时候，基础数据和详情数据可以同时加载
            issueItems.add(new DomainName.Item("隔离安置类", "0"));
            issueItems.add(new DomainName.Item("执法管理类", "1"));
            issueItems.add(new DomainName.Item("生产用工类", "2"));
            issueItems.add(new DomainName.Item("道路管控类", "3"));
            issueItems.add(new DomainName.Item("租房入住类", "4"));
            issueItems.add(new DomainName.Item("其他", "5"));
            requestItems.add(new DomainName.Item("防护物资类", "0"));
            requestItems.add(new DomainName.Item("生活物资类", "1"));
            requestItems.add(new DomainName.Item("医疗防护类", "2"));
            requestItems.add(new DomainName.Item("交通出行类 ", "3"));
            requestItems.add(new DomainName.Item("信息公开类", "4"));
            requestItems.add(new DomainName.Item("其他", "5"));
            // This runs while issueAdapter and requestAdapter are still unassigned. The callback
            // that marks their selected positions relies on the response arriving after this
            // method has finished creating them.
            loadDetail(disputeId);
        } else if (pageType == 2) {
            //详情页只读，详情数据在onStart中加载
            nameInput.setEnabled(false);
            addressInput.setEnabled(false);
            phoneInput.setEnabled(false);
            mdGrid.setEnabled(false);
            qzGrid.setEnabled(false);
            detailInput.setEnabled(false);
            nameInput.setHint("");
            addressInput.setHint("");
            phoneInput.setHint("");
            detailInput.setHint("");
        }

        // convert draws a cell highlighted when its position is in the selected set and plain
        // otherwise. toggleSelection calls notifyDataSetChanged, so a tap redraws every cell with
        // the new state.
        issueAdapter = new SelectGridAdapter(context, issueItems, R.layout.item_grid) {
            @Override
            public void convert(ViewHolder holder, DomainName.Item item, int position) {
                MarqueeTextView textView = (MarqueeTextView)holder.findView(R.id.text);
                textView.setText(item.getText());
                if (getSelectedPositions() != null && getSelectedPositions().contains(position)) {
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_patrol_corners_blue));
                    textView.setTextColor(Color.WHITE);
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.button_background));
                    textView.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };
        mdGrid.setAdapter(issueAdapter);
        // A tap flips the tapped position into or out of the selected set. There is no limit on
        // how many cells can be chosen.
        mdGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                issueAdapter.toggleSelection(i);
            }
        });

        // Uses the same drawing rule as the issue grid, applied to the request categories.
        requestAdapter = new SelectGridAdapter(context, requestItems, R.layout.item_grid) {
            @Override
            public void convert(ViewHolder holder, DomainName.Item item, int position) {
                MarqueeTextView textView = (MarqueeTextView)holder.findView(R.id.text);
                textView.setText(item.getText());
                if (getSelectedPositions() != null && getSelectedPositions().contains(position)) {
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_patrol_corners_blue));
                    textView.setTextColor(Color.WHITE);
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.button_background));
                    textView.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };
        qzGrid.setAdapter(requestAdapter);
        qzGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                requestAdapter.toggleSelection(i);
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, showing one toast. Name, address and
     * phone must be non-empty, and an empty field shows its own hint as the message. The phone
     * must be exactly 11 characters, and each grid needs at least one selection. Example: the
     * phone "1381234567" has 10 characters, so it passes the empty check and fails the length
     * check.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            ToastUtil2.show(AddDisputeActivity.this, nameInput.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(addressInput.getText().toString())) {
            ToastUtil2.show(AddDisputeActivity.this, addressInput.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtil2.show(AddDisputeActivity.this, phoneInput.getHint().toString());
            return false;
        }
        // Only the character count is checked, not which characters are used.
        if (phoneInput.length() != 11) {
            ToastUtil2.show(AddDisputeActivity.this, "请输入11位手机号码");
            return false;
        }
        // Saving continues only past these two checks, so the flag blocks in both submit methods
        // always find a non-empty list and send every flag key.
        if (issueAdapter.getSelectedValues() == null || issueAdapter.getSelectedValues().isEmpty()) {
            ToastUtil2.show(AddDisputeActivity.this, "请选择矛盾纠纷类型");
            return false;
        }
        if (requestAdapter.getSelectedValues() == null || requestAdapter.getSelectedValues().isEmpty()) {
            ToastUtil2.show(AddDisputeActivity.this, "请选择群众诉求类型");
            return false;
        }
        return true;
    }

    /**
     * Sends a new record. A validation failure returns before the dialog opens, so no dialog is
     * left showing.
     */
    private void submitInsert() {
        if (!validateInput()) return;
        showMyDialog();
        JSONObject postContent = new JSONObject();
        try {
            postContent.put("name", nameInput.getText().toString());
            postContent.put("address", addressInput.getText().toString());
            postContent.put("phoneNum", phoneInput.getText().toString());

            // Each of the six categories becomes its own 0/1 field, found by its value string.
            // Example: selecting the first and fourth issue cells gives the values ["0","3"], so
            // issueSettle and issueControl are 1 and the other four are 0.
            List<String> issueLabels = issueAdapter.getSelectedValues();
            if (issueLabels != null && !issueLabels.isEmpty()) {
                if (issueLabels.indexOf("0") != -1) {
                    postContent.put("issueSettle", 1);
                } else {
                    postContent.put("issueSettle", 0);
                }
                if (issueLabels.indexOf("1") != -1) {
                    postContent.put("issueMgr", 1);
                } else {
                    postContent.put("issueMgr", 0);
                }
                if (issueLabels.indexOf("2") != -1) {
                    postContent.put("issueProduct", 1);
                } else {
                    postContent.put("issueProduct", 0);
                }
                if (issueLabels.indexOf("3") != -1) {
                    postContent.put("issueControl", 1);
                } else {
                    postContent.put("issueControl", 0);
                }
                if (issueLabels.indexOf("4") != -1) {
                    postContent.put("issueRent", 1);
                } else {
                    postContent.put("issueRent", 0);
                }
                if (issueLabels.indexOf("5") != -1) {
                    postContent.put("issueOther", 1);
                } else {
                    postContent.put("issueOther", 0);
                }
            }

            // Same mapping for the request grid: value "0" maps to requestProtection, and so on
            // through "5", which maps to requestOther.
            List<String> requestLabels = requestAdapter.getSelectedValues();
            if (requestLabels != null && !requestLabels.isEmpty()) {
                if (requestLabels.indexOf("0") != -1) {
                    postContent.put("requestProtection", 1);
                } else {
                    postContent.put("requestProtection", 0);
                }
                if (requestLabels.indexOf("1") != -1) {
                    postContent.put("requestLivelyhood", 1);
                } else {
                    postContent.put("requestLivelyhood", 0);
                }
                if (requestLabels.indexOf("2") != -1) {
                    postContent.put("requestMedicine", 1);
                } else {
                    postContent.put("requestMedicine", 0);
                }
                if (requestLabels.indexOf("3") != -1) {
                    postContent.put("requestTraffic", 1);
                } else {
                    postContent.put("requestTraffic", 0);
                }
                if (requestLabels.indexOf("4") != -1) {
                    postContent.put("requestInfo", 1);
                } else {
                    postContent.put("requestInfo", 0);
                }
                if (requestLabels.indexOf("5") != -1) {
                    postContent.put("requestOther", 1);
                } else {
                    postContent.put("requestOther", 0);
                }
            }
            // A JSON error from any put is printed, and the request still goes out with whatever
            // keys were set before the error.
            postContent.put("desp", detailInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts the body as a JSON string. The response callback closes the dialog and, on
        // success, finishes the screen.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(postContent.toString())
                .url("https://grid-service.example:8443/zhzlApp/plague/issueRequest/insert")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String o, int i) {
                        handleResponse(o, i);
                    }

                    // A network failure closes the dialog without a message to the user. The form
                    // keeps its entered values, so the user can save again.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    // Success is found by a plain text search: only a body containing the exact
                    // sequence "success":1, with no space, counts. Otherwise errMsg is read from
                    // the JSON and shown, with the fixed failure text passed to
                    // StringUtils.orDefault as the fallback. A body that is not JSON is only
                    // printed, with no toast.
                    public void handleResponse(String response, int id) {
                        closeMyDialog();
                        if (response.contains("\"success\":1")) {
                            //新增成功
                            ToastUtil2.show(context, "新增成功");
                            AddDisputeActivity.this.finish();
                        } else {
                            try {
                                JSONObject data = new JSONObject(response);
                                String errInfo = data.optString("errMsg");
                                ToastUtil2.show(context, StringUtils.orDefault(errInfo, "新增失败"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same body and flag mapping as submitInsert plus the record id, posted to the update
     * endpoint. On success the screen finishes; when it was opened from the detail screen, onStart
     * there reloads the record.
     */
    private void submitUpdate(String id) {
        if (!validateInput()) return;
        showMyDialog();
        JSONObject postContent = new JSONObject();
        try {
            // The id comes from disputeId. JSONObject.put with a null value removes the key
            // instead of storing null.
            postContent.put("id", id);
            postContent.put("name", nameInput.getText().toString());
            postContent.put("address", addressInput.getText().toString());
            postContent.put("phoneNum", phoneInput.getText().toString());

            List<String> issueLabels = issueAdapter.getSelectedValues();
            if (issueLabels != null && !issueLabels.isEmpty()) {
                if (issueLabels.indexOf("0") != -1) {
                    postContent.put("issueSettle", 1);
                } else {
                    postContent.put("issueSettle", 0);
                }
                if (issueLabels.indexOf("1") != -1) {
                    postContent.put("issueMgr", 1);
                } else {
                    postContent.put("issueMgr", 0);
                }
                if (issueLabels.indexOf("2") != -1) {
                    postContent.put("issueProduct", 1);
                } else {
                    postContent.put("issueProduct", 0);
                }
                if (issueLabels.indexOf("3") != -1) {
                    postContent.put("issueControl", 1);
                } else {
                    postContent.put("issueControl", 0);
                }
                if (issueLabels.indexOf("4") != -1) {
                    postContent.put("issueRent", 1);
                } else {
                    postContent.put("issueRent", 0);
                }
                if (issueLabels.indexOf("5") != -1) {
                    postContent.put("issueOther", 1);
                } else {
                    postContent.put("issueOther", 0);
                }
            }

            List<String> requestLabels = requestAdapter.getSelectedValues();
            if (requestLabels != null && !requestLabels.isEmpty()) {
                if (requestLabels.indexOf("0") != -1) {
                    postContent.put("requestProtection", 1);
                } else {
                    postContent.put("requestProtection", 0);
                }
                if (requestLabels.indexOf("1") != -1) {
                    postContent.put("requestLivelyhood", 1);
                } else {
                    postContent.put("requestLivelyhood", 0);
                }
                if (requestLabels.indexOf("2") != -1) {
                    postContent.put("requestMedicine", 1);
                } else {
                    postContent.put("requestMedicine", 0);
                }
                if (requestLabels.indexOf("3") != -1) {
                    postContent.put("requestTraffic", 1);
                } else {
                    postContent.put("requestTraffic", 0);
                }
                if (requestLabels.indexOf("4") != -1) {
                    postContent.put("requestInfo", 1);
                } else {
                    postContent.put("requestInfo", 0);
                }
                if (requestLabels.indexOf("5") != -1) {
                    postContent.put("requestOther", 1);
                } else {
                    postContent.put("requestOther", 0);
                }
            }
            postContent.put("desp", detailInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(postContent.toString())
                .url("https://grid-service.example:8443/zhzlApp/plague/issueRequest/update")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String o, int i) {
                        handleResponse(o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    // Same success test and error handling as in submitInsert, but with the save
                    // messages.
                    public void handleResponse(String response, int id) {
                        closeMyDialog();
                        if (response.contains("\"success\":1")) {
                            //保存成功
                            ToastUtil2.show(context, "保存成功");
                            AddDisputeActivity.this.finish();
                        } else {
                            try {
                                JSONObject data = new JSONObject(response);
                                String errInfo = data.optString("errMsg");
                                ToastUtil2.show(context, StringUtils.orDefault(errInfo, "保存失败"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one record and fills the form. Edit mode calls it from setupChoices, and detail mode
     * calls it from onStart. ResponseCallBack parses the response into a RowsBean; if the response
     * or its data is null, the only effect is that the dialog closes.
     */
    private void loadDetail(String id) {
        showMyDialog();
        JSONObject postContent = new JSONObject();
        try {
            // Before it is put into the body, the id passes through StringUtils.nullToEmpty.
            postContent.put("id", StringUtils.nullToEmpty(id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(postContent.toString())
                .url("https://grid-service.example:8443/zhzlApp/plague/issueRequest/detail")
                .build()
                .execute(new ResponseCallBack<IssueRequest.RowsBean>(IssueRequest.RowsBean.class) {
                    @Override
                    public void onResponse(Response<IssueRequest.RowsBean> o, int i) {
                        handleDetail(o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The base class's error handling runs first, then the dialog is closed.
                        super.onError(call, e, i);
                        closeMyDialog();
                    }

                    public void handleDetail(Response<IssueRequest.RowsBean> detail, int id) {
                        closeMyDialog();
                        if (detail != null && detail.getData() != null) {
                            // Text fields are filled in both modes. Each value passes through
                            // StringUtils.nullToEmpty before it is set.
                            nameInput.setText(StringUtils.nullToEmpty(detail.getData().getName()));
                            addressInput.setText(StringUtils.nullToEmpty(detail.getData().getAddress()));
                            phoneInput.setText(StringUtils.nullToEmpty(detail.getData().getPhoneNum()));
                            detailInput.setText(StringUtils.nullToEmpty(detail.getData().getDest()));
                            peopleView.setText(StringUtils.nullToEmpty(detail.getData().getCreateUser()));

                            // Detail mode rebuilds the lists from the server flags, so each grid
                            // shows only the chosen categories. They all appear in the unselected
                            // style because no positions are marked. Clearing the lists first
                            // keeps repeated loads from onStart from adding duplicates.
                            if (pageType == 2) {
                                issueItems.clear();
                                requestItems.clear();
                                //详情的时候，只显示选中的项
                                if (TextUtils.equals(detail.getData().getIssueSettle(), "1")) {
                                    issueItems.add(new DomainName.Item("隔离安置类", "0"));
                                }
                                if (TextUtils.equals(detail.getData().getIssueMgr(), "1")) {
                                    issueItems.add(new DomainName.Item("执法管理类", "1"));
                                }
                                if (TextUtils.equals(detail.getData().getIssueProduct(), "1")) {
                                    issueItems.add(new DomainName.Item("生产用工类", "2"));
                                }
                                if (TextUtils.equals(detail.getData().getIssueControl(), "1")) {
                                    issueItems.add(new DomainName.Item("道路管控类", "3"));
                                }
                                if (TextUtils.equals(detail.getData().getIssueRent(), "1")) {
                                    issueItems.add(new DomainName.Item("租房入住类", "4"));
                                }
                                if (TextUtils.equals(detail.getData().getIssueOther(), "1")) {
                                    issueItems.add(new DomainName.Item("其他", "5"));
                                }

                                if (TextUtils.equals(detail.getData().getRequestProtection(), "1")) {
                                    requestItems.add(new DomainName.Item("防护物资类", "0"));
                                }
                                if (TextUtils.equals(detail.getData().getRequestLivelyhood(), "1")) {
                                    requestItems.add(new DomainName.Item("生活物资类", "1"));
                                }
                                if (TextUtils.equals(detail.getData().getRequestMedicine(), "1")) {
                                    requestItems.add(new DomainName.Item("医疗防护类", "2"));
                                }
                                if (TextUtils.equals(detail.getData().getRequestTraffic(), "1")) {
                                    requestItems.add(new DomainName.Item("交通出行类", "3"));
                                }
                                if (TextUtils.equals(detail.getData().getRequestInfo(), "1")) {
                                    requestItems.add(new DomainName.Item("信息公开类", "4"));
                                }
                                if (TextUtils.equals(detail.getData().getRequestOther(), "1")) {
                                    requestItems.add(new DomainName.Item("其他", "5"));
                                }
                            } else if (pageType == 1) {
                                // Edit mode keeps all six items and marks positions instead.
                                // Position n is the item with value n, because setupChoices adds
                                // the items in that order. Example: if IssueSettle and IssueOther
                                // are "1", positions 0 and 5 are selected. A flag counts only when
                                // it equals the string "1".
                                if (TextUtils.equals(detail.getData().getIssueSettle(), "1")) {
                                    issueAdapter.getSelectedPositions().add(0);
                                }
                                if (TextUtils.equals(detail.getData().getIssueMgr(), "1")) {
                                    issueAdapter.getSelectedPositions().add(1);
                                }
                                if (TextUtils.equals(detail.getData().getIssueProduct(), "1")) {
                                    issueAdapter.getSelectedPositions().add(2);
                                }
                                if (TextUtils.equals(detail.getData().getIssueControl(), "1")) {
                                    issueAdapter.getSelectedPositions().add(3);
                                }
                                if (TextUtils.equals(detail.getData().getIssueRent(), "1")) {
                                    issueAdapter.getSelectedPositions().add(4);
                                }
                                if (TextUtils.equals(detail.getData().getIssueOther(), "1")) {
                                    issueAdapter.getSelectedPositions().add(5);
                                }

                                if (TextUtils.equals(detail.getData().getRequestProtection(), "1")) {
                                    requestAdapter.getSelectedPositions().add(0);
                                }
                                if (TextUtils.equals(detail.getData().getRequestLivelyhood(), "1")) {
                                    requestAdapter.getSelectedPositions().add(1);
                                }
                                if (TextUtils.equals(detail.getData().getRequestMedicine(), "1")) {
                                    requestAdapter.getSelectedPositions().add(2);
                                }
                                if (TextUtils.equals(detail.getData().getRequestTraffic(), "1")) {
                                    requestAdapter.getSelectedPositions().add(3);
                                }
                                if (TextUtils.equals(detail.getData().getRequestInfo(), "1")) {
                                    requestAdapter.getSelectedPositions().add(4);
                                }
                                if (TextUtils.equals(detail.getData().getRequestOther(), "1")) {
                                    requestAdapter.getSelectedPositions().add(5);
                                }
                            }
                            // Positions were added to the sets directly, which does not redraw
                            // anything, so both grids are refreshed here. In detail mode this also
                            // shows the rebuilt lists.
                            issueAdapter.notifyDataSetChanged();
                            requestAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * In new mode, prefills the address field with the department name returned for the current
     * user. The request sends an empty body.
     */
    private void loadDeptName() {
        showMyDialog();

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .url("https://grid-service.example:8443/zhzlApp/plague/userDept/query")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String o, int i) {
                        handleResponse(o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    public void handleResponse(String response, int id) {
                        closeMyDialog();
                        // Same success test as the save calls. On failure nothing is shown and the
                        // address field stays empty.
                        if (response.contains("\"success\":1")) {
                            //请求成功
                            try {
                                JSONObject data = new JSONObject(response);
                                // If the body has no "data" object, optJSONObject returns null and
                                // the next line throws. The catch absorbs the exception, and the
                                // address field keeps whatever was typed.
                                data = data.optJSONObject("data");
                                String key = data.optString("deptId");
                                String deptName = data.optString("deptName");
                                //部门名称填入地址栏
                                addressInput.setText(StringUtils.nullToEmpty(deptName));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Grid adapter that adds multi-select state; subclasses only draw a cell through convert.
     * Selection is held by position, not by item, so positions keep their meaning only while the
     * list order stays the same.
     */
    abstract class SelectGridAdapter extends ItemAdapter<DomainName.Item> {

        /**
         * A mutable set handed out by getSelectedPositions, and loadDetail adds to it directly.
         * Because it is a set, marking the same position twice keeps a single entry.
         */
        private HashSet<Integer> selectedPositions = new HashSet<Integer>();

        public SelectGridAdapter(Context mContext, List<DomainName.Item> mDatas, int resId) {
            super(mContext, mDatas, resId);
        }

        public HashSet<Integer> getSelectedPositions() {
            return selectedPositions;
        }

        /**
         * Maps each selected position to its item's value through the adapter's data list, then
         * sorts the result so the order is fixed, since set iteration order is not. The values "0"
         * to "5" are single characters, so string order equals numeric order. When nothing is
         * selected it returns an empty list, not null.
         */
        public List<String> getSelectedValues() {
            List<String> values = new ArrayList<String>();
            if (selectedPositions == null || selectedPositions.isEmpty()) {
            } else {
                for (Integer id : selectedPositions) {
                    values.add(getData().get(id).getValue());
                }
            }
            Collections.sort(values);
            return values;
        }

        /**
         * Adds the position if it is absent and removes it if it is present, then redraws all
         * cells. pos is boxed to an Integer, so remove matches by value.
         */
        public void toggleSelection(int pos) {
            if (selectedPositions.contains(pos)) {
                selectedPositions.remove(pos);
            } else {
                selectedPositions.add(pos);
            }
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows a paged, refreshable list of check records requested with status "1", where each row can
 * be submitted after a confirmation dialog or swiped to reveal a delete action that needs a typed
 * reason. The base list activity drives loading through the overrides here: refreshViewConfig
 * gives the endpoint, row layout and response class, initRequestParams builds the query,
 * transfromList pulls the rows out of the parsed response, and bindItemData fills each row.
 * onFragmentViewCreated swaps the stock list view for a SwipeMenuListView before attaching the
 * item click handler. The search box and filter button are configured but then hidden. A
 * successful submit or delete reloads the list with fresh(), and onResume reloads it as well.
 */
package com.elrerel.grid.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.SecretScreen;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 草稿箱
 */

public class SecretScreenTempListActivity extends CustomListSearchActivity {

    /**
     * checkName starts as an empty string so the keyword parameter has a value before any search;
     * dateFrom and dateTo start null and are sent only once they are non-empty.
     */
    private String checkName = "", dateFrom, dateTo;

    @Override
    protected void initHead() {
        getCenterTextView().setText("\u8349\u7a3f\u7bb1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = (TextView) findViewById(R.id.numHint);
        textView.setVisibility(View.GONE);

        EditText editText = (EditText) findViewById(R.id.searchView);
        editText.setHint("\u68c0\u67e5\u5bf9\u8c61");
        editText.setTextSize(16);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);

        // Treats unspecified, search and send IME actions, and any Enter key event, as a search:
        // it hides the keyboard, stores the text as checkName and reloads. Returning true consumes
        // the event; any other action returns false and is left to the default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, so the key code is read only after the null
                // check.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    checkName = editText.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });


        Button button = (Button) findViewById(R.id.filterBtn);
        button.setText("\u7b5b\u9009");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecretScreenTempListActivity.this, SecretScreenListFliterActivity.class);
                // Request code 1002 is the one onActivityResult checks before reading the filter
                // values back.
                startActivityForResult(intent, 1002);
            }
        });
        // Both controls are hidden right after being set up, so the list shows with no search bar
        // or filter button.
        button.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
    }

    @Override
    protected void onFragmentViewCreated(View arg0, @Nullable Bundle arg1) {
        super.onFragmentViewCreated(arg0, arg1);

        // Must run before the click listener below, because it replaces the view that
        // getListView() returns; a listener set earlier would stay on the discarded view.
        initSwipeListView();

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes getmList() directly, so positions must line up one
                // to one with the loaded rows.
                SecretScreen.RowsBean item = (SecretScreen.RowsBean) getmList().get(position);
                Intent intent = new Intent(SecretScreenTempListActivity.this, SecretScreenAddActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        // The response is parsed into SecretScreen, which transfromList then casts back to read
        // its rows.
        return getConfig("https://grid-service.example:8443/zhzlApp/anfang/anfangCheck/anfangCheckQuery", R.layout.item_secret_screen_temp, SecretScreen.class);
    }

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        SecretScreen.RowsBean rowsBean = (SecretScreen.RowsBean) data;
        fillItemView(holder, rowsBean, position);
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        // limit is the page size and offset is the base class's current page value, both sent as
        // strings; for example, 10 rows per page on page 2 sends limit=10 and offset=2. status is
        // fixed at "1", so only records in that state are requested.
        requestParams.put("keyword", checkName);
        requestParams.put("limit", getmRow() + "");
        requestParams.put("offset", super.getmPage() + "");
        requestParams.put("status", "1");
        // Date bounds are added only when set, so a filter with no dates sends no date keys
        // instead of empty ones.
        if (!TextUtils.isEmpty(dateFrom)) {
            requestParams.put("dateFrom", dateFrom);
        }
        if (!TextUtils.isEmpty(dateTo)) {
            requestParams.put("dateTo", dateTo);
        }
    }

    @Override
    public boolean setFirstLoadDataEnable() {
        // Turns off the base class's automatic first load; the fresh() in onResume does the first
        // load instead and also reloads whenever the screen comes back into view.
        return false;
    }

    @Override
    protected List transfromList(Response response) {
        // A response without data yields null rather than an empty list.
        SecretScreen secretScreen = (SecretScreen) response.getData();
        if (secretScreen != null) {
            return secretScreen.getRows();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fresh();
    }

    /**
     * The submit listener is set again on every bind, so a recycled row view always submits the id
     * of the row it currently shows.
     */
    protected void fillItemView(ViewHolder holder, SecretScreen.RowsBean rowsBean, int position) {
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_safeType = (TextView) holder.findView(R.id.tv_safeType);
        TextView tv_safeCheck_level = (TextView) holder.findView(R.id.tv_safeCheck_level);
        TextView tv_placeAddr = (TextView) holder.findView(R.id.tv_placeAddr);
        TextView tv_gridVisitDate = (TextView) holder.findView(R.id.tv_gridVisitDate);
        TextView tv_near_time = (TextView) holder.findView(R.id.tv_near_time);
        TextView tv_submit = (TextView) holder.findView(R.id.tv_submit);

        tv_name.setText(rowsBean.getPlaceName());
        tv_safeType.setText(rowsBean.getSafeType());
        tv_safeCheck_level.setText(rowsBean.getIsKeyPlace());
        tv_placeAddr.setText(rowsBean.getPlaceAddr());
        tv_gridVisitDate.setText(rowsBean.getGridVisitDate());
        tv_near_time.setText(rowsBean.getStationVisitDate());

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSubmit(rowsBean.getId());
            }
        });
    }

    /**
     * Only the positive button calls submitCheck; the negative button just dismisses the dialog.
     */
    public void confirmSubmit(final String id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("\u63d0\u793a"); //设置标题
        dialog.setMessage("\u662f\u5426\u63d0\u4ea4?"); //设置内容
        dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {//添加取消
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {//添加确定
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCheck(id);
            }
        });
        dialog.show();//创建对话框


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1002 replaces all three filter values, and it does not
        // reload by itself; Android calls onActivityResult before onResume, so the fresh() in
        // onResume runs the query with the new values.
        if (requestCode == 1002 && RESULT_OK == resultCode) {
            checkName = data.getStringExtra("checkName");
            dateFrom = data.getStringExtra("dateFrom");
            dateTo = data.getStringExtra("dateTo");
        }
    }

    /**
     * Replaces the refresh layout's list child with a SwipeMenuListView. It then points the
     * refresh layout's target and the base class's list reference at the new view, and defines a
     * one-item swipe menu for every row.
     */
    private void initSwipeListView() {
        if (getListView() != null) {
            getRefreshLayout().removeViewInLayout(getListView());
        }

        SwipeMenuListView swipeMenuListView = new SwipeMenuListView(context);
        getRefreshLayout().addView(swipeMenuListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The refresh layout is given the new view as its target so it follows the list that is
        // actually shown.
        getRefreshLayout().setTargetView(swipeMenuListView);
        setListView(swipeMenuListView);

        // Every row gets the same single item, a 100 dp wide red-orange tile with a delete icon,
        // so any menu click in the listener below is a delete request.
        swipeMenuListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(context);
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item.setWidth(ScreenUtils.dp2px(context, 100));
                item.setTitleSize(ScreenUtils.dp2px(context, 15));
                item.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(item);
            }
        });

        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row is read from the adapter at the swiped position, then the reason dialog
                // opens; nothing is deleted until that dialog is confirmed.
                SecretScreen.RowsBean item = (SecretScreen.RowsBean) getListView().getAdapter().getItem(position);
                showDeleteDialog(item.getId());
                return false;
            }
        });
    }

    /**
     * Builds a title-less custom dialog that asks for a reason. Confirming with an empty reason
     * shows a toast and keeps the dialog open; otherwise the dialog is cancelled and deleteCheck
     * runs with the typed text.
     */
    public void showDeleteDialog(final String id) {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_delete, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.et_submit);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil2.show(SecretScreenTempListActivity.this, "\u5220\u9664\u539f\u56e0\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    dialog.cancel();
                    deleteCheck(id, editText.getText().toString());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        // The width is set after show(), through the dialog window's attributes, to three quarters
        // of the screen width. Integer division runs first: a 1078 px screen gives 1078 / 4 = 269,
        // then 269 * 3 = 807 px.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(this) / 4 * 3;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Posts {"id", "reason"} as a JSON string body. A reply with success "1" shows a toast and
     * reloads; any other reply shows its errMsg. An empty reply is ignored, and network or parse
     * failures only print a stack trace, so the user sees no message.
     */
    public void deleteCheck(String id, String reason) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString()
                .mediaType(mediaType)
                .content(json.toString())
                .url("https://grid-service.example:8443/zhzlApp/anfang/anfangCheck/anfangCheckDelete")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString returns "" for a missing key, so a reply without
                                // success falls to the else branch and shows errMsg, which is also
                                // "" when absent.
                                String success = jsonObject.optString("success");
                                String errMsg = jsonObject.optString("errMsg");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(SecretScreenTempListActivity.this, "\u5220\u9664\u6210\u529f");
                                    fresh();
                                } else {
                                    ToastUtil2.show(SecretScreenTempListActivity.this, errMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Same request and reply handling as deleteCheck, but the body carries only the id and it
     * posts to the submit endpoint with its own success toast.
     */
    public void submitCheck(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString()
                .mediaType(mediaType)
                .content(json.toString())
                .url("https://grid-service.example:8443/zhzlApp/anfang/anfangCheck/anfangCheckSubmit")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.optString("success");
                                String errMsg = jsonObject.optString("errMsg");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(SecretScreenTempListActivity.this, "\u63d0\u4ea4\u6210\u529f");
                                    fresh();
                                } else {
                                    ToastUtil2.show(SecretScreenTempListActivity.this, errMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

/*
 * Shows a person's current grid from the intent and loads the grid tree from the server into a
 * TabPickerView. The user picks a new grid and submits a change request. The picker writes the
 * chosen name into gridAfterText, and its completion listener resolves that name to an id in
 * changeGrid. The header's save button posts the intent's cardNum with changeGrid and returns
 * RESULT_OK to the caller on success. A progress dialog is shown for each request and closed in
 * both its success and error callbacks.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class GridChangeApplyActivity extends BaseActivity {

    private TextView gridBeforeText;
    private TextView gridAfterText;
    private TabPickerView gridPicker;

    private List<String> gridIds = new ArrayList<>();
    /**
     * Id of the picked grid, set by the picker's completion listener; it stays null until a pick
     * matches an id entry.
     */
    private String changeGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_change_apply);

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("人员变更申请");
        // The header's right button acts as the save action.
        Button rightButton = getRightButton1();
        rightButton.setText("保存");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApply();
            }
        });
    }

    @Override
    protected void initView() {
        gridBeforeText = (TextView) findViewById(R.id.tv_grid_before);
        gridAfterText = (TextView) findViewById(R.id.tv_grid_after);
        // The handler uses gridPicker, which is only assigned below; this works because a click
        // cannot arrive before initView returns.
        gridAfterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridPicker.listener(gridAfterText).show();
            }
        });
        gridPicker = new TabPickerView(context);
        gridPicker.setMustChoiceLast(true);
        gridPicker.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String value) {
                // Each id entry is split on commas and its second field is taken. Matching on
                // value plus a comma avoids prefix clashes: value "A" skips "AB,7" but matches
                // "A,3", which gives changeGrid "3". If nothing matches, changeGrid keeps its
                // earlier value.
                for (String id : gridPicker.getIds()) {
                    if (id.startsWith(value + ",")) {
                        changeGrid = id.split(",")[1];
                        break;
                    }

                }
            }
        });

        gridBeforeText.setText(getIntent().getStringExtra("grid"));

        loadGridTree();
    }

    /**
     * 提交人员变更申请
     */
    private void submitApply() {
        // Only the displayed text is checked here, not changeGrid itself.
        if (TextUtils.isEmpty(gridAfterText.getText())) {
            ToastUtil2.showToast(this, "请选择网格");
            return;
        }
        showMyDialog();
        JSONObject json = new JSONObject();
        try {
            // cardNum is forwarded from the launching intent as it stands.
            json.put("cardNum", getIntent().getStringExtra("cardNum"));
            json.put("changeGrid", changeGrid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString()).url("https://service.example:8443/zhzlApp/person/applyChangePerson")
                .build().execute(new ResponseCallBack<String>(String.class) {
            @Override
            public void onResponse(Response<String> response, int i) {

                closeMyDialog();
                // On success the server's data string is shown as the message, RESULT_OK is set
                // and the screen closes; otherwise errMsg is shown and the user stays on the
                // screen to retry.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    String msg = response.getData();
                    ToastUtil2.showToast(GridChangeApplyActivity.this, msg);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil2.showToast(GridChangeApplyActivity.this, response.getErrMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                closeMyDialog();
                super.onError(call, e, i);
            }
        });
    }

    /**
     * 获取网格树信息
     */
    public void loadGridTree() {
        showMyDialog();
        // Posts an empty body as JSON; the reply is parsed as a list of PickerTree.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://service.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {

                        closeMyDialog();
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> treeList = response.getData();
                            // A non-success reply or a null or empty tree leaves the picker
                            // without data, with no message to the user.
                            if (treeList != null && !treeList.isEmpty()) {
                                showGridTree(treeList);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.log(e.getMessage());
                        closeMyDialog();
                    }
                });
    }

    /**
     * 显示网格树选择信息
     *
     * @param treeList 网格树数据
     */
    public void showGridTree(List<PickerTree> treeList) {
        gridPicker.data(treeList);
        // Refreshes the stored id list from the picker after loading its data.
        gridIds = gridPicker.getIds();
    }
}

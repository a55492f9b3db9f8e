/*
 * Shows a paged, searchable list of the objects assigned to a task, built on
 * CustomListSearchActivity, which performs loading, paging and row binding through the hooks
 * overridden here. onCreate reads the task extras before calling super; the search box and the
 * filter screen both change fields that initRequestParams sends, then call fresh() to reload.
 * taskCategory and typeId decide how rows look and where taps lead: visit tasks open a person
 * detail, isRiverType rows open a web page, and other objects go to the place detail route. Each
 * row's button opens either a visit record or a check record screen.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.ProvinceScreenObject;
import com.elrerel.grid.webview.ExportActivity;
import com.elrerel.grid.webview.ExportCallback;
import com.elrerel.place.bean.response.Locale;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class ProvinceScreenObjectListActivity extends CustomListSearchActivity {
    /**
     * Starts empty, so the first request sends an empty keyword.
     */
    private String keyword = "";
    private String taskCategory;
    private String taskCode;
    private String typeId;
    /**
     * The filter fields start null and change only through the filter screen's result; they are
     * sent as they are, null included.
     */
    private String lastException;
    private String period;
    private String isPeriodedComplete;
    private String isSync;
    private String periodName;

    @Override
    protected void initView() {

    }

    @Override
    protected void bindItemData(ViewHolder h, Object item, int position) {
        bindRowView(h, (ProvinceScreenObject.RowsBean) item, position);
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("keyword", keyword);
        // Paging values come from the base class counters and are sent as strings.
        params.put("limit", "" + super.getmRow());
        params.put("offset", "" + super.getmPage());
        params.put("taskCategory", taskCategory);
        params.put("taskCode", taskCode);
        params.put("lastException", lastException);
        params.put("period", period);
        params.put("isPeriodedComplete", isPeriodedComplete);
        params.put("isSync", isSync);
    }
    public boolean isRiverType() {
        // TextUtils.equals accepts null, so a missing extra simply makes these checks false.
        return TextUtils.equals(typeId,  "12");
    }
    public boolean isVisitTask() {
        return TextUtils.equals(taskCategory,  "3");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so any hook the base class calls during it already sees
        // them.
        taskCategory = getIntent().getStringExtra("taskCategory");
        taskCode = getIntent().getStringExtra("taskCode");
        typeId = getIntent().getStringExtra("typeId");
        super.onCreate(savedInstanceState);
        EditText editText = (EditText) findViewById(R.id.searchView);
        editText.setHint("对象名称");
        editText.setTextSize(16);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // As SecretScreenObjectListActivity: initRequestParams sends keyword when fresh() reloads.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter or the search, send or unspecified IME actions hide the keyboard,
                    // store the typed text and reload; returning true consumes the event, and
                    // other actions fall through.
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    keyword = v.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });
        // The count hint from the base layout is hidden on this screen.
        TextView numHint = (TextView) findViewById(R.id.numHint);
        numHint.setVisibility(View.GONE);
        Button filterBtn = findViewById(R.id.filterBtn);
        filterBtn.setText("筛选");
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current filter values go along so the filter screen can show them; request code
                // 1003 is the one onActivityResult checks.
                Intent intent = new Intent(context, ProvinceScreenObjectListFliterActivity.class);
                intent.putExtra("typeId", typeId);
                intent.putExtra("taskCode", taskCode);
                intent.putExtra("taskCategory", taskCategory);
                intent.putExtra("lastException", lastException);
                intent.putExtra("period", period);
                intent.putExtra("isPeriodedComplete", isPeriodedComplete);
                intent.putExtra("isSync", isSync);
                intent.putExtra("periodName", periodName);
                startActivityForResult(intent, 1003);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 1003 applies. All five filter fields are overwritten, so an extra
        // the filter screen leaves out becomes null, and fresh() then reloads with the new
        // parameters.
        if (requestCode == 1003 && RESULT_OK == resultCode) {
            lastException = data.getStringExtra("lastException");
            period = data.getStringExtra("period");
            isPeriodedComplete = data.getStringExtra("isPeriodedComplete");
            isSync = data.getStringExtra("isSync");
            periodName = data.getStringExtra("periodName");
            fresh();
        }
    }

    @Override
    protected void onFragmentViewCreated(View parent, @Nullable Bundle savedInstanceState) {
        // super runs first so the base list exists before its tap listener is set.
        super.onFragmentViewCreated(parent, savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row bean is looked up by the id argument, not by position.
                ProvinceScreenObject.RowsBean rowsBean = (ProvinceScreenObject.RowsBean) getmList().get((int) id);
                if (isVisitTask()) {
                    Intent intent = new Intent(context, PeopleInfoDetailActivity.class);
                    if (rowsBean.getPersonTypeName().contains("流动") || rowsBean.getPersonTypeName().contains("吸毒") || rowsBean.getPersonTypeName().contains("孤寡")) {
                        intent.putExtra("id", rowsBean.getObjectId());
                    } else {
                        intent.putExtra("id", rowsBean.getObjectId());
                    }
                    // Person type "302" overrides the display name on the row bean itself before
                    // it becomes the title, so the change stays on the list item.
                    if (TextUtils.equals("302", rowsBean.getPersonType())) {
                        rowsBean.setPersonTypeName("困境儿童");
                    }
                    intent.putExtra("title", rowsBean.getPersonTypeName());

                    // The object id is sent under both "id" and "pId".
                    intent.putExtra("pId", rowsBean.getObjectId());
                    startActivity(intent);
                } else if  (isRiverType()) {
                    String res = "https://api.example:8443/front-jczlapp-sjrwcl/?CIGToken=#/myhd/Hdxq?riverId=";
                    // The token slot in the template is empty; replace inserts the app's current
                    // token right after the marker, and the object id is appended as the value of
                    // riverId.
                    res = res.replace("CIGToken=","CIGToken="+ BaseApp.getInstance().getToken());
                    ExportActivity.start(context, "河道详情", res + rowsBean.getObjectId(), 1, new ExportCallback(), "android");
                } else {
                    // Other objects open the place detail route with their id and both place
                    // types.
                    ARouter.getInstance().build("/place/detail")
                            .withString("id", rowsBean.getObjectId())
                            .withString("type", rowsBean.getPlaceTypeMax())
                            .withString("placeType", rowsBean.getPlaceType())
                            .navigation();
                }

            }
        });
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        // Endpoint, row layout and response class the base class uses to load and parse pages;
        // transfromList then pulls the rows out.
        return getConfig("https://api.example:8443/zhzlApp/task/taskInfo/getTaskObjectList", R.layout.item_place_province_screen_object, ProvinceScreenObject.class);
    }

    /**
     * Fills the shared fields, wires the record button, and for visit tasks shows the card number
     * in the extra layout and relabels the captions; river rows show getHzName there instead.
     */
    protected void bindRowView(ViewHolder holder, ProvinceScreenObject.RowsBean rowsBean, int i) {
        TextView name = (TextView) holder.findView(R.id.tv_name);
        LinearLayout layoutRiver = (LinearLayout) holder.findView(R.id.layout_river);
        TextView riverName = (TextView) holder.findView(R.id.tv_river_name);
        TextView intr = (TextView) holder.findView(R.id.tv_river_introduce);
        TextView nearlyTime = (TextView) holder.findView(R.id.tv_nearly_time);
        TextView isError = (TextView) holder.findView(R.id.tv_is_error);
        TextView exceCountDesc = (TextView) holder.findView(R.id.tv_exce_count_desc);
        TextView exceCount = (TextView) holder.findView(R.id.tv_exce_count);
        TextView screen = (TextView) holder.findView(R.id.tv_screen_soultion);
        TextView nearlyTimeIntr = (TextView) holder.findView(R.id.tv_nearly_time_intr);
        TextView isErrorIntr = (TextView) holder.findView(R.id.tv_is_error_intr);

        name.setText(rowsBean.getObjectName());
        nearlyTime.setText(rowsBean.getLastCheckDateStr());
        isError.setText(rowsBean.getIsExceptionLast());
        exceCount.setText(rowsBean.getExecNum());
        // A new listener is attached on each bind, so it always captures the bean of the row now
        // shown.
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisitTask()) {
                    Intent intent = new Intent(ProvinceScreenObjectListActivity.this, ProvinceVisiteRecordActivity.class);
                    intent.putExtra("taskCategory", taskCategory);
                    intent.putExtra("taskCode", taskCode);
                    intent.putExtra("period", period);
                    intent.putExtra("objectId", rowsBean.getObjectId());
                    intent.putExtra("personTypeName", rowsBean.getPersonTypeName());
                    intent.putExtra("name", rowsBean.getObjectName());
                    startActivity(intent);
                } else {
                    // A minimal Locale row carrying name, id and place type is passed as "bean" to
                    // the check record screen.
                    Locale.RowsBean locale = new Locale.RowsBean();
                    locale.setPlaceName(rowsBean.getObjectName());
                    locale.setId(rowsBean.getObjectId());
                    locale.setPlaceTypeMax(rowsBean.getPlaceTypeMax());

                    Intent intent = new Intent(ProvinceScreenObjectListActivity.this, ProvinceCheckRecordActivity.class);
                    intent.putExtra("taskCategory", taskCategory);
                    intent.putExtra("taskCode", taskCode);
                    intent.putExtra("period", period);
                    intent.putExtra("objectId", rowsBean.getObjectId());
                    intent.putExtra("bean", locale);
                    intent.putExtra("isPeaceCheck", true);
                    intent.putExtra("admin", false);
                    startActivity(intent);
                }

            }
        });

        if (isVisitTask()) {
            layoutRiver.setVisibility(View.VISIBLE);
            riverName.setText(rowsBean.getCardNum());


            intr.setText("走访人身份证：");
            nearlyTimeIntr.setText("最近走访时间：");
            isErrorIntr.setText("最近走访是否异常：");
            exceCountDesc.setText("走访任务执行次数：");
            screen.setText("走访记录");
        } else if ( isRiverType() ) {
            layoutRiver.setVisibility(View.VISIBLE);
            riverName.setText(rowsBean.getHzName());
        }

    }

    @Override
    protected List transfromList(Response response) {
        // A null data object yields a null list instead of an empty one.
        ProvinceScreenObject provinceScreenObject = (ProvinceScreenObject) response.getData();
        if (provinceScreenObject != null) {
            return provinceScreenObject.getRows();
        } else {
            return null;
        }
    }

    @Override
    protected void initHead() {
        // The title depends only on taskCategory, which onCreate has already read.
        if (isVisitTask()) {
            getCenterTextView().setText("走访对象");
        } else {
            getCenterTextView().setText("检查对象");
        }

    }
}

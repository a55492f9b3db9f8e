/*
 * Runs the event search screen: a summary count line, a keyword box and a filter button, with
 * every search handed off as a parameter map to a Handler. A presenter registered by class name in
 * attachBaseContext is looked up in onCreate and asked for statistics. The Handler that receives
 * search messages is injected through setHandler, and the count methods are public so results can
 * be written back. Search state lives in fields: Intent extras seed them in onCreate, and the
 * filter screen's result overwrites them in onActivityResult. Both the keyboard search action and
 * an applied filter result post the full map with what = 1.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.presenter.activity.EventSearchActivityPresenter;

import java.util.HashMap;
import java.util.Map;

public class EventSearchActivity extends BaseActivity {
    private EditText searchEdit;
    private TextView countHint;
    private String wmcxFlag;
    private String userId;
    private Button filterButton;
    public String title;

    /**
     * Set from outside through setHandler; it must be set before a search is submitted, because
     * both search paths send to it directly.
     */
    private Handler handler;
    /**
     * Fields that start as empty strings stay empty until set, while those assigned from Intent
     * extras become null when the extra is absent.
     */
    public String businessType = "";
    String reportStartDate = "";
    String reportEndDate = "";
    String eventType = "";
    String status = "";
    String deptId = "";
    String reporter = "";
    public String extraParam = "";
    String acceptCs = "";
    String dealCs = "";
    String jahsState = "";
    String source = "";
    String platform = "";
    String curnode = "";
    String reportorType = "";
    String dbTag = "";
    String reportType = "";
    private String isVillageLeader;
    private String safeProduceFlag;
    private String grids;
    private String vdelay;
    private String delayAll;

    /**
     * These four are set only from the filter result and are sent with every search.
     */
    String lzLevel = "";
    String afterImageState = "";
    String endStartDate ="";
    String endEndDate = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search);

        // The extras are read before initView, so the filter button handler and the count line see
        // them.
        wmcxFlag = getIntent().getStringExtra("wmcxFlag");
        userId = getIntent().getStringExtra("userId");
        deptId = getIntent().getStringExtra("deptId");
        reportStartDate = getIntent().getStringExtra("startDate");
        reportEndDate = getIntent().getStringExtra("endDate");
        businessType = getIntent().getStringExtra("businessType");
        title = getIntent().getStringExtra("title");
        isVillageLeader = getIntent().getStringExtra("isVillageLeader");
        safeProduceFlag = getIntent().getStringExtra("safeProduceFlag");
        grids = getIntent().getStringExtra("grids");
        status = getIntent().getStringExtra("status");
        vdelay = getIntent().getStringExtra("vdelay");
        delayAll = getIntent().getStringExtra("delayAll");
        // The reportStartDate and reportEndDate extras, when present, override startDate and
        // endDate; for example, with both startDate and reportStartDate supplied, the latter wins.
        if (getIntent().hasExtra("reportStartDate")) reportStartDate = getIntent().getStringExtra("reportStartDate");
        if (getIntent().hasExtra("reportEndDate")) reportEndDate = getIntent().getStringExtra("reportEndDate");
        initHead();

        initView();
        // The presenter is found through the registration made in attachBaseContext; if none is
        // found, no statistics are requested. Most of the arguments are passed as empty strings.
        EventSearchActivityPresenter presenter = (EventSearchActivityPresenter) LifecycleDispatcher.findHandler(this);
        if(presenter!=null) presenter.queryStatistic("","", reportStartDate,reportEndDate,deptId,"","","","","","","","","","","",wmcxFlag,userId,isVillageLeader,safeProduceFlag,grids,vdelay,delayAll,"","","","");

        searchEdit.setHint(R.string.search_event);


    }

    @Override
    protected void initHead() {
        getCenterTextView().setText(TextUtils.isEmpty(title) ? "事件查询" : title);
        getCenterTextView().setTextColor(Color.WHITE);
    }


    @Override
    protected void initView() {
        searchEdit = (EditText) findViewById(R.id.searchView);
        countHint = (TextView)findViewById(R.id.numHint);
        filterButton = (Button)findViewById(R.id.filterBtn);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(EventSearchActivity.this, EventFilterActivity.class);
                in.putExtra("from", "EventSearchActivity");
                in.putExtra("wmcxFlag", wmcxFlag);
                in.putExtra("reportId", userId);
                // The dates are forwarded only when a business type is set, while wmcxFlag and the
                // user id are always sent.
                if(!TextUtils.isEmpty(businessType)) {
                    in.putExtra("businessType", businessType);
                    in.putExtra("reportStartDate", reportStartDate);
                    in.putExtra("reportEndDate", reportEndDate);
                }
                // Uses request code 111; onActivityResult then branches on the result code, not on
                // this request code.
                startActivityForResult(in, 111);
            }
        });

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Unspecified, search and send actions and a hardware Enter key all trigger a
                // search; the IME search action set above gives the keyboard a search key.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);


                    // The map carries every filter field plus the keyword, so a keyword search
                    // keeps any filter chosen earlier.
                    Map<String, String> params = new HashMap<>();
                    params.put("reportStartDate", reportStartDate);
                    params.put("reportEndDate", reportEndDate);
                    params.put("eventType", eventType);
                    params.put("status", status);
                    params.put("departmentId", deptId);
                    params.put("reporter", reporter);
                    params.put("keyword", searchEdit.getText().toString());
                    params.put("acceptCs", acceptCs);
                    params.put("dealCs", dealCs);
                    params.put("jahsState", jahsState);
                    params.put("source", source);
                    params.put("platform", platform);
                    params.put("curnode", curnode);
                    params.put("reportorType", reportorType);
                    params.put("dbTag", dbTag);
                    params.put("reportType", reportType);
                    params.put("wmcxFlag", wmcxFlag);
                    params.put("reporterId", userId);
                    params.put("isVillageLeader", isVillageLeader);
                    params.put("safeProduceFlag", safeProduceFlag);
                    params.put("grids", grids);
                    params.put("vdelay", vdelay);
                    params.put("delayAll", delayAll);

                    params.put("lzLevel", lzLevel);
                    params.put("afterImageState", afterImageState);
                    params.put("endStartDate", endStartDate);
                    params.put("endEndDate", endEndDate);

                    Message msg = Message.obtain();
                    msg.obj = params;
                    msg.what = 1;
                    handler.sendMessage(msg);


                    // Returning true consumes the action, so the editor does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
        // Business type "1" selects the occurrence form, which shows the title followed by a zero
        // count; any other value shows the five-count form with every count at zero.
        if(TextUtils.equals(businessType, "1")){
            showOccurCount(title, "0");
        }else {
            showEventCounts("0", "0", "0", "0", "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is RESULT_CANCELED, so backing out of the filter screen leaves the state
        // and the shown results as they were.
        if (resultCode == 0) {
            return;
        }

        // Only result code 111 is applied; any other non-zero code is ignored.
        if (resultCode == 111) {
           // The check uses the flag from the launching Intent; when it is "1", the report dates
           // keep their earlier values.
           if(!TextUtils.equals(getIntent().getStringExtra("wmcxFlag"), "1")) {
               reportStartDate = data.getExtras().getString("reportStartDate");
               // The end date comes back under the key "endTime", not "reportEndDate".
               reportEndDate = data.getExtras().getString("endTime");
               deptId = data.getExtras().getString("gridId");
           }

            // getString returns null for a key missing from the result, so any absent filter
            // becomes null and is sent as a null value.
            eventType = data.getExtras().getString("eventType");
            status = data.getExtras().getString("status");
           deptId = data.getExtras().getString("gridId");
            reporter = data.getExtras().getString("reporter");
           acceptCs = data.getExtras().getString("acceptCs");
           dealCs = data.getExtras().getString("dealCs");
           jahsState = data.getExtras().getString("jahsState");
           source = data.getExtras().getString("source");
            platform = data.getExtras().getString("platform");
            curnode = data.getExtras().getString("curnode");
           reportorType = data.getExtras().getString("reportorType");
           dbTag = data.getExtras().getString("dbTag");
           reportType = data.getExtras().getString("reportType");
            lzLevel = data.getExtras().getString("lzLevel");
            afterImageState = data.getExtras().getString("afterImageState");
         endStartDate = data.getExtras().getString("endStartDate");
           endEndDate = data.getExtras().getString("endEndDate");

            Logger.d(reportorType+ "-----====????") ;

            // Uses the same key set as the keyboard search, built from the new filter values and
            // the keyword currently typed.
            Map<String, String> params = new HashMap<>();
            params.put("reportStartDate", reportStartDate);
            params.put("reportEndDate", reportEndDate);
            params.put("eventType", eventType);
            params.put("status", status);
            params.put("departmentId", deptId);
            params.put("reporter", reporter);
            params.put("keyword", searchEdit.getText().toString());
            params.put("acceptCs", acceptCs);
            params.put("dealCs", dealCs);
            params.put("jahsState", jahsState);
            params.put("source", source);
            params.put("platform", platform);
            params.put("curnode", curnode);
            params.put("reportorType", reportorType);
            params.put("dbTag", dbTag);
            params.put("reportType", reportType);
            params.put("wmcxFlag", wmcxFlag);
            params.put("reporterId", userId);
            params.put("lzLevel", lzLevel);
            params.put("afterImageState", afterImageState);
            params.put("endStartDate", endStartDate);
            params.put("endEndDate", endEndDate);
            params.put("isVillageLeader", isVillageLeader);
            params.put("safeProduceFlag", safeProduceFlag);
            params.put("grids", grids);
            params.put("vdelay", vdelay);
            params.put("delayAll", delayAll);

            Message msg = Message.obtain();
            msg.obj = params;
            msg.what = 1;
            handler.sendMessage(msg);

        }

    }


    /**
     * Builds one line with dark grey labels and red numbers, each number padded with a space on
     * both sides; the arguments are shown exactly as given.
     */
    public void showEventCounts(String total, String handling, String done, String hand, String calcelled){
        countHint.setText(new SpanUtils(context)
                .append("共").setForegroundColor(0xFF333333)
                .append(" "+total+" ").setForegroundColor(0xFFD5403B)
                .append("宗事件，其中在办事件：").setForegroundColor(0xFF333333)
                .append(" "+handling+" ").setForegroundColor(0xFFD5403B)
                .append("宗，办结事件：").setForegroundColor(0xFF333333)
                .append(" "+done+" ").setForegroundColor(0xFFD5403B)
                .append("宗，挂起事件：").setForegroundColor(0xFF333333)
                .append(" "+hand+" ").setForegroundColor(0xFFD5403B)
                .append("宗，作废事件：").setForegroundColor(0xFF333333)
                .append(" "+calcelled+" ").setForegroundColor(0xFFD5403B)
                .append("宗").setForegroundColor(0xFF333333)
                .create());

    }

    /**
     * total is joined directly to the leading label in grey, and only handling is coloured red.
     */
    public void showOccurCount(String total, String handling) {

        countHint.setText(new SpanUtils(context)
                .append("共发生" + total).setForegroundColor(0xFF333333)
                .append(" "+handling+" ").setForegroundColor(0xFFD5403B)
                .append("件").setForegroundColor(0xFF333333)
                .create());
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registration happens here, before onCreate, so the findHandler call in onCreate can find
        // the presenter; because the class is named by a string, renaming it breaks the lookup
        // without a compile error.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.EventSearchActivityPresenter");
    }
}

/*
 * Shows a paged, keyword-searchable list of work-log messages for the business type given in the
 * "bType" intent extra, on top of MessageListActivity. The base list builds each query from
 * initRequestParams, turns the MessageBean reply into rows with transfromList and binds each row
 * through fillItemView. The keyword field links the search box, the request parameters and the row
 * highlighting, and fresh() reloads whenever it changes. A tap marks the row read in memory, posts
 * the read mark to the server and opens WorkLogDetailActivity with the row's bId.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MessageBean;
import com.elrerel.grid.util.ClearEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageWorkLogActivity extends MessageListActivity {
    /**
     * Sent as "bType" with every page request; null when the launching intent lacks the extra.
     */
    private String bType;

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object itemData, int position) {
        fillItemView(viewHolder, (MessageBean.RowsBean) itemData, position);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Read before super.onCreate, so anything the base onCreate starts already sees the value.
        bType = getIntent().getStringExtra("bType");
        super.onCreate(paramBundle);
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        requestParams.put("bType", bType);
        // Page size comes from getmRow() and offset from getmPage(), both converted to strings.
        // keyword is "" until the user searches, so plain listing sends it empty.
        requestParams.put("limit", getmRow()+ "");
        requestParams.put("offset", super.getmPage()+"");
        requestParams.put("keyword", keyword);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Same keyword-filtering endpoint, but rows use the experience-style item layout; replies
        // are parsed into MessageBean.
        return getConfig("https://grid.example:8443/zhzlApp/message/listByKeyword", R.layout.item_message_exp, MessageBean.class);
    }

    protected void fillItemView(ViewHolder holder, MessageBean.RowsBean item, int position) {
        View itemView = holder.getItemView();
        ImageView redDotView = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        TextView contentTextView = (TextView) itemView.findViewById(R.id.tv_content);
        TextView timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
        // No read time, null or empty, marks the row unread: the red dot is visible and the title
        // takes the unread colour.
        redDotView.setVisibility(TextUtils.isEmpty(item.getReadTime()) ? View.VISIBLE : View.GONE);
        // The message content goes into the title view with the current keyword highlighted; an
        // empty keyword leaves plain text.
        SpanUtils.highlightKeyword(titleTextView,item.getContent(),keyword);
        titleTextView.setTextColor(getResources().getColor(!TextUtils.isEmpty(item.getReadTime()) ? R.color.text_333 : R.color.blue_no_click));
        timeTextView.setText(StringUtils.formatTime(item.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected List transfromList(Response resultBean) {
        MessageBean data = (MessageBean) resultBean.getData();
        if(data!=null){
            // The page's rows, or null when the reply carries no MessageBean.
            return data.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        super.initHead();
        getCenterTextView().setText("工作日志");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No adapter before the first load means a tap is ignored.
                if (getAdapter() != null) {
                    // The row is taken from the AdapterView's own adapter, while the null check
                    // and the refresh below use getAdapter().
                    final MessageBean.RowsBean item = (MessageBean.RowsBean) parent.getAdapter().getItem(
                            position);
                    // Stamping the read time locally and refreshing the adapter hides the red dot
                    // immediately; markAsRead reports the same to the server in the background.
                    item.setReadTime(StringUtils.getCurrentTime());
                    markAsRead(item.getId());
                    getAdapter().notifyDataSetChanged();

                    Intent intent = new Intent(MessageWorkLogActivity.this,
                            WorkLogDetailActivity.class);
                    intent.putExtra("id", item.getBId()); //bId为详情id
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public String getItemId(int position) {
        // Returns the base class id when the adapter is missing or the position lies beyond the
        // loaded rows, e.g. position 5 with 5 rows.
        if (getAdapter() != null && getmList().size() > position) {
            return ((MessageBean.RowsBean) getAdapter().getItem(position)).getId();
        }
        return super.getItemId(position);
    }

    /**
     * Sends {"id": id} as a UTF-8 JSON POST through OkHttpUtils. A JSONException while building
     * the body is only printed before the send.
     */
    public void markAsRead(String id) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://grid.example:8443/zhzlApp/message/markAsRead")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(body.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
    /**
     * Search term shared by the listeners below, initRequestParams and the row highlighter; ""
     * means unfiltered.
     */
    private String keyword = "";
    @Override
    public View getCustomView() {
        // Inflates the search-box layout detached from any parent.
        return getLayoutInflater().inflate(R.layout.activity_searchview, null,
                false);
    }
    @Override
    protected void initView() {
        super.initView();
        final ClearEditText ed =  (ClearEditText) findViewById(R.id.mClearEditText);
        Button faBut = (Button) findViewById(R.id.ad_search);
        // The dedicated search button stays hidden; only the keyboard action starts a search.
        faBut.setVisibility(View.GONE);

        ed.setHint("搜索");
        ed.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ed.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEARCH);
        ed.setSingleLine(false);
        // Plain-text raw input without the multi-line flag keeps the IME action key, yet the field
        // wraps to at most five lines.
        ed.setRawInputType(InputType.TYPE_CLASS_TEXT);
        ed.setMaxLines(5);
        ed.setHorizontallyScrolling(false);
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only search, send, done or an Enter key-down trigger a search. Other actions
                // return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard closes before the emptiness check, so it also hides when only
                    // the toast is shown.
                    imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
                    if(ed.getText().toString().isEmpty()){
                        ToastUtil2.showToast(context,"请输入关键词搜索");
                    }else{
                        // Saves the term, hides the header's right button during filtering, and
                        // reloads through fresh().
                        keyword=ed.getText().toString()+"";
                        getRightButton1().setVisibility(View.GONE);
                        fresh();
                    }
                    // The action is consumed even when the field is empty.
                    return true;
                }
                return false;
            }
        });
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text becomes empty, the filter is cleared, the right button returns and
                // the full list reloads; other edits wait for a search action.
                if(s.toString().isEmpty()){
                    keyword="";
                    getRightButton1().setVisibility(View.VISIBLE);
                    fresh();
                }
            }
        });
    }
}

/*
 * Shows a paged, keyword-searchable list of messages for the business type passed in the "bType"
 * intent extra, built on MessageListActivity. The base list asks initRequestParams for each query,
 * passes the parsed MessageBean to transfromList and calls bindItemData for each row, which
 * highlights the current keyword. The keyword field is shared by the search-box listeners, the
 * request builder and the row binder, and setting it then calling fresh() reloads the list.
 * Tapping a row marks it read locally, posts the read mark to the server and opens
 * ImportantWorkDetailActivity with the row's bId.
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

public class MessageWorkImportantActivity extends MessageListActivity {
    /**
     * Sent as the "bType" parameter on every page request; it is null if the launching intent has
     * no such extra.
     */
    private String bType;

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object itemData, int position) {
        fillItemView(viewHolder, (MessageBean.RowsBean) itemData, position);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Assigned before super.onCreate, so the value is already set for any request or header
        // setup that the base onCreate starts.
        bType = getIntent().getStringExtra("bType");
        super.onCreate(paramBundle);
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        requestParams.put("bType", bType);
        // limit is the page size from getmRow() and offset is whatever getmPage() returns, both
        // sent as strings. keyword stays "" until a search is made, so unfiltered requests carry
        // an empty keyword.
        requestParams.put("limit", getmRow()+"");
        requestParams.put("offset", super.getmPage()+"");
        requestParams.put("keyword", keyword);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Uses the keyword-filtering list endpoint and the dynamic message row layout; responses
        // are parsed into MessageBean before they reach transfromList.
        return getConfig("https://grid.example:8443/zhzlApp/message/listByKeyword", R.layout.item_message_dynamic, MessageBean.class);
    }

    protected void fillItemView(ViewHolder holder, MessageBean.RowsBean item, int position) {
        View itemView = holder.getItemView();
        ImageView redDotView = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        TextView contentTextView = (TextView) itemView.findViewById(R.id.tv_content);
        TextView timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
        // A null or empty read time means unread: the red dot shows and the title gets the unread
        // colour. Once onItemClick stamps a read time, the next redraw hides the dot and switches
        // the colour.
        redDotView.setVisibility(TextUtils.isEmpty(item.getReadTime()) ? View.VISIBLE : View.GONE);
        titleTextView.setTextColor(getResources().getColor(!TextUtils.isEmpty(item.getReadTime()) ? R.color.text_333 : R.color.blue_no_click));
        // The title view shows the message content, with the current keyword highlighted; with
        // keyword "" nothing is marked.
        SpanUtils.highlightKeyword(titleTextView,item.getContent(),keyword);
        timeTextView.setText(StringUtils.formatTime(item.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected List transfromList(Response resultBean) {

        MessageBean data = (MessageBean) resultBean.getData();
        if(data!=null){
            // Returns the rows of this page, or null when the response has no MessageBean body.
            return data.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        super.initHead();
        getCenterTextView().setText("重要工作");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter can be null before the first load, and a tap then does nothing.
                if (getAdapter() != null) {
                    final MessageBean.RowsBean item = (MessageBean.RowsBean) getAdapter().getItem(position);
                    // The read time is set on the in-memory row and the adapter is refreshed, so
                    // the red dot disappears at once without a reload. markAsRead sends the same
                    // state to the server asynchronously.
                    item.setReadTime(StringUtils.getCurrentTime());
                    markAsRead(item.getId());
                    getAdapter().notifyDataSetChanged();

                    Intent intent = new Intent(MessageWorkImportantActivity.this, ImportantWorkDetailActivity.class);
                    // The message id from getId is what marks the row read; the detail screen gets
                    // bId instead.
                    intent.putExtra("id", item.getBId()); //bId为详情id
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public String getItemId(int position) {
        // Falls back to the base id when there is no adapter or the position is past the loaded
        // rows, e.g. position 20 with 20 rows loaded.
        if (getAdapter() != null && getmList().size() > position) {
            return ((MessageBean.RowsBean) getAdapter().getItem(position)).getId();
        }
        return super.getItemId(position);
    }

    /**
     * Posts {"id": id} as a UTF-8 JSON body through OkHttpUtils. A JSONException while building it
     * is only printed, and the request is sent with whatever the object holds.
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
     * Current search term, shared by the search listeners, initRequestParams and fillItemView; the
     * empty string means no filter.
     */
    private String keyword="";
    @Override
    public View getCustomView() {
        // Inflates the search-box layout without attaching it to a parent.
        return getLayoutInflater().inflate(R.layout.activity_searchview, null,
                false);
    }
    @Override
    protected void initView() {
        super.initView();
        final ClearEditText ed =  (ClearEditText) findViewById(R.id.mClearEditText);
        Button faBut = (Button) findViewById(R.id.ad_search);
        // The separate search button is hidden, so a search starts only from the keyboard action.
        faBut.setVisibility(View.GONE);

        ed.setHint("搜索");
        ed.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ed.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEARCH);
        ed.setSingleLine(false);
        // A plain-text raw input type without the multi-line flag keeps the keyboard's action key,
        // while the field still wraps up to five lines.
        ed.setRawInputType(InputType.TYPE_CLASS_TEXT);
        ed.setMaxLines(5);
        ed.setHorizontallyScrolling(false);
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to search, send, done, or an Enter key-down. Any other action returns false so
                // default editor handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before either branch, so it also closes when the
                    // empty-field toast shows.
                    imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
                    if(ed.getText().toString().isEmpty()){
                        ToastUtil2.showToast(context,"请输入关键词搜索");
                    }else{
                        // Stores the term, hides the header's right button while a filter is
                        // active, and reloads the list through fresh().
                        keyword=ed.getText().toString()+"";
                        getRightButton1().setVisibility(View.GONE);
                        fresh();
                    }
                    // Returning true consumes the action even when the field is empty, so the
                    // editor does no further handling.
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
                // Emptying the field resets the filter, shows the right button again and reloads
                // the full list. Non-empty edits change nothing until a search action.
                if(s.toString().isEmpty()){
                    keyword="";
                    getRightButton1().setVisibility(View.VISIBLE);
                    fresh();
                }
            }
        });
    }
}

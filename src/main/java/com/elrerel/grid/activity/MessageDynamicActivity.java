/*
 * Shows a searchable, paged list of messages for one business type, taken from the "bType" extra.
 * Each request sends that type, the paging values and the current keyword to the keyword list
 * endpoint. A row counts as unread while its readTime is empty, and the keyword is highlighted in
 * its content. Tapping a row sets readTime locally, posts a mark-as-read request whose result is
 * ignored, and opens WorkExpDetailActivity. The search field comes from getCustomView. Submitting
 * it stores the keyword and reloads, and emptying it clears the keyword and reloads again.
 */
package com.elrerel.grid.activity;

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

public class MessageDynamicActivity extends MessageListActivity{

    private String messageType;
    /**
     * An empty string means no keyword filter. Whatever value it holds is sent with every request.
     */
    private String keyword="";

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int position) {
        bindRowView(holder, (MessageBean.RowsBean) data, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        messageType = getIntent().getStringExtra("bType");
        // messageType is set before super.onCreate(), so it is already available while the base
        // setup runs.
        super.onCreate(savedInstanceState);
    }
    @Override
    protected com.calrorio.base.BaseListFragment.ListConfig refreshViewConfig() {
        return getConfig("https://grid.example:8443/zhzlApp/message/listByKeyword", R.layout.item_message_dynamic, MessageBean.class);
    }
    @Override
    protected void initRequestParams(Map params) {
        params.put("bType",messageType);
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
        // The keyword changes only through the search-field listeners in initView. fresh() then
        // reloads using the new value.
        params.put("keyword",keyword);
    }
    /**
     * Unread state comes only from readTime being empty. Unread rows show the red dot and a
     * blue_no_click title; read rows hide the dot and use text_333.
     */
    protected void bindRowView(ViewHolder holder, MessageBean.RowsBean data, int position) {
        View itemView = holder.getItemView();
        ImageView iv_red_dot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_dec = (TextView) itemView.findViewById(R.id.tv_content);
        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_time);

        iv_red_dot.setVisibility(TextUtils.isEmpty(data.getReadTime())?View.VISIBLE:View.GONE);
        tv_name.setTextColor(getResources().getColor(TextUtils.isEmpty(data.getReadTime())?R.color.blue_no_click:R.color.text_333));
        // The title view shows the message content, with every match of the current keyword
        // highlighted.
        SpanUtils.highlightKeyword(tv_name,data.getContent(),keyword);

        // sendTime is formatted as yyyy-MM-dd HH:mm:ss.
        tv_status.setText(StringUtils.formatTime(data.getSendTime(),"yyyy-MM-dd HH:mm:ss"));
    }


    @Override
    protected List transfromList(Response response) {
        MessageBean messageBean = (MessageBean) response.getData();
        if (messageBean != null) {
            // A null payload gives null instead of a list.
            return (List) messageBean.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        super.initHead();
        getCenterTextView().setText("部门动态");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        getListView().setDivider(null);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(getAdapter()!=null){
                    // The row is changed in memory before the server call, so notifyDataSetChanged
                    // redraws it as read at once. This holds whether or not the request succeeds.
                    final MessageBean.RowsBean rowsBean = (MessageBean.RowsBean) getAdapter().getItem(position);
                    rowsBean.setReadTime(StringUtils.getCurrentTime());
                    markAsRead(rowsBean.getId());
                    getAdapter().notifyDataSetChanged();
                    Intent intent = new Intent(MessageDynamicActivity.this, WorkExpDetailActivity.class);
                    // The detail screen gets the row's BId, not its message id, with isExp set to
                    // false.
                    intent.putExtra("id", rowsBean.getBId());
                    intent.putExtra("isExp", false);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public String getItemId(int i) {
        // Returns the message id for index i while i is within the loaded list. Any other index
        // falls back to the base result.
        if(getAdapter()!=null&&getmList().size()>i){
            return ((MessageBean.RowsBean)getAdapter().getItem(i)).getId();
        }
        return super.getItemId(i);
    }
    /**
     * Posts {"id": id} as UTF-8 JSON. Both callbacks are empty, so neither outcome changes local
     * state; the readTime already set on the row stays.
     */
    public void markAsRead(String id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://grid.example:8443/zhzlApp/message/markAsRead")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                    }
                });
    }
    @Override
    public View getCustomView() {
        // This layout supplies the mClearEditText field and the ad_search button that initView
        // looks up.
        return getLayoutInflater().inflate(R.layout.activity_searchview,null,false);
    }

    @Override
    protected void initView() {
        super.initView();
        final ClearEditText searchEdit = (ClearEditText)findViewById(R.id.mClearEditText);
        Button ad_search = (Button)findViewById(R.id.ad_search);
        // The search button is hidden, so a search can only start from the keyboard action or the
        // Enter key.
        ad_search.setVisibility(View.GONE);
        searchEdit.setHint("搜索");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEARCH);
        // Wrapping text input, capped at 5 visible lines, with a search action label on the keyboard.
        searchEdit.setSingleLine(false);//多行输入
        searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setMaxLines(5);
        searchEdit.setHorizontallyScrolling(false);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers on SEARCH, SEND, DONE, or a hardware Enter key-down. Returning false for
                // anything else leaves other actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // 先隐藏键盘
                    ((InputMethodManager) MessageDynamicActivity.this.getSystemService(MessageDynamicActivity.this.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchEdit.getWindowToken(),
                                    0);
                    // Empty text shows a prompt and consumes the action without reloading. Text
                    // made only of spaces is not empty, so it is used as a keyword.
                    if("".equals(searchEdit.getText().toString())){
                        ToastUtil2.show(context,"请输入关键词搜索");
                        return true;
                    }else{
                        keyword = searchEdit.getText().toString();
                        // The right button stays hidden while a keyword is active.
                        // afterTextChanged shows it again once the field is emptied.
                        getRightButton1().setVisibility(View.GONE);
                        fresh();
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local variable shadows the field, which is why the reset below writes
                // through MessageDynamicActivity.this.
                String keyword = s.toString();
                // The listener only acts when the text becomes empty, for example after clearing
                // or deleting the last character. Typing alone never searches, but each move to
                // empty resets the keyword and reloads, even when no search was made.
                if(keyword.isEmpty()){
                    MessageDynamicActivity.this.keyword = "";
                    getRightButton1().setVisibility(View.VISIBLE);
                    fresh();
                }
            }
        });
    }
}

/*
 * Shows a paged, searchable list of notice messages and marks a notice read when it is opened.
 * bType comes from the launching Intent before the base class starts, and initRequestParams sends
 * it with the page size, page counter and keyword on each request. Parsed MessageBean responses
 * supply rows through transfromList, and bindItemData draws each one with a red dot and blue title
 * while it is unread. Searching stores the keyword and calls fresh; tapping a row updates readTime
 * in memory, posts markAsRead, and opens NoticeDetailActivity with the row's bId.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.calrorio.base.BaseListFragment.ListConfig;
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

/**
 * 通知公告
 */
public class MessageNoticeActivity extends MessageListActivity {

    /**
     * Notice category from the "bType" Intent extra; null when the extra is missing and sent that
     * way.
     */
    private String bType;
    /**
     * Search term shared by the request parameters and title highlighting; empty means unfiltered,
     * and only the search-box listeners assign it.
     */
    private String keyword = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int indexInList) {
        // Relies on transfromList having produced MessageBean.RowsBean items; any other type would
        // fail this cast.
        fillItemView(holder, (MessageBean.RowsBean) data, indexInList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the base class may issue the first list request
        // while it is creating.
        bType = getIntent().getStringExtra("bType");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("bType", bType);
        // Both paging values are read from the base class and converted to strings.
        params.put("limit", getmRow() + "");
        params.put("offset", super.getmPage() + "");
        params.put("keyword", keyword);
    }

    @Override
    protected ListConfig refreshViewConfig() {
        // Uses the item_message_notice row layout and parses responses into MessageBean.
        return getConfig("https://app.example:8443/zhzlApp/message/listByKeyword", R.layout.item_message_notice, MessageBean.class);
    }

    /**
     * Read state is decided by readTime being null or empty, and that single test sets both the
     * dot visibility and the title colour.
     */
    protected void fillItemView(ViewHolder holder, MessageBean.RowsBean rowsBean, final int i) {

        View view = holder.getItemView();

        ImageView iv_redDot;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;

        iv_redDot = view.findViewById(R.id.iv_red_dot);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_time = view.findViewById(R.id.tv_time);

        // 未读消息显示红点
        iv_redDot.setVisibility(TextUtils.isEmpty(rowsBean.getReadTime()) ? View.VISIBLE : View.GONE);

        // The row title displays the message content, with the active keyword handed to the
        // highlighter.
        SpanUtils.highlightKeyword(tv_title, rowsBean.getContent(),keyword);

        // sendTime is shown in the "yyyy-MM-dd HH:mm:ss" pattern.
        tv_time.setText(StringUtils.formatTime(rowsBean.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
        tv_title.setTextColor(getResources().getColor(TextUtils.isEmpty(rowsBean.getReadTime()) ? R.color.blue_no_click : R.color.text_333));

    }

    @Override
    protected List transfromList(Response response) {
        // Gives the base list the rows of this page, or null if the response had no parsed
        // MessageBean.
        MessageBean messageBean = (MessageBean) response.getData();
        if (messageBean != null) {
            return messageBean.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        super.initHead();
        // Runs after super.initHead so this text overwrites the base class's title.
        getCenterTextView().setText("通知公告");
    }

    @Override
    protected void onFragmentViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(root, savedInstanceState);

        getListView().setDivider(null);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                     // Ignores taps made while no adapter is set.
                                                     if (getAdapter() != null) {

                                                         MessageBean.RowsBean data = (MessageBean.RowsBean) parent.getAdapter().getItem(position);
                                                         // Marking the row object read before
                                                         // notifyDataSetChanged makes the dot and blue title
                                                         // disappear immediately, without a server reload.
                                                         data.setReadTime(StringUtils.getCurrentTime());
                                                         // Sent asynchronously; the in-memory read state is
                                                         // kept regardless of how the request ends.
                                                         markAsRead(data.getId());
                                                         getAdapter().notifyDataSetChanged();
                                                         Intent mIntent = new Intent(MessageNoticeActivity.this, NoticeDetailActivity.class);
                                                         // Passes the linked notice's bId, not the message id
                                                         // used for markAsRead, with isMessage set to true.
                                                         mIntent.putExtra("id", data.getBId());
                                                         mIntent.putExtra("isMessage", true);
                                                         startActivity(mIntent);
                                                     }
                                                 }
                                             }
        );
    }

    @Override
    public String getItemId(int position) {
        // Positions within the loaded list yield the message id; any position at or past its size
        // goes to the base implementation.
        if (getAdapter() != null && getmList().size() > position) {

            return ((MessageBean.RowsBean) getAdapter().getItem(position)).getId();
        }

        return super.getItemId(position);
    }

    public void markAsRead(String id) {
        // The JSON body holds only "id"; if id is null, JSONObject.put removes the key and "{}" is
        // posted.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("https://app.example:8443/zhzlApp/message/markAsRead")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String responses, int id) {

                handleResponse(responses, id);
            }

            public void handleResponse(String str, int num) {

            }
        });
    }

    @Override
    public View getCustomView() {
        // Inflated with no parent; the views initView looks up in it must already be in the window
        // when initView runs.
        return getLayoutInflater().inflate(R.layout.activity_searchview, null, false);
    }

    @Override
    protected void initView() {
        super.initView();
        final ClearEditText searchEdit = findViewById(R.id.mClearEditText);
        // Hides ad_search, leaving the keyboard action as the only way to start a search.
        findViewById(R.id.ad_search).setVisibility(View.GONE);

        searchEdit.setHint("搜索");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEARCH);
        // Allows up to five wrapped lines, and setRawInputType avoids the multi-line flag so the
        // keyboard keeps showing the search action.
        searchEdit.setSingleLine(false);
        searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setMaxLines(5);
        searchEdit.setHorizontallyScrolling(false);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done or search actions, or a hardware Enter key-down, all start a search;
                // matching only ACTION_DOWN keeps one press from triggering twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // With empty text the user gets a toast and the current keyword and list stay
                    // as they were; spaces alone count as a keyword.
                    if (searchEdit.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键词搜索");
                    } else {
                        keyword = searchEdit.getText().toString();
                        // Hidden during a filtered search and made visible again when the box is
                        // cleared.
                        getRightButton1().setVisibility(View.GONE);
                        fresh();
                    }
                    // Consumes the action so no default editor behaviour follows.
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reloads the full list as soon as the box becomes empty; other edits wait for the
                // search key.
                if (editable.toString().isEmpty()) {
                    keyword = "";
                    getRightButton1().setVisibility(View.VISIBLE);
                    fresh();
                }
            }
        });

    }
}

/*
 * Shows a paged, keyword-filtered list of messages and lets the user search, open, mark as read
 * and delete them. The keyword comes from the launching intent and is sent with every list request
 * by initRequestParams. fillItemView also uses it to highlight matches, so changing it and calling
 * fresh() both filters and re-highlights the rows. initView wires up the search field, and
 * onFragmentViewCreated swaps in a swipeable list and sets the click handling. Each row click or
 * confirmed swipe-delete sends a JSON POST keyed by the row's id, and the keyword and view
 * references live in fields shared by these callbacks.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.util.ScreenUtils;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MessageBean;
import com.elrerel.grid.util.ClearEditText;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSearchActivity extends ListRefreshActivity {

    /**
     * Swipeable list that replaces the base list view; it is created in setupSwipeMenu and
     * registered with setListView, so getListView() returns it from then on.
     */
    private SwipeMenuListView swipeListView;
    /**
     * Confirmation dialog for a swipe delete; a new one is built on every menu click and this
     * field keeps only the latest.
     */
    private AlertDialog dialog;
    /**
     * Current search term, never null: onCreate maps a missing extra to an empty string, and the
     * text watcher resets it to empty when the field is cleared.
     */
    private String keyword = "";
    /**
     * Assigned in initView and read in onFragmentViewCreated, so initView must have run before
     * that.
     */
    private ClearEditText searchEditText;


    /**
     * Adapter hook: casts each item to MessageBean.RowsBean, the row type declared by this
     * screen's config, and delegates to fillItemView.
     */
    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        fillItemView(holder, (MessageBean.RowsBean) item, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keyword is read before super.onCreate so it is already set if the base creation
        // builds the view or issues the first request, both of which read it.
        keyword = getIntent().getStringExtra("keyWords");
        if (keyword == null)
            keyword = "";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initRequestParams(Map requestParams) {
        // Paging parameters: limit is the page size from getmRow() and offset is the value of
        // getmPage(), both sent as strings; the keyword is always present, possibly empty.
        requestParams.put("limit", getmRow() + "");
        requestParams.put("offset", super.getmPage() + "");
        requestParams.put("keyword", keyword);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Ties together the keyword search endpoint, the row layout and MessageBean as the
        // response type that transfromList later casts to.
        return getConfig("https://grid-server.example:8443/zhzlApp/message/listByKeyword", R.layout.item_message_dynamic, MessageBean.class);
    }

    /**
     * Binds one message row, with an empty readTime marking it unread. For example, a row whose
     * readTime is empty gets a visible red dot and the blue_no_click title colour, while a row
     * with any read time hides the dot and uses text_333.
     */
    protected void fillItemView(final ViewHolder holder, final MessageBean.RowsBean item, int position) {
        View itemView = holder.getItemView();
        ImageView ivReddot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);

        ivReddot.setVisibility(TextUtils.isEmpty(item.getReadTime()) ? View.VISIBLE : View.GONE);
        tvTitle.setTextColor(getResources().getColor(!TextUtils.isEmpty(item.getReadTime()) ? R.color.text_333 : R.color.blue_no_click));

        // Both title and content get the current keyword highlighted through SpanUtils, so after a
        // new search the rows redrawn by fresh() show the new term.
        SpanUtils.highlightKeyword(tvTitle, item.getTitle(), keyword);
        SpanUtils.highlightKeyword(tvContent, item.getContent(), keyword);
        tvTime.setText(StringUtils.formatDate(item.getSendTime(), "yyyy-MM-dd HH:mm:ss"));

        // Icon by business type: announcement, worklog and workImportant share the notice icon,
        // and any other bType, including null, leaves the ImageView untouched.
        if (TextUtils.equals(item.getBType(), "workdynamic"))
            ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_small_dymanic));
        else if (TextUtils.equals(item.getBType(), "workexperience"))
            ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_small_exp));
        else if (TextUtils.equals(item.getBType(), "announcement"))
            ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_small_notice));
        else if (TextUtils.equals(item.getBType(), "worklog"))
            ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_small_notice));
        else if (TextUtils.equals(item.getBType(), "workImportant"))
            ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_small_notice));

    }


    /**
     * Extracts the rows from the parsed MessageBean; returns null when the response carries no
     * data object.
     */
    @Override
    protected List transfromList(Response response) {
        MessageBean data = (MessageBean) response.getData();
        if (data != null)
            return data.getRows();
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("消息");
    }


    @Override
    protected void onFragmentViewCreated(View fragmentView, @Nullable Bundle savedInstanceState) {
        // Order matters: super must create the fragment view first, and setupSwipeMenu must
        // replace the list view before the divider and click listener below are set, or they would
        // go to the discarded list.
        super.onFragmentViewCreated(fragmentView, savedInstanceState);
        setupSwipeMenu();
        // Shows the launching keyword in the search box; this needs searchEditText, which initView
        // assigns.
        searchEditText.setText(keyword);
        getListView().setDivider(null);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (getAdapter() != null) {
                    // The row is marked read locally first, so the red dot and title colour change
                    // at once; markAsRead then tells the server without waiting for its reply.
                    MessageBean.RowsBean item = (MessageBean.RowsBean) getAdapter().getItem(position);
                    item.setReadTime(StringUtils.getNowTime());
                    markAsRead(item.getId());
                    getAdapter().notifyDataSetChanged();

                    // workImportant rows open ImportantWorkDetailActivity; every other type opens
                    // WorkExpDetailActivity. Both receive the row's bId as id and isExp false.
                    if (TextUtils.equals(item.getBType(), "workImportant")) {
                        Intent i = new Intent(MessageSearchActivity.this, ImportantWorkDetailActivity.class);
                        i.putExtra("id", item.getBId());
                        i.putExtra("isExp", false);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(MessageSearchActivity.this, WorkExpDetailActivity.class);
                        i.putExtra("id", item.getBId());
                        i.putExtra("isExp", false);
                        startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * Posts {"id": id} as JSON to the markAsRead endpoint. Both callbacks are empty, so the
     * outcome has no effect on the row the click handler already updated.
     */
    public void markAsRead(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url("https://grid-server.example:8443/zhzlApp/message/markAsRead")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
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

    @Override
    public View getCustomView() {
        // Inflates the search-bar layout in which initView looks up the edit text and the search
        // button.
        return getLayoutInflater().inflate(R.layout.activity_searchview, null, false);
    }

    @Override
    protected void initView() {
        super.initView();
        searchEditText = (ClearEditText) findViewById(R.id.mClearEditText);
        // The layout's search button is hidden, so searches start only from the keyboard action
        // handled below.
        Button search = (Button) findViewById(R.id.ad_search);
        search.setVisibility(View.GONE);

        searchEditText.setHint("搜索");
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEARCH);
        // Wrapping up to 5 lines with horizontal scrolling off, while setRawInputType without the
        // multi-line flag keeps the keyboard showing the search action instead of a newline key.
        searchEditText.setSingleLine(false);
        searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setMaxLines(5);
        searchEditText.setHorizontallyScrolling(false);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only SEARCH, DONE, SEND or an Enter key-down are handled. Returning true consumes them;
                // anything else falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The keyboard is hidden before the empty check, so it closes even when only
                    // the prompt toast is shown.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                    // The text is not trimmed: a query of only spaces counts as non-empty and is
                    // sent as the keyword.
                    if (searchEditText.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键词搜索");
                    } else {
                        keyword = searchEditText.getText().toString();
                        // fresh() reloads the list, and the new keyword is already in the field
                        // that initRequestParams sends.
                        getRightButton1().setVisibility(View.GONE);
                        fresh();
                    }
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field acts here: it resets the keyword and reloads with an empty
                // keyword. Non-empty edits wait for a keyboard action.
                if (s.toString().isEmpty()) {
                    keyword = "";
                    getRightButton1().setVisibility(View.GONE);
                    fresh();
                }
            }
        });
    }

    /**
     * Posts {"id": id} to the delete endpoint and removes row pos locally only when the reply
     * reports success. pos is captured when the dialog is confirmed, so it must still point at the
     * same row when the reply arrives.
     */
    public void deleteMessage(final String id, final int pos) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://grid-server.example:8443/zhzlApp/message/delete")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty reply is ignored and malformed JSON is only logged, so in both
                        // cases the row stays in the list.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.optJSONObject("data");
                                String success = jsonObject.optString("success");
                                String message = null;
                                if (data != null)
                                    message = data.optString("validaionMessage");
                                // success is read with optString, so a numeric 1 and a string "1"
                                // both match. A missing or other value shows the server's
                                // validaionMessage, which is null when there is no data object.
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(context, "删除成功");
                                    removeItem(pos);
                                } else {
                                    ToastUtil2.show(context, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Removes the row at pos from the list returned by getmList and redraws. Nothing happens when
     * the list or adapter is missing or pos is not below the size, for example pos 3 with 3 rows.
     */
    public void removeItem(int pos) {
        if (getmList() != null && getmList().size() > pos && getAdapter() != null) {
            getmList().remove(pos);
            getAdapter().notifyDataSetChanged();
        }
    }

    private void setupSwipeMenu() {

        // replace the default list view with a swipeable one
        if (getListView() != null) {
            // removeViewInLayout detaches the old list without requesting a layout pass; the swipe
            // list added next takes its place.
            getRefreshLayout().removeViewInLayout(getListView());
        }

        swipeListView = new SwipeMenuListView(context);
        getRefreshLayout().addView(swipeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setTargetView points the refresh layout at the new list, and setListView makes
        // getListView() return it.
        getRefreshLayout().setTargetView(swipeListView);
        setListView(swipeListView);
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // One delete action per row: a red background, 100dp wide, with the title size of
                // 15dp converted to pixels by ScreenUtils.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(ScreenUtils.dp2px(context, 100.0F));
                deleteItem.setTitleSize(ScreenUtils.dp2px(context, 15.0F));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        swipeListView.setMenuCreator(creator);

        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Deletion happens only from the positive button, and getItemId turns the position
                // into the message id at confirmation time.
                dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle("提示");
                dialog.setMessage("是否确认删除");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteMessage(getItemId(position), position);
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return false;
            }
        });

    }

    /**
     * Returns the message id at position, or an empty string when there is no adapter or the
     * position is past the end of the list.
     */
    public String getItemId(int position) {

        if (getAdapter() != null && getmList().size() > position) {
            return ((MessageBean.RowsBean) getAdapter().getItem(position)).getId();
        }

        return "";
    }

}

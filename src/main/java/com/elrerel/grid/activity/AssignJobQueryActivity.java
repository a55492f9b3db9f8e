/*
 * Lists the assignments the user started, page by page, using the list, paging and refresh support
 * of ListRefreshActivity. Each request sends the base class's row and page values plus a free-text
 * keyword and a set of filter fields. The keyword comes from the search box set up in initView;
 * the other fields come back from AssignJobQueryFliterActivity through onActivityResult. Either
 * source stores its values and calls fresh() to reload. Rows from each response are drawn by
 * fillItemView, and tapping a row opens AssignJobDetailActivity with that row's id.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment.ListConfig;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.Assign;
import com.elrerel.grid.util.ClearEditText;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 指派查询
 * 我发起的指派
 */
public class AssignJobQueryActivity extends ListRefreshActivity {

    /**
     * Query state that initRequestParams sends on every load. All fields start empty, but the
     * filter result can set them to null, so initRequestParams maps null to "".
     */
    private String keyword = "";
    private String num = "";
    private String title = "";
    private String typeId = "";
    private String checkPlaceId = "";
    private String assignStartTime = "";
    private String assignEndTime = "";
    private String limitStartTime = "";
    private String limitEndTime = "";
    private String checkUserId = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int pos) {
        // The base list passes plain objects; they are Assign.RowsBean because transfromList
        // returns the rows of an Assign response.
        fillItemView(holder, (Assign.RowsBean) item, pos);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("指派查询");
        Button btn = getRightButton1();
        btn.setText("筛选");
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssignJobQueryActivity.this, AssignJobQueryFliterActivity.class);
                // Request code 1000 is the one onActivityResult matches to take the filter values
                // back.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    protected void initRequestParams(Map m) {
        // limit and offset come from the base class's getmRow() and getmPage(), so paging is
        // driven there and not in this screen.
        m.put("limit", getmRow() + "");
        m.put("offset", super.getmPage() + "");
        // Each field falls back to "" when null. getStringExtra in onActivityResult returns null
        // for any extra the filter screen did not put, so this matters.
        m.put("keyword", keyword == null ? "" : keyword);
        m.put("num", num == null ? "" : num);
        m.put("title", title == null ? "" : title);
        m.put("typeId", typeId == null ? "" : typeId);
        m.put("checkPlaceId", checkPlaceId == null ? "" : checkPlaceId);
        m.put("assignStartTime", assignStartTime == null ? "" : assignStartTime);
        m.put("assignEndTime", assignEndTime == null ? "" : assignEndTime);
        m.put("limitStartTime", limitStartTime == null ? "" : limitStartTime);
        m.put("limitEndTime", limitEndTime == null ? "" : limitEndTime);
        m.put("checkUserId", checkUserId == null ? "" : checkUserId);
    }

    @Override
    protected ListConfig refreshViewConfig() {
        // Ties the list to this endpoint, the item_assign_job row layout and the Assign response
        // class; transfromList later casts the response data to that class.
        return getConfig("https://grid-app.example:8443/zhzlApp/check/myAssign", R.layout.item_assign_job, Assign.class);
    }

    /**
     * 填充数据
     *
     * @param holder
     * @param item
     * @param pos
     */
    protected void fillItemView(ViewHolder holder, Assign.RowsBean item, int pos) {
        TextView number = holder.getView(R.id.number);//编号
        TextView people = holder.getView(R.id.people);
        TextView assignPeople = holder.getView(R.id.assign_people);//指派人
        TextView time = holder.getView(R.id.time);//时间

        number.setText(item.getNum());
        people.setText(item.getCheckPlace());
        assignPeople.setText(item.getCheckUser());
        time.setText(item.getCreateDate());
    }

    @Override
    protected List transfromList(Response response) {
        // A missing result returns null and not an empty list, so the handling of that case is
        // left to the base class.
        Assign resultBean = (Assign) response.getData();
        if (resultBean != null) {
            return resultBean.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The click listener is attached only if the base class has created the list view by this
        // point.
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Assign.RowsBean item = (Assign.RowsBean) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(context, AssignJobDetailActivity.class);
                    // The "id" extra is the one AssignJobDetailActivity reads in initHead.
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public View getCustomView() {

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent and returned as is, so the caller decides where it is placed.
        View view = inflater.inflate(R.layout.activity_searchview, null, false);

        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every filter field is replaced at once, so a value left empty on the filter screen
        // clears the earlier one. The keyword is not touched, so the keyword and the filters
        // combine in the next request.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            typeId = data.getStringExtra("typeId");//类型id
            limitStartTime = data.getStringExtra("start");//限定开始时间
            limitEndTime = data.getStringExtra("end");//限定结束时间
            checkPlaceId = data.getStringExtra("checkPlaceId");//处置对象id
            assignStartTime = data.getStringExtra("assignStart");//指派开始时间
            assignEndTime = data.getStringExtra("assignEnd");//指派结束时间
            num = data.getStringExtra("num");//任务编号
            title = data.getStringExtra("title");//任务标题
            checkUserId = data.getStringExtra("checkUserId");//指派人员id
            fresh();
        }
    }

    /**
     * 初始化标题栏以及搜索框相关
     */
    @Override
    protected void initView() {
        super.initView();
        final ClearEditText clearEdit = (ClearEditText) findViewById(R.id.mClearEditText);
        Button ad_search = (Button) findViewById(R.id.ad_search);
        // The separate search button is hidden; a search starts only from the keyboard action
        // handled below.
        ad_search.setVisibility(View.GONE);
        clearEdit.setHint("任务编号/排查对象/处置人");
        clearEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clearEdit.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEARCH);
        // At most 5 lines and no horizontal scrolling let a long keyword wrap, while the plain
        // text class keeps the search action on the keyboard.
        clearEdit.setSingleLine(false);
        clearEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        clearEdit.setMaxLines(5);
        clearEdit.setHorizontallyScrolling(false);
        clearEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on SEARCH, SEND or DONE, or on an Enter key-down. Any other action
                // returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                    InputMethodManager imm = (InputMethodManager) AssignJobQueryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(clearEdit.getWindowToken(), 0);

                    // An empty box only shows a toast and consumes the action; the keyword has
                    // already been reset by the text watcher when the box was cleared.
                    if (clearEdit.getText().toString().isEmpty()) {
                        ToastUtil2.show(AssignJobQueryActivity.this.context, "请输入关键词搜索");
                        return true;
                    }

                    // The text is stored exactly as typed, without trimming, and the list reloads
                    // with it.
                    keyword = clearEdit.getText().toString();
                    fresh();

                    return true;
                }
                return false;
            }
        });

        clearEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box is the only change this watcher acts on. It resets the keyword
                // to "" and reloads, so the unfiltered list returns without pressing search.
                if (s.toString().isEmpty()) {
                    keyword = "";
                    fresh();
                }
            }
        });
    }
}

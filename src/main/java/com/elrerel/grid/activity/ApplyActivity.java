/*
 * Lists allowance applications on top of BaseListActivity. The base class sends the configured
 * request with limit and keyword parameters, and transfromList builds the shown rows from locally
 * stored AllowanceApply records followed by six fixed rows, without reading the response.
 * Submitting the search box saves the keyword and calls fresh. The header button opens
 * AllowanceApplyActivity. Tapping a row opens AllowanceDetailActivity with either the stored
 * record whose card matches the row's id or a new record holding only the name and card.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.AllowanceApply;
import com.elrerel.grid.bean.response.PeopleHose;
import com.elrerel.grid.db.DbManager;
import com.elrerel.grid.view.BaseListActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplyActivity extends BaseListActivity<PeopleHose, PeopleHose.RowsBean> {

    /**
     * The keyword starts empty, so the first request sends an empty keyword and later searches
     * replace it.
     */
    private String keyword = "";

    private Button filterButton;
    private TextView numHintText;
    private EditText searchInput;

    @Override
    protected void initRequestParams(Map params) {
        // The row count from getmRow() is turned into a string by concatenation, so every request
        // parameter is a string.
        params.put("limit", getmRow() + "");
        params.put("keyword", keyword);
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The config ties together the request URL, the item layout used by bindItemData, and the
        // class the response is parsed into.
        return getConfig("https://grid-app.example:8443/zhzlApp/person/flowPerson", R.layout.activity_apply, PeopleHose.class);
    }

    @Override
    protected void bindItemData(ViewHolder holder, PeopleHose.RowsBean t, int position) {
        TextView numText = (TextView) holder.findView(R.id.num);
        TextView nameText = (TextView) holder.findView(R.id.name);
        TextView idText = (TextView) holder.findView(R.id.id);
        TextView markText = (TextView) holder.findView(R.id.mark);
        TextView dateText = (TextView) holder.findView(R.id.date);

        numText.setText("申请编号：" + t.getCardNum());
        nameText.setText("姓名：" + t.getName());
        idText.setText("身份证：" + t.getId());
        markText.setText("未审核");
        dateText.setText("申请时间：" + t.getRAddr());
    }

    @Override
    protected List transfromList(Response<PeopleHose> response) {
        List<PeopleHose.RowsBean> rowsBeen = new ArrayList<>();
        List<AllowanceApply> applyList = DbManager.getInstance().query(AllowanceApply.class);

        if (applyList != null && !applyList.isEmpty()) {
            for (AllowanceApply apply : applyList) {
                PeopleHose.RowsBean rowsBean = new PeopleHose.RowsBean();

                // Math.random() falls in [0, 1), so 100 + random * 900 falls in [100, 1000), and
                // the int cast truncates it to 100..999. For example, 0.5 gives 550. The suffix
                // can differ on every refresh.
                rowsBean.setCardNum("DBSQ2017080600" + (int) (100 + (Math.random() * 900)));
                rowsBean.setName(apply.getName());
                // The stored card number goes into the row's id field. Item clicks compare this
                // same field to find the stored record again.
                rowsBean.setId(apply.getCard());
                rowsBean.setRAddr("2017-08-06   10:48:34");
                rowsBeen.add(rowsBean);
            }
        }

        // Fixed rows are added after the stored ones on every transfrom, whatever the keyword was.
        PeopleHose.RowsBean rowsBean = new PeopleHose.RowsBean();
        rowsBean.setCardNum("DBSQ2017080600001");
        rowsBean.setName("谢永强");
        rowsBean.setId("999999198610040011");
        rowsBean.setRAddr("2017-08-06   10:48:34");

        PeopleHose.RowsBean rowsBean1 = new PeopleHose.RowsBean();
        rowsBean1.setCardNum("DBSQ2017080800001");
        rowsBean1.setName("王五");
        rowsBean1.setId("999999199410040022");
        rowsBean1.setRAddr("2017-08-08  16:48:34");

        PeopleHose.RowsBean rowsBean2 = new PeopleHose.RowsBean();
        rowsBean2.setCardNum("DBSQ2017080700002");
        rowsBean2.setName("赵六");
        rowsBean2.setId("999999199709090033");
        rowsBean2.setRAddr("2017-08-07  12:28:34");

        PeopleHose.RowsBean rowsBean3 = new PeopleHose.RowsBean();
        rowsBean3.setCardNum("DBSQ2017080701008");
        rowsBean3.setName("谢广坤");
        rowsBean3.setId("999999197010040044");
        rowsBean3.setRAddr("2017-10-07  15:03:28");

        PeopleHose.RowsBean rowsBean4 = new PeopleHose.RowsBean();
        rowsBean4.setCardNum("DBSQ2017090702008");
        rowsBean4.setName("张三");
        rowsBean4.setId("999999197013040055");
        rowsBean4.setRAddr("2017-06-07  09:11:24");

        PeopleHose.RowsBean rowsBean5 = new PeopleHose.RowsBean();
        rowsBean5.setCardNum("DBSQ2017090702100");
        rowsBean5.setName("李四");
        rowsBean5.setId("999999197013240066");
        rowsBean5.setRAddr("2017-09-11  21:16:29");

        rowsBeen.add(rowsBean);
        rowsBeen.add(rowsBean1);
        rowsBeen.add(rowsBean2);
        rowsBeen.add(rowsBean3);
        rowsBeen.add(rowsBean4);
        rowsBeen.add(rowsBean5);
        return rowsBeen;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("低保户申请");
        getCenterTextView().setTextColor(Color.WHITE);
        // The right header button is restyled as a transparent text button that opens the
        // new-application screen.
        Button button = getRightButton1();
        button.setText("申请");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AllowanceApplyActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        // The count hint and the filter button from the shared layout are hidden on this screen.
        numHintText = (TextView) findViewById(R.id.numHint);
        numHintText.setVisibility(View.GONE);
        filterButton = (Button) findViewById(R.id.filterBtn);
        filterButton.setVisibility(View.GONE);

        searchInput = (EditText) findViewById(R.id.searchView);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setSingleLine(true);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                // Search, send, unspecified actions and the Enter key all count as a submit.
                // keyEvent is null for plain IME actions, so it is checked before reading its key
                // code.
                if (i == EditorInfo.IME_ACTION_UNSPECIFIED || i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                    // The keyword is saved before fresh so that initRequestParams sends the new
                    // text.
                    keyword = searchInput.getText().toString();
                    fresh();
                    // Returning true consumes the action, so the editor does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AllowanceDetailActivity.class);
                PeopleHose.RowsBean rowsBean = (PeopleHose.RowsBean) parent.getItemAtPosition(position);

                AllowanceApply temp = null;
                if (rowsBean != null) {
                    List<AllowanceApply> applyList = DbManager.getInstance().query(AllowanceApply.class);
                    if (applyList != null && !applyList.isEmpty()) {
                        for (AllowanceApply apply : applyList) {
                            // TextUtils.equals also treats two nulls as equal. The first stored
                            // record whose card equals the row's id wins. A fixed row matches only
                            // if some stored card has the same value.
                            if (TextUtils.equals(rowsBean.getId(), apply.getCard())) {
                                temp = apply;
                                break;
                            }
                        }
                    }
                }

                if (temp != null) {
                    intent.putExtra("allowanceApply", temp);
                } else {
                    // With no match, the detail screen gets a new record carrying only the row's
                    // name and id.
                    AllowanceApply allowanceApply = new AllowanceApply();
                    allowanceApply.setName(rowsBean.getName());
                    allowanceApply.setCard(rowsBean.getId());

                    intent.putExtra("allowanceApply", allowanceApply);
                }
                startActivity(intent);
            }

        });
    }

    @Override
    public boolean setLoadMoreEnable() {
        return false;
    }
}

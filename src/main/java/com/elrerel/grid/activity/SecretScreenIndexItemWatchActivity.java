/*
 * Shows a paged, searchable list of option items for one check item, loaded through the
 * CustomListSearchActivity base. The item number comes from the launching intent and goes with
 * every request, together with the keyword, page size and page. Submitting a search from the
 * keyboard stores the keyword and calls fresh() to reload. transfromList takes the rows out of
 * each response and bindRowView fills each row with its sort text and content.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SecretCheckOptionItem;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 指标项查看
 */
public class SecretScreenIndexItemWatchActivity extends CustomListSearchActivity {
    private String keyword;
    private Button filterButton;
    private EditText searchEdit;

    private String itemNumber;


    @Override
    protected void bindItemData(ViewHolder holder, Object bean, int position) {
        bindRowView(holder, (SecretCheckOptionItem.RowsBean) bean, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set when the base class setup runs.
        itemNumber = getIntent().getStringExtra("itemNumber");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // 隐藏总数的显示
        findViewById(R.id.numHint).setVisibility(View.GONE);

        // The filter button is hidden; this screen offers keyword search only.
        filterButton = (Button) findViewById(R.id.filterBtn);
        filterButton.setVisibility(View.GONE);

        searchEdit = (EditText) findViewById(R.id.searchView);
        // 设置搜索的imeoption类型
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // 设置只有一行
        searchEdit.setSingleLine(true);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Accepts unspecified, search or send actions, or an Enter key event; any of these
                // hides the keyboard, stores the keyword and reloads, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                    // 关键词
                    keyword = searchEdit.getText().toString();

                    // 刷新
                    fresh();

                    return true;
                }

                return false;
            }
        });
        searchEdit.setHint("指标项内容");
    }

    @Override
    protected void initRequestParams(Map params) {
        // The keyword stays null until the first search is submitted.
        params.put("keyword", keyword);
        params.put("limit", "" + getmRow());
        // Limit and offset come from the base class row count and page counter.
        params.put("offset", "" + super.getmPage());
        params.put("itemNumber",itemNumber);
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://grid-server.example:8443/zhzlApp/anfang/anfangCheck/getCheckOptionItem", R.layout.item_secret_screen_index_item_watch, SecretCheckOptionItem.class);
    }
    protected void bindRowView(ViewHolder holder, SecretCheckOptionItem.RowsBean rowsBean, int position) {
        TextView tv_title = (TextView) holder.findView(R.id.tv_title);
        TextView tv_content=(TextView)holder.findView(R.id.tv_content);
        tv_title.setText(rowsBean.getSort());
        tv_content.setText(rowsBean.getItemContent());

    }

    @Override
    protected List transfromList(Response response) {
        // Gives the rows of the parsed response, or null when the response carried no data.
        SecretCheckOptionItem bean = (SecretCheckOptionItem) response.getData();
        if (bean != null) {
            return bean.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("指标项列表");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
    }
}

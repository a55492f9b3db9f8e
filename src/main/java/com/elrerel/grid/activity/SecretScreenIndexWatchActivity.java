/*
 * Shows a paged, searchable list of check option types, loaded through the
 * CustomListSearchActivity base. A search submitted from the keyboard stores the keyword and calls
 * fresh() to reload, and initRequestParams sends the keyword with the page size and page.
 * transfromList pulls rows out of each response, and bindRowView shows each row's content and
 * enabled or disabled state. Tapping a row opens SecretScreenIndexItemWatchActivity for that row's
 * item number.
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
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.SecretCheckOption;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 巡查项列表
 */
public class SecretScreenIndexWatchActivity extends CustomListSearchActivity {
    private String keyword;

    private Button filterButton;
    private EditText searchEdit;


    @Override
    protected void bindItemData(ViewHolder holder, Object bean, int position) {
        bindRowView(holder, (SecretCheckOption.RowsBean) bean, position);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // 隐藏总数的显示
        findViewById(R.id.numHint).setVisibility(View.GONE);

        // The filter button is hidden, leaving keyword search as the only filter.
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
                // the action while others fall through.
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
        searchEdit.setHint("平安检查项类型/检查项");
    }

    @Override
    protected void initRequestParams(Map params) {
        // Unlike the item screen, no item number is sent, so the request covers all option types
        // matching the keyword.
        params.put("keyword", keyword);
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());

    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://grid-server.example:8443/zhzlApp/anfang/anfangCheck/checkOptionList", R.layout.item_secret_screen_index_watch, SecretCheckOption.class);
    }
    protected void bindRowView(ViewHolder holder, SecretCheckOption.RowsBean rowsBean, int position) {
        TextView tv_title = (TextView) holder.findView(R.id.tv_title);
        TextView tv_content=(TextView)holder.findView(R.id.tv_content);
        tv_title.setText("平安检查类型:"+rowsBean.getItemContent());
        // A status of "1" shows as disabled (禁用); any other value, null included, shows as enabled
        // (启用), since TextUtils.equals does not fail on null.
        tv_content.setText("状态:"+(TextUtils.equals("1",rowsBean.getStatus())?"禁用":"启用"));

    }

    @Override
    protected List transfromList(Response response) {
        // Gives the rows of the parsed response, or null when no data was parsed.
        SecretCheckOption bean = (SecretCheckOption) response.getData();
        if (bean != null) {
            return bean.getRows();
        }
        return null;
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("巡查项列表");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The click listener can only be set once the list fragment's view exists; if there is no
        // list, no rows open anything.
        if (getListView()!=null){
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row is taken from the adapter at the tapped position and cast to this
                    // screen's row type.
                    SecretCheckOption.RowsBean rowsBean = (SecretCheckOption.RowsBean) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(SecretScreenIndexWatchActivity.this,SecretScreenIndexItemWatchActivity.class);
                    // SecretScreenIndexItemWatchActivity reads this extra in onCreate and sends it
                    // with each of its requests.
                    intent.putExtra("itemNumber",rowsBean.getItemNumber());
                    startActivity(intent);
                }
            });
        }

    }
}

/*
 * Lets the user search resident persons and pick one to hand back to the calling screen. The base
 * search list activity performs paged requests and calls initRequestParams, which adds the typed
 * keyword only when it is non-empty. A search action from the keyboard stores the keyword and
 * calls fresh() to reload. Tapping a row puts the chosen person into the result intent under
 * "liveTogether", sets RESULT_OK and finishes, so the caller reads it in onActivityResult.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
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
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.FlowPeopleExtend;
import com.elrerel.grid.bean.request.LiveTogetherList;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class LiveTogetherListActivity extends CustomListSearchActivity {
    /**
     * Last submitted search text; it is null until the first search, and it changes only when a
     * search action fires, not as the user types.
     */
    private String keyword;
    private Button filterButton;
    private EditText searchEdit;

    @Override
    protected void bindItemData(ViewHolder holder, Object model, int pos) {
        FlowPeopleExtend.LiveTogether liveTogether = (FlowPeopleExtend.LiveTogether) model;
        fillItem(holder, liveTogether, pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        // The count hint and filter button are hidden, leaving just the search field in the search
        // area.
        findViewById(R.id.numHint).setVisibility(View.GONE);
        filterButton = (Button) findViewById(R.id.filterBtn);
        filterButton.setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.searchView);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_NULL covers Enter from a hardware keyboard, and the key-event check catches
                // Enter even when the action id differs. Unlike the ledger screen, both down and
                // up events are accepted here.
                if (actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (null != keyEvent && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    //搜索
                    keyword = searchEdit.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
        // The keyword parameter is sent only when non-empty. For example, after searching "abc"
        // the request carries keyword=abc, and after clearing the field and searching again no
        // keyword is sent.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://service.example:8443/zhzlApp/person/getResidentPerson", R.layout.item_live_together, LiveTogetherList.class);
    }

    /**
     * Fills one person row. Sex and age are set as returned, while birth date and address fall
     * back to empty text when null.
     */
    protected void fillItem(ViewHolder holder, FlowPeopleExtend.LiveTogether liveTogether, int index) {
        TextView title = (TextView) holder.findView(R.id.tv_title);
        TextView sex = (TextView) holder.findView(R.id.tv_sex);
        TextView age = (TextView) holder.findView(R.id.tv_age);
        TextView birthDate = (TextView) holder.findView(R.id.tv_birth);
        TextView address = (TextView) holder.findView(R.id.tv_address);
        title.setText("姓名：" + liveTogether.getName());
        sex.setText(liveTogether.getSex());
        // 年龄含“-”时不显示
        if (liveTogether.getAge() != null && liveTogether.getAge().contains("-")) {
            liveTogether.setAge("");
        }
        age.setText(liveTogether.getAge());
        birthDate.setText("出生日期：" + StringUtils.nullToEmpty(liveTogether.getBirthDate()));
        address.setText("实际门(楼)详址：" + StringUtils.nullToEmpty(liveTogether.getActualAddr()));
    }

    @Override
    protected List transfromList(Response response) {
        // A null payload yields null rows; otherwise the rows of the response page are returned.
        LiveTogetherList list = (LiveTogetherList) response.getData();
        if (list != null) {
            return list.getRows();
        }
        return null;
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("查找人员");
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The list view is checked for null before the click listener is attached.
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read through the list's own adapter at the clicked position and
                    // returned as an intent extra; the result is RESULT_OK and the screen closes.
                    FlowPeopleExtend.LiveTogether liveTogether = (FlowPeopleExtend.LiveTogether) parent.getAdapter().getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("liveTogether", liveTogether);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}

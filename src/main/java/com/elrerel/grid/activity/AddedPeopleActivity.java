/*
 * Shows the current user's added-person records as a paged list with a keyword search box and a
 * filter screen, and routes taps to review or detail screens. The search box and the filter result
 * both write the shared query fields (searchText, gId, peopleType, cardNum, name) and then call
 * fresh(). initRequestParams turns those fields into request parameters, transfromList pulls the
 * rows out of the parsed AddedPeople response, and fillItemView binds each row. A keyword search
 * and a filter are exclusive, because each one clears the other's fields before reloading.
 */
package com.elrerel.grid.activity;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.bean.response.AddedPeople;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 新增人口
 */
public class AddedPeopleActivity extends CustomListSearchActivity {

    private EditText etSearchText;
    private Button btnFilter;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        fillItemView(holder, (AddedPeople.RowsBean) item, position);
    }

    /**
     * Query state shared by the search box, the filter callback and initRequestParams; all five
     * start as null until a search or filter assigns them.
     */
    private String searchText;
    private String gId;
    private String peopleType;
    private String cardNum;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // The count hint from the base layout is hidden, since this screen never computes or shows
        // a total.
        findViewById(R.id.numHint).setVisibility(View.GONE);
        btnFilter = (Button) findViewById(R.id.filterBtn);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 must match the check in onActivityResult, or the filter result
                // is ignored; the "removeGrid" extra is passed to the filter screen as true.
                Intent intent = new Intent(AddedPeopleActivity.this, UnfocusPeopleFliterActivity.class);
                intent.putExtra("removeGrid", true);
                startActivityForResult(intent, 100);
            }
        });

        etSearchText = (EditText) findViewById(R.id.searchView);
        etSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearchText.setSingleLine(true);
        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unspecified, send and search actions, or a hardware Enter key, all count as
                // submit; anything else returns false so the editor handles it normally.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // The keyboard is hidden before reloading so the refreshed list is not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearchText.getWindowToken(), 0);
                    searchText = etSearchText.getText().toString();
                    // A keyword search discards any filter chosen earlier, so only the keyword
                    // narrows the next request.
                    gId = "";
                    cardNum = "";
                    peopleType = "";
                    name = "";

                    fresh();
                    // Returning true consumes the action so it is not handled a second time.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initRequestParams(Map map) {
        // keyword, personType and dwdm are always sent, even when null or empty; cardNum and name
        // are added only when non-empty, so a blank filter field adds no constraint.
        map.put("keyword", searchText);
        // limit and offset come from the base class's paging values, converted to strings.
        map.put("limit", "" + getmRow());
        map.put("offset", "" + getmPage());
        map.put("personType", peopleType);
        map.put("dwdm", gId);

        if (!TextUtils.isEmpty(cardNum)){
            map.put("cardNum", cardNum);
        }
        if (!TextUtils.isEmpty(name)){
            map.put("name", name);
        }
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://grid-service.example:8443/zhzlApp/realPerson/addPersonHistory/myAddList",
                R.layout.item_unfocus_people, AddedPeople.class);
    }

    protected void fillItemView(ViewHolder holder, final AddedPeople.RowsBean bean, int position) {
        TextView tv_name = holder.findView(R.id.tv_name);
        TextView tv_people_type = holder.findView(R.id.tv_people_type);
        TextView tv_grid = holder.findView(R.id.tv_grid);
        TextView tv_address = holder.findView(R.id.tv_address);
        TextView tv_check_status = holder.findView(R.id.tv_check_status);
        TextView revert = holder.findView(R.id.revert);
        TextView itemView1 = holder.findView(R.id.text1);
        TextView itemView2 = holder.findView(R.id.text2);
        TextView itemView3 = holder.findView(R.id.text3);
        TextView itemView4 = holder.findView(R.id.text4);

        tv_name.setText(bean.getName());
        tv_people_type.setText(bean.getFocusType());
        tv_grid.setText(bean.getGridName());
        holder.findView(R.id.layout_address).setVisibility(View.GONE);
        // addAuditStatus maps "0" to pending review, "1" to approved and "2" to rejected; any
        // other value, including null, sets no text here.
        if (TextUtils.equals(bean.getAddAuditStatus(), "0")) {
            tv_check_status.setText("待审核");
        } else if (TextUtils.equals(bean.getAddAuditStatus(), "1")) {
            tv_check_status.setText("审核通过");
        } else if (TextUtils.equals(bean.getAddAuditStatus(), "2")) {
            tv_check_status.setText("审核不通过");
        }
        revert.setVisibility(View.GONE);

        // Tapping the status opens the audit route with the whole row passed as a Serializable
        // extra named "bean".
        tv_check_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/place/added_auditing").withSerializable("bean", bean).navigation();
            }
        });

    }

    @Override
    protected List transfromList(Response response) {
        // Returns null when the response carries no parsed data; otherwise the rows exactly as
        // parsed.
        List<AddedPeople.RowsBean> lst = null;
        AddedPeople addedPeople = (AddedPeople) response.getData();
        if (addedPeople != null) {
            lst = addedPeople.getRows();
        }

        return lst;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("新增人口");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //过滤后回调
        if (requestCode == 100 && resultCode == RESULT_OK) {
            searchText = "";
            gId = data.getStringExtra("gId");
            peopleType = data.getStringExtra("personType");
            cardNum = data.getStringExtra("idCard");
            name = data.getStringExtra("peopleName");
            fresh();
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        //详情页
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                    //跳转至人口详情
                    AddedPeople.RowsBean bean = (AddedPeople.RowsBean) parent.getAdapter().getItem(position);
                    // Rows without an id cannot be opened and are ignored.
                    if (TextUtils.isEmpty(bean.getId())) {
                        return;
                    }
                    Intent intent = new Intent(context, PeopleInfoDetailActivity.class);

                    String id = bean.getId();
                    // Approved rows open the saved record: focus types containing 流动, 老 or 吸毒 use
                    // pId, all others busId, so an approved "流动人口" row passes pId. Rows in any
                    // other status keep their own id and are flagged temp=true.
                    if (TextUtils.equals("1", bean.getAddAuditStatus())) {
                        if (bean.getFocusType().contains("流动") || bean.getFocusType().contains("老") || bean.getFocusType().contains("吸毒")) {
                            id = bean.getPId();
                        } else {
                            id = bean.getBusId();
                        }
                    } else {
                        intent.putExtra("temp", true);
                    }
                    intent.putExtra("id", id);
                    intent.putExtra("title", bean.getFocusType());
                    startActivity(intent);
                }
            });
        }
    }
}

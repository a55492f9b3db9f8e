/*
 * Lists places the current user created, paging through the base list screen, with keyword search
 * and a separate filter screen. The search box and the filter result set fields that
 * initRequestParams copies into each request, and fresh reloads the list. transfromList hands the
 * rows to the base class and writes the total into a header view made in getCustomView1. Tapping a
 * row opens place detail, and tapping its audit status opens the audit screen for that row's audit
 * id.
 */
package com.elrerel.place.activity;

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

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.AddedPlace;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * @Description : 我新增的场所列表
 */
@Route(path = "/place/added")
public class AddedPlaceActivity extends CustomListSearchActivity {

    private TextView totalCountView;

    private String departmentId;
    private List<String> placeKeyAttributeFilter;
    private List<String> placeTypeFilter;

    //搜索
    private String keyword;

    private EditText searchView;
    private Button filterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindItemData(ViewHolder viewHolder, Object item, int position) {
        bindPlaceItem(viewHolder, (AddedPlace.RowsBean) item, position);
    }

    @Override
    protected void initView() {
        //隐藏提示
        findViewById(R.id.numHint).setVisibility(View.GONE);

        filterButton = (Button) findViewById(R.id.filterBtn);
        // Opens the filter screen with request code 100, which onActivityResult matches, and
        // passes removeGrid true to that screen.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/place/delete/fliter")
                        .withBoolean("removeGrid", true)
                        .navigation(AddedPlaceActivity.this, 100);
            }
        });

        //搜索
        searchView = (EditText) findViewById(R.id.searchView);
        searchView.setHint(R.string.search_site);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search, send and null IME actions and a hardware Enter key all count as
                // submit; event can be null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                    keyword = searchView.getText().toString();
                    fresh();

                    // Returning true consumes the action; any other action returns false so the
                    // editor handles it as usual.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initRequestParams(Map params) {
        params.put("keyword", keyword);
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());

        //过滤条件
        if (placeKeyAttributeFilter != null && placeKeyAttributeFilter.size() > 0) {
            params.put("placeKeyAttribute", placeKeyAttributeFilter);
        }
        params.put("departmentId", departmentId);
        if (placeTypeFilter != null && placeTypeFilter.size() > 0) {
            params.put("placeTypeMax", placeTypeFilter);
        }
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://place-api.example:8443/zhzlApp/place/placeCommon/myCreateList",
                R.layout.item_add_place_list, AddedPlace.class);
    }

    /**
     * The revert view is always hidden, and the text fields come straight from the bean.
     * addAuditStatus "0", "1" and "2" map to the pending, approved and rejected labels, and any
     * other value leaves the status text unchanged.
     */
    protected void bindPlaceItem(ViewHolder viewHolder,
                                 final AddedPlace.RowsBean item,
                                 final int position) {

        TextView nameView = (TextView) viewHolder.findView(R.id.tv_name);
        TextView placeAttrView = (TextView) viewHolder.findView(R.id.text1);
        TextView placeTypeView = (TextView) viewHolder.findView(R.id.tv_place_type);
        TextView safeKeyCategoryNameView = (TextView) viewHolder.findView(R.id.tv_safeCheckType);
        TextView residentCountView = (TextView) viewHolder.findView(R.id.text2);
        TextView gridView = (TextView) viewHolder.findView(R.id.tv_grid);
        TextView formerlyName = (TextView) viewHolder.findView(R.id.text3);
        TextView address = (TextView) viewHolder.findView(R.id.tv_address);
        TextView auditStatus = (TextView) viewHolder.findView(R.id.tv_check_status);
        TextView revertView = (TextView) viewHolder.findView(R.id.revert);
        revertView.setVisibility(View.GONE);

        nameView.setText(item.getPlaceName());
        placeTypeView.setText(item.getPlaceTypeName());
        safeKeyCategoryNameView.setText(item.getSafeCheckType());
        gridView.setText(item.getAreaName());
        address.setText(item.getPlaceAddr());

        if (TextUtils.equals(item.getAddAuditStatus(), "0")) {
            auditStatus.setText("待审核");
        } else if (TextUtils.equals(item.getAddAuditStatus(), "1")) {
            auditStatus.setText("审核通过");
        }else if (TextUtils.equals(item.getAddAuditStatus(), "2")) {
            auditStatus.setText("审核不通过");
        }


        // Only the audit id is sent, so the audit screen loads its data through its presenter
        // instead of from a passed row.
        auditStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/place/added_auditing")
                        .withString("id", item.getAuditId())
                        .navigation();
            }
        });

    }

    @Override
    protected List transfromList(Response response) {
        AddedPlace addedPlace = (AddedPlace) response.getData();
        if (addedPlace != null) {
            totalCountView.setText("本网格共有场所" + addedPlace.getTotal() + "个");
            return addedPlace.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("新增场所");
    }

    @Override
    public View getCustomView1() {
        // Creates the header view that transfromList writes the total into; each call replaces the
        // field with a new view.
        totalCountView = new TextView(this);
        totalCountView.setPadding(10, 20, 0, 20);
        return totalCountView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen (request 100) is applied. It replaces the
        // department, place type and key attribute filters wholesale, each possibly null, and then
        // reloads.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            departmentId = data.getStringExtra("gId");
            placeTypeFilter = (List<String>) data.getSerializableExtra("placeTypeMax");
            placeKeyAttributeFilter= (List<String>) data.getSerializableExtra("placeKeyAttribute");
            keyword = "";
            fresh();
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The click listener is attached only if the base fragment has a list view at this point.
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                    AddedPlace.RowsBean item = ((AddedPlace.RowsBean) parent.getAdapter().getItem(position));
                    Postcard postcard = ARouter.getInstance().build("/place/detail");
                    // Any audit status other than "1", pending and rejected included, opens detail
                    // with temp set; every detail opens with hideMenu.
                    if (!TextUtils.equals("1", item.getAddAuditStatus())){
                        postcard.withBoolean("temp", true);
                    }
                    postcard.withString("id", item.getId())
                            .withString("type", item.getPlaceTypeMax())
                            .withString("placeType", item.getPlaceType())
                            .withBoolean("hideMenu", true)
                            .navigation();
                }
            });
        }
    }

    @Override
    public void fresh() {
        // Every reload through this method uses the current search box text, even if that text was
        // never submitted.
        keyword = searchView.getText().toString();
        super.fresh();
    }
}

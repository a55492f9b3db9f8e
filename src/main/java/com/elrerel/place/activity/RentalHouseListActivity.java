/*
 * Shows a paged, searchable list of rental houses and lets the user narrow it through a separate
 * filter screen. Filter values come back through onActivityResult and the search text comes from
 * the keyboard action. Both are kept in fields that initRequestParams turns into request
 * parameters each time fresh() reloads the list. The base list class does the loading: it calls
 * initRequestParams, fetches from the configured endpoint, unwraps rows with transfromList and
 * fills each row through bindItemData. Tapping a row opens its detail route, and the header button
 * opens the add route.
 */
package com.elrerel.place.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.RentalHouse;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * @Title: RentalHouseListActivity
 * @Description: 出租房屋列表
 */
@Route(path = "/place/rental_house/list")
public class RentalHouseListActivity extends CustomListSearchActivity {

    private Button filterButton;
    private EditText searchInput;

    /**
     * The keyword and the filter fields below stay null or empty until they are set, and empty
     * ones are left out of the request.
     */
    private String keyword; // 关键字
    private String gridId;
    private String address;
    private String leaseState;
    private String houseType;
    private String structure;
    private String areaFrom;
    private String areaTo;

    @Override
    protected void bindItemData(ViewHolder holder, Object itemData, int position) {
        // The base class hands each item over as Object, so this cast relies on transfromList
        // producing RowsBean rows.
        bindRentalHouseItem(holder, (RentalHouse.RowsBean) itemData, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        View numHint = findViewById(R.id.numHint);
        // The base layout's count hint is hidden on this screen.
        numHint.setVisibility(View.GONE);

        filterButton = findViewById(R.id.filterBtn);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentalHouseListActivity.this, RentalHouseListFliterActivity.class);
                // Request code 100 must match the check in onActivityResult, otherwise the filter
                // results are ignored.
                startActivityForResult(intent, 100);
            }
        });

        searchInput = findViewById(R.id.searchView);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setSingleLine(true);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers soft-keyboard search, send and null actions as well as a hardware Enter
                // key; event is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the reload so it does not cover the refreshed
                    // list.
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    //搜索
                    keyword = searchInput.getText().toString();
                    fresh();
                    // Returning true consumes the action so the editor does no further handling of
                    // it.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initRequestParams(Map params) {
        // limit and offset are sent as strings taken from the base class's paging state.
        params.put("limit", "" + getmRow());
        params.put("offset", "" + getmPage());
        // Each filter is added only when non-empty, so an empty address returned by the filter
        // screen adds no address key at all. houseType and structure go out under the server names
        // rentalHouseType and rentalHouseStructure.
        if (!TextUtils.isEmpty(gridId)) {
            params.put("gridId", gridId);
        }
        if (!TextUtils.isEmpty(leaseState)) {
            params.put("leaseState", leaseState);
        }
        if (!TextUtils.isEmpty(areaFrom)) {
            params.put("areaFrom", areaFrom);
        }
        if (!TextUtils.isEmpty(areaTo)) {
            params.put("areaTo", areaTo);
        }
        if (!TextUtils.isEmpty(houseType)) {
            params.put("rentalHouseType", houseType);
        }
        if (!TextUtils.isEmpty(structure)) {
            params.put("rentalHouseStructure", structure);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        // The response is parsed as RentalHouse, and the given layout is inflated for each row.
        return getConfig("https://service-host.example:8443/zhzlApp/baseHouse/baseHouseRental/rentalHouseList", R.layout.item_rental_house, RentalHouse.class);
    }

    protected void bindRentalHouseItem(ViewHolder holder, RentalHouse.RowsBean item, int position) {
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        TextView tvRentalStatus = (TextView) holder.findView(R.id.tv_rental_status);
        TextView tvArea = (TextView) holder.findView(R.id.tv_area);
        TextView tvType = (TextView) holder.findView(R.id.tv_house_type);
        TextView tvStructure = (TextView) holder.findView(R.id.tv_structure);

        // The row shows the address as its title, and the server-supplied display names rather
        // than codes for lease state, type and structure.
        tvName.setText(item.getAddress());
        tvRentalStatus.setText(item.getLeaseStateDomainName());
        tvArea.setText(item.getArea());
        tvType.setText(item.getRentalHouseTypeDomainName());
        tvStructure.setText(item.getRentalHouseStructureDomainName());
    }

    @Override
    protected List transfromList(Response response) {
        // Returns the rows when the response carries data, and null when it carries none.
        RentalHouse rentalHouse = (RentalHouse) response.getData();
        if (rentalHouse != null) {
            return rentalHouse.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("出租房信息");
        Button rightBtn = getRightButton1();
        rightBtn.setText("新增");
        rightBtn.setTextSize(14);
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/rental_house/add").navigation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the filter screen leaves the current filters unchanged. The extra names must
        // match those put by the filter screen, and an absent grid extra sets gridId to null,
        // which clears that filter.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            gridId = data.getStringExtra("grid");
            address = data.getStringExtra("address");
            leaseState = data.getStringExtra("rentalStatus");
            areaFrom = data.getStringExtra("areaStart");
            areaTo = data.getStringExtra("areaEnd");
            structure = data.getStringExtra("structs");
            houseType = data.getStringExtra("type");
            fresh();
        }
    }

    @Override
    public void fresh() {
        // The keyword is re-read from the box on every reload. A filter change therefore keeps the
        // current search text, and text typed without pressing search is picked up as well.
        keyword = searchInput.getText().toString();
        super.fresh();
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The listener is attached once the fragment view exists; if there is no list view, rows
        // get no click handling.
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    RentalHouse.RowsBean rentalHouseBean = (RentalHouse.RowsBean) adapterView.getAdapter().getItem(i);
                    // The row's id and a fixed type of 1 are passed to the detail route.
                    ARouter.getInstance().build("/app/rental_house/deatail").withString("id", rentalHouseBean.getId()).withInt("type", 1).navigation();
                }
            });
        }
    }
}

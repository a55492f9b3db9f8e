/*
 * Shows a paged, searchable list of residents fetched with GET and returns the tapped resident to
 * the calling screen. The base list class drives each load: it asks initRequestParams for the
 * query, transfromList for the rows, and bindItemData for each row view. A header inflated in
 * onFragmentViewCreated holds the search box and the count label. The keyword field is shared
 * between the search listeners and the request, and the total taken from each response feeds the
 * count label.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.HouseFamily;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class HouseFamilyActivity extends ListRefreshActivity {
    /**
     * Search text sent with every request, empty when there is no filter. It changes only on a
     * search action or when the box is cleared, so typing alone does not refetch.
     */
    private String keyword = "";

    private TextView countView;

    /**
     * Total from the last successful response, kept as text for the count label.
     */
    private String total = "";

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        fillItemView(holder, (HouseFamily.RowsBean) item, position);
    }

    @Override
    protected void initRequestParams(Map params) {
        // limit is the page size and offset is the base class's page value; both go into the map
        // as strings.
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
        params.put("keyword", StringUtils.safeText(keyword));
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Rows are parsed into HouseFamily, and because the method is GET the parameters above
        // travel in the query.
        return getConfig("https://grid.example:8443/zhzlApp/realPerson/house/familyPersonsSearch",
                R.layout.item_house_association, HouseFamily.class).setMethod("get");
    }

    protected void fillItemView(ViewHolder holder, HouseFamily.RowsBean entity, int position) {
        TextView name = (TextView) holder.findView(R.id.tv_name);
        TextView sex = (TextView) holder.findView(R.id.tv_sex);
        TextView phone = (TextView) holder.findView(R.id.tv_phone);
        TextView card = (TextView) holder.findView(R.id.tv_card);

        name.setText("姓名：" + entity.getName());
        sex.setText("性别：" + StringUtils.safeText(entity.getGenderName()));
        phone.setText("联系方式：" + StringUtils.safeText(entity.getPhone()));
        card.setText("公民身份证号码：" + StringUtils.safeText(entity.getCardNum()));
    }

    @Override
    protected List transfromList(Response response) {
        HouseFamily data = (HouseFamily) response.getData();
        // A null body yields a null list and leaves total and the count label as they were.
        if (data != null) {
            total = "" + data.getTotal();

            // Needs countView, which is assigned only in onFragmentViewCreated.
            updateCountText();

            return data.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // The header is added to the list itself, so it scrolls with the rows and occupies list
        // position 0.
        View header = getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(header);

        final EditText searchView = (EditText) header.findViewById(R.id.searchView);
        final Button filterButton = (Button) header.findViewById(R.id.filterBtn);
        countView = (TextView) header.findViewById(R.id.numHint);

        searchView.setHint("请输入关键字");
        filterButton.setVisibility(View.GONE);

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only unspecified, search, send and done actions, or an Enter key event, start a
                // search. Anything else, e.g. IME_ACTION_NEXT with no event, returns false so the
                // system handles it.
                if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED
                        && actionId != EditorInfo.IME_ACTION_SEARCH
                        && actionId != EditorInfo.IME_ACTION_SEND
                        && actionId != EditorInfo.IME_ACTION_DONE
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before reloading so the refreshed list is not covered.
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                keyword = searchView.getText().toString();
                fresh();
                return true;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box resets the keyword and reloads the unfiltered list at once.
                // Non-empty edits wait for a search action.
                if (TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    fresh();
                }
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps below 1 are ignored. Data rows are shifted by one, e.g. list position 3
                // reads element 2 of getmList.
                if (position < 1) {
                    return;
                }
                // position 0 is the search header
                HouseFamily.RowsBean entity = (HouseFamily.RowsBean) getmList().get(position - 1);

                Intent intent = new Intent();
                intent.putExtra("data", entity);
                // -1 is Activity.RESULT_OK. The chosen row travels as the "data" extra, so
                // RowsBean must be storable in an Intent.
                setResult(-1, intent);
                finish();
            }
        });
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("居住人信息");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    public void updateCountText() {
        // Puts the last stored total in red between black text. Before any response it is the
        // empty string.
        countView.setText(new SpanUtils(context).append("共有居住人").setForegroundColor(Color.BLACK)
                .append(total).setForegroundColor(Color.RED)
                .append("人").setForegroundColor(Color.BLACK).create());
    }
}

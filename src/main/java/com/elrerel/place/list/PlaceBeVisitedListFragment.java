/*
 * Shows a pull-to-refresh, paged list of places with their latest inspection data, loaded from a
 * remote endpoint. Filter values live in fields. fillRequestParams writes them into every request,
 * and they are changed by the search box, the category spinner and the extras returned under
 * request code 111. Each response stores its statistics block and rewrites the count line before
 * the rows are handed back. bindItemData fills each row; when the fragment argument type is "2" it
 * switches the row to show task execution time. Tapping a row or its action text opens other
 * screens through ARouter routes.
 */
package com.elrerel.place.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.internal.FlowLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.Locale;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * Type arguments are the whole response bean and the row bean the list displays.
 */
public class PlaceBeVisitedListFragment extends RefreshListFragment<Locale, Locale.RowsBean> {
    private TextView numHint;
    private EditText searchView;
    private Button filterBtn;
    private String title = "";
    private String keyword = "";
    private String placeTypeMaxCode = "";
    private String departmentId = "";
    private String placeArea = "";
    /**
     * The list filters below stay null until a result arrives under request code 111. Null or
     * empty lists are left out of the request.
     */
    private List<String> placeTypeList;
    private String tagType = "";
    private String maxArea = "";
    private String minArea = "";
    public String visitStartDate = "";
    public String visitEndDate = "";
    public String visitSit = "";
    private View rootView;
    private View headerView;
    private boolean isPeaceCheck = false;
    private List<String> placeTypeMaxList;
    private List<String> placeTypeMaxNameList;
    private List<String> placeKeyAttributeList;
    private Locale.Statistics statistic;
    private String type;
    private String objectTypeId;
    private String category = "";
    private Spinner spinner;

    /**
     * type comes from the fragment arguments, and objectTypeId comes from the host activity's
     * intent. objectTypeId is assigned only when that extra is present.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");

        }
        if (getActivity().getIntent().getStringExtra("objectTypeId") != null) {
            objectTypeId = getActivity().getIntent().getStringExtra("objectTypeId");
        }


        super.onCreate(savedInstanceState);

    }

    @Override
    protected void fillRequestParams(Map params) {
        // placeTypeMax is first set from the single code ("all" after initViews) and may be
        // overwritten on the same key below. For example, a returned list of two codes replaces
        // "all" with that list.
        params.put("departmentId", departmentId);
        params.put("placeTypeMax", placeTypeMaxCode);
        if (placeTypeList != null && placeTypeList.size() > 0) {
            params.put("placeType", placeTypeList);
        }
        if (placeTypeMaxList != null && placeTypeMaxList.size() > 0) {
            params.put("placeTypeMax", placeTypeMaxList);
        }
        if (placeTypeMaxNameList != null && placeTypeMaxNameList.size() > 0) {
            params.put("placeTypeMaxName", placeTypeMaxNameList);
        }

        params.put("placeArea", placeArea);

        if (placeKeyAttributeList != null && placeKeyAttributeList.size() > 0) {
            params.put("placeKeyAttribute", placeKeyAttributeList);
        }
        // category, type and objectTypeId are sent only when non-empty, so spinner position 0 ("")
        // sends no category at all.
        if (!TextUtils.isEmpty(category)) {
            params.put("category", "" + category);

        }

        if (!TextUtils.isEmpty(type)) {
            params.put("type", "" + type);

        }

        if (!TextUtils.isEmpty(objectTypeId)) {
            params.put("objectTypeId", "" + objectTypeId);

        }

        // These fields are always sent. String concatenation turns a null field into the text
        // "null", which can happen after a result that lacks an extra.
        params.put("tagtype", "" + tagType);
        params.put("maxArea", "" + maxArea);
        params.put("minArea", "" + minArea);
        params.put("keyword", "" + keyword);
        params.put("limit", "" + getPageSize());
        // The offset parameter carries the base class's current page value.
        params.put("offset", "" + super.getPage());
        params.put("visitStartDate", "" + visitStartDate);
        params.put("visitEndDate", "" + visitEndDate);
        params.put("visitSit", "" + visitSit);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        headerView = view.findViewById(R.id.searchHead);
        // The header inflated here is the one added to the list and given padding.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_search_header, null, false);
        headerView.setPadding(10,10,10,10);
        getListView().addHeaderView(headerView);
        initViews();

        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // With a header view attached, the adapter seen here wraps the rows, and a tap
                    // on the header yields a null item, which the check below ignores.
                    Locale.RowsBean bean = (Locale.RowsBean) adapterView.getAdapter().getItem(i);
                    if (bean == null) {
                        return;
                    }
                    ARouter.getInstance().build("/place/detail")
                            .withSerializable("bean", bean)
                            .withString("id", bean.getId())
                            .withString("type", bean.getPlaceTypeMax())
                            .withString("placeType", bean.getPlaceType())
                            .navigation();
                }
            });
        }
    }


    @Override
    protected RequestConfig createConfig() {
        // Rows use the item_place_be_visited layout, and each response body is parsed into Locale.
        return new RequestConfig("https://place-api.example:8443/zhzlApp/place/safePlace/rcjc", R.layout.item_place_be_visited).withResponseClass(Locale.class);
    }

    @Override
    protected void bindItemData(ViewHolder holder, final Locale.RowsBean item, final int position) {
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_buildDate = (TextView) holder.findView(R.id.tv_buildDate);
        TextView tv_registeredCapital = (TextView) holder.findView(R.id.tv_registeredCapital);
        TextView tv_legalName = (TextView) holder.findView(R.id.tv_legalName);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_warn);
        TextView xie = (TextView) holder.findView(R.id.tv_xie);

        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView text3 = (TextView) holder.findView(R.id.text3);

        text1.setText("场所地址：");
        text2.setText("最近检查时间：");
        text3.setText("检查频率：");

        // An old place name, when present, is shown instead of the current name.
        if(TextUtils.isEmpty(item.getOldPlaceName())){
            tv_name.setText(StringUtils.nullToEmpty(item.getPlaceName()));
        }else{
            tv_name.setText(StringUtils.nullToEmpty(item.getOldPlaceName()));
        }

        tv_legalName.setText(StringUtils.nullToEmpty("" +item.getPlaceAddr()));
        tv_registeredCapital.setText(StringUtils.nullToEmpty(item.getVisitDate()));
        tv_buildDate.setText(StringUtils.nullToEmpty(item.getFrequency()));
        holder.findView(R.id.tv_near_time_introduce).setVisibility(View.INVISIBLE);

        // In type "2" mode the frequency line is hidden and the second line is relabelled to show
        // getTime instead of the visit date. type is fixed for the fragment, so recycled rows stay
        // consistent.
        if ("2".equals(type)) {
            text3.setVisibility(View.GONE);
            tv_buildDate.setVisibility(View.GONE);
            text2.setText("任务执行时间：");
            tv_registeredCapital.setText(StringUtils.nullToEmpty(item.getTime()));
        }

        TextView screen_soultion = (TextView) holder.findView(R.id.tv_screen_soultion);
        // The click handler routes with the row's own bean and always passes isPeaceCheck as true.
        screen_soultion.setTag(item);
        screen_soultion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ARouter.getInstance().build("/app/tour_patorlplacelist")
                        .withSerializable("bean", item)
                        .withBoolean("isPeaceCheck", true)
                        .navigation();

            }
        });


        FlowLayout flowLayout = (FlowLayout) holder.findView(R.id.flowLayout);
        // Holder views are reused, so earlier area labels are cleared before this row's areas are
        // added as blue text chips. With no areas the layout is hidden.
        flowLayout.removeAllViews();
        if (item.getArea() != null && item.getArea().size() > 0) {
            flowLayout.setVisibility(View.VISIBLE);
            for (String str : item.getArea()) {
                TextView child = (TextView) View.inflate(flowLayout.getContext(), R.layout.item_blue_text, null);
                child.setText(str);
                flowLayout.addView(child);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }

        // A delay flag of "1" shows the countdown warning icon and "2" shows the delay icon, and
        // both toast the row's countdown text when tapped. An empty flag or "0" hides the icon.
        if (!TextUtils.equals(item.getDelayFlag(), "0") && !TextUtils.isEmpty(item.getDelayFlag())) {
            if (TextUtils.equals(item.getDelayFlag(), "1")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_count_warn));
                imageView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ToastUtil2.showToast(context, item.getCountdown());
                    }
                });
            } else if (TextUtils.equals(item.getDelayFlag(), "2")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_delay_warn));
                imageView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ToastUtil2.showToast(context, item.getCountdown());
                    }
                });

            }

        } else {
            imageView.setVisibility(View.GONE);
        }


        // The cooperative marker appears only when the row's isCooperative is exactly "1".
        if (TextUtils.equals("1", item.getIsCooperative())) {
            xie.setVisibility(View.VISIBLE);
        } else {
            xie.setVisibility(View.GONE);
        }
    }

    @Override
    protected List transformResponse(Response<Locale> response) {
        Locale legalPerson = response.getData();
        if (legalPerson != null) {
            statistic = legalPerson.getStatistic();
            updateStatistics();
            return legalPerson.getRows();
        }
        return null;
    }

    /**
     * Requires statistic to be set and numHint to be bound by initViews. The unchecked count adds
     * ybwzf and zdwzf, and the checked count adds ybyzf and zdyzf. For example, total 10 with 3
     * and 2 unchecked and 4 and 1 checked shows 10 places, 5 unchecked and 5 checked.
     */
    public void updateStatistics() {
        numHint.setText("管辖范围内共有" + statistic.getTotal() + "个场所," + "未检查" + (statistic.getYbwzf() + statistic.getZdwzf()) + "个，" + "已检查" + (statistic.getYbyzf() + statistic.getZdyzf()) + "个");
        numHint.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads only when the value actually changes. The spinner's first callback maps position 0
     * to "", equal to the default, so it causes no extra load.
     */
    public void setCategory(String str) {
        if (!TextUtils.equals(category, str)) {
            category = str;
            Log.d("PlaceVisit", "refresh1");
            refresh();
        }
    }

    /**
     * Runs from onViewCreated, which must finish before any refresh, because refresh reads
     * searchView.
     */
    protected void initViews() {
        placeTypeMaxCode = "all";
        title = getActivity().getIntent().getStringExtra("title");
        isPeaceCheck = getActivity().getIntent().getBooleanExtra("isPeaceCheck", false);

        numHint = (TextView) rootView.findViewById(R.id.numHint);
        filterBtn = (Button) rootView.findViewById(R.id.filterBtn);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        rootView.findViewById(R.id.numHint).setVisibility(View.GONE);
        searchView = (EditText) rootView.findViewById(R.id.searchView);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 0 also covers a hardware Enter key delivered without an IME action.
                // The keyboard is hidden before the list reloads with the typed keyword.
                if (i == 0 || i == EditorInfo.IME_ACTION_SEARCH
                        || i == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(),
                            0);
                    keyword = searchView.getText().toString();
                    refresh();
                    Log.d("PlaceVisit", "refresh2");
                    return true;
                }
                return false;
            }
        });

        // The filter button is kept hidden, so results under request code 111 must come from a
        // screen started elsewhere.
        filterBtn.setVisibility(View.GONE);
        initSpinner();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new filters are only stored here. The reload comes from onResume, which runs after
        // this callback when the fragment returns. keyword is cleared here, but refresh reloads it
        // from the search box.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            departmentId = data.getStringExtra("gId");
            placeTypeList = (List<String>) data.getSerializableExtra("placeType");
            placeTypeMaxList = (List<String>) data.getSerializableExtra("placeTypeMax");
            placeTypeMaxNameList = (List<String>) data.getSerializableExtra("placeTypeMaxName");
            placeKeyAttributeList = (List<String>) data.getSerializableExtra("placeKeyAttribute");
            tagType = data.getStringExtra("tagtype");
            maxArea = data.getStringExtra("max");
            minArea = data.getStringExtra("min");
            visitStartDate = data.getStringExtra("visitStartDate");
            visitEndDate = data.getStringExtra("visitEndDate");
            visitSit = data.getStringExtra("visitSit");
            keyword = "";
            Log.d("PlaceVisit", "refresh3");
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            Log.d("PlaceVisit", "refresh4");
        }
    }

    /**
     * Reloads on every resume, including the return from any screen opened from this list.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Copies the search box text into keyword so that every reload path (spinner, resume, editor
     * action) sends the current text.
     */
    @Override
    protected void refresh() {
        keyword = searchView.getText().toString();
        super.refresh();
    }

    public void initSpinner() {
        // Positions 0, 1 and 2 map to category "", "0" and "1" in the listener below, so the
        // labels must keep this order.
        String[] spinners = {"全部", "一般场所", "重点场所"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, spinners);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // map the selected entry to the category filter value
                String str = null;
                if (arg2 == 0) {
                    str = "";
                } else if (arg2 == 1) {
                    str = "0";
                } else if (arg2 == 2) {
                    str = "1";
                }
                setCategory(str);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        // The offsets are in pixels and shift the dropdown relative to the spinner.
        spinner.setDropDownHorizontalOffset(100);
        spinner.setDropDownVerticalOffset(50);
        spinner.setSelection(0);
    }
}

/*
 * Shows a refreshable list of per-user weekly statistics under a nine-column header, filtered by a
 * name keyword and a week chosen from server-supplied options. The base RefreshListFragment sends
 * the request from createConfig and fillRequestParams, turns the response into rows with
 * transformResponse, and draws them with bindItemData. transformResponse also stores the filter
 * options that onTitleClick later shows in a picker. Picking an option sets selectedValue, and
 * typing a search sets keyword; both then call refresh(). The picker offers options only after a
 * response has carried a non-empty filter list.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.bigkoo.pickerview.OptionsPickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.WorkStatisticsActivity;
import com.elrerel.grid.bean.response.WeekStatistics;
import com.zhy.http.okhttp.callback.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeekStatisticsFragment extends RefreshListFragment<WeekStatistics, List<String>> implements WorkStatisticsActivity.StatisticsPage {

    /**
     * Header views tv_1 to tv_9 in column order; updateHeaders fills them by position.
     */
    private List<TextView> headerTexts = new ArrayList<>();
    private TextView headerText1;
    private TextView headerText2;
    private TextView headerText3;
    private TextView headerText4;
    private TextView headerText5;
    private TextView headerText6;
    private TextView headerText7;
    private TextView headerText8;
    private TextView headerText9;
    /**
     * Replaced by each response that carries a non-empty filter list; index i here matches index i
     * in filterNames.
     */
    private List<WeekStatistics.FilterBean> filters = new ArrayList<>();
    /**
     * Keys of filters in the same order, shown as the picker's options.
     */
    private List<String> filterNames = new ArrayList<>();
    private EditText searchBox;
    private String keyword;
    /**
     * Value of the chosen filter, sent as "time"; null until an option is picked.
     */
    private String selectedValue;
    private String currentTime;

    public WeekStatisticsFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_work_statistics_week, null, false);
        rootView.addView(view);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerText1 = (TextView) view.findViewById(R.id.tv_1);
        headerText2 = (TextView) view.findViewById(R.id.tv_2);
        headerText3 = (TextView) view.findViewById(R.id.tv_3);
        headerText4 = (TextView) view.findViewById(R.id.tv_4);
        headerText5 = (TextView) view.findViewById(R.id.tv_5);
        headerText6 = (TextView) view.findViewById(R.id.tv_6);
        headerText7 = (TextView) view.findViewById(R.id.tv_7);
        headerText8 = (TextView) view.findViewById(R.id.tv_8);
        headerText9 = (TextView) view.findViewById(R.id.tv_9);
        // Cleared because a recreated view would otherwise append nine more entries, and
        // updateHeaders needs exactly nine.
        headerTexts.clear();
        headerTexts.add(headerText1);
        headerTexts.add(headerText2);
        headerTexts.add(headerText3);
        headerTexts.add(headerText4);
        headerTexts.add(headerText5);
        headerTexts.add(headerText6);
        headerTexts.add(headerText7);
        headerTexts.add(headerText8);
        headerTexts.add(headerText9);
        getListView().setHeaderDividersEnabled(true);
        searchBox = (EditText) view.findViewById(R.id.et_search);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        // Raw text class keeps the search action on the keyboard, while the box wraps to at most
        // five lines instead of scrolling sideways.
        searchBox.setSingleLine(false);
        searchBox.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchBox.setMaxLines(5);
        searchBox.setHorizontallyScrolling(false);
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles search, send or done actions, or a hardware Enter key-down. Returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                    // An empty submit only warns and keeps the old keyword; the text watcher
                    // handles reloading when the box is cleared.
                    if (searchBox.getText().toString().isEmpty()) {
                        ToastUtil2.show(context, "请输入关键字");
                    } else {
                        keyword = searchBox.getText().toString();
                        refresh();
                    }
                    return true;
                }
                return false;
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs whenever an edit leaves the box empty and reloads without the name filter.
                if (s.toString().isEmpty()) {
                    keyword = "";
                    refresh();
                }
            }
        });
    }

    @NonNull
    @Override
    protected RequestConfig createConfig() {
        // Same endpoint as the month page; fillRequestParams sends "week" as the type.
        RequestConfig config = new RequestConfig("https://grid-app.example:8443/zhzlApp/workRecord/workLogStatistics", R.layout.item_statistics_week)
                .withResponseClass(WeekStatistics.class);
        return config;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging is off, so each refresh shows the rows of a single response.
        return false;
    }

    @Override
    protected void bindItemData(ViewHolder holder, List<String> item, int position) {

        TextView tv1 = (TextView) holder.findView(R.id.tv_1);
        TextView tv2 = (TextView) holder.findView(R.id.tv_2);
        ImageView tv3 = (ImageView) holder.findView(R.id.tv_3);
        ImageView tv4 = (ImageView) holder.findView(R.id.tv_4);
        ImageView tv5 = (ImageView) holder.findView(R.id.tv_5);
        ImageView tv6 = (ImageView) holder.findView(R.id.tv_6);
        ImageView tv7 = (ImageView) holder.findView(R.id.tv_7);
        ImageView tv8 = (ImageView) holder.findView(R.id.tv_8);
        ImageView tv9 = (ImageView) holder.findView(R.id.tv_9);

        // Cells 0 and 1 are text, and cells 2 to 8 show icon_normal for any non-empty text and are
        // cleared when it is empty; unlike the month page, no text picks a different icon. Entries
        // past index 8 are ignored, and cells past the row's length keep what they showed before.
        for (int i = 0; i < item.size(); i++) {
            String text = item.get(i);
            switch (i) {
                case 0:
                    tv1.setText(text);
                    break;
                case 1:
                    tv2.setText(text);
                    break;
                case 2:
                    tv3.setImageDrawable(TextUtils.isEmpty(text) ? null : getResources().getDrawable(R.mipmap.icon_normal));
                    break;
                case 3:
                    tv4.setImageDrawable(TextUtils.isEmpty(text) ? null : getResources().getDrawable(R.mipmap.icon_normal));
                    break;
                case 4:
                    tv5.setImageDrawable(TextUtils.isEmpty(text) ? null : getResources().getDrawable(R.mipmap.icon_normal));
                    break;
                case 5:
                    tv6.setImageDrawable(TextUtils.isEmpty(text) ? null : getResources().getDrawable(R.mipmap.icon_normal));
                    break;
                case 6:
                    tv7.setImageDrawable(TextUtils.isEmpty(text) ? null : getResources().getDrawable(R.mipmap.icon_normal));
                    break;
                case 7:
                    tv8.setImageDrawable(TextUtils.isEmpty(text) ? null : getResources().getDrawable(R.mipmap.icon_normal));
                    break;
                case 8:
                    tv9.setImageDrawable(TextUtils.isEmpty(text) ? null : getResources().getDrawable(R.mipmap.icon_normal));
                    break;
            }
        }
    }

    @Override
    protected List<List<String>> transformResponse(Response<WeekStatistics> response) {
        WeekStatistics data = response.getData();
        // Also returns null once the fragment is detached, because the activity cast below would
        // fail.
        if (data != null && getActivity() != null) {
            if (data.getUser() == null || data.getUser().size() == 0) {
                return null;
            }
            // If the response time is empty, currentTime keeps its previous value, which may still
            // be null, and that value is what gets passed on.
            if (!TextUtils.isEmpty(data.getTime())) {
                currentTime = data.getTime();
            }
            WorkStatisticsActivity activity = (WorkStatisticsActivity) getActivity();
            // The title is set when the activity shows no title yet or when its currentPage is 0;
            // otherwise only currentTime changes.
            if (TextUtils.isEmpty(activity.getCenterTextView().getText().toString())) {
                activity.setCenterTitle(currentTime);
            } else if (activity.currentPage == 0) {
                activity.setCenterTitle(currentTime);
            }
            if (data.getTitle() != null && data.getTitle().size() > 0) {
                updateHeaders(data.getTitle());
            }

            // A response without filters keeps the previous options, so the picker never loses
            // choices it already had.
            if (data.getFilter() != null && data.getFilter().size() > 0) {
                filters = data.getFilter();
                // Rebuilt from scratch so that names stay aligned index for index with filters,
                // which onOptionsSelect relies on.
                filterNames.clear();
                for (WeekStatistics.FilterBean filter : filters) {
                    filterNames.add(filter.getKey());
                }
            }

            return data.getUser();
        } else {
            return null;
        }
    }

    @Override
    protected void fillRequestParams(Map params) {
        // Null keyword or selected values are put into the map as they are.
        params.put("type", "week");
        params.put("name", keyword);
        params.put("time", selectedValue);
    }

    @Override
    public void onTitleClick() {

        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards a pick made before any filters arrived; options1 indexes filters, since
                // filterNames was built from it in the same order.
                if (filters.isEmpty()) return;
                selectedValue = filters.get(options1).getValue();
                refresh();
            }
        });
        builder.setTitleText("选择时间");
        OptionsPickerView pickerView = new OptionsPickerView(builder);
        // Uses the names as they stand when the picker opens; a later response does not change
        // this open picker.
        pickerView.setPicker(filterNames);
        pickerView.show();
    }

    @Override
    public String getTitle() {
        return currentTime;
    }

    public void updateHeaders(List<String> headers) {
        // Applied only when exactly nine titles arrive; any other count leaves every header
        // unchanged, and no column is ever hidden.
        if (headers != null && headers.size() == headerTexts.size()) {
            for (int i = 0; i < headerTexts.size(); i++) {
                headerTexts.get(i).setText(headers.get(i));
            }
        }
    }
}

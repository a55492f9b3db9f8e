/*
 * Shows a refreshable list of per-user monthly statistics under a header row of up to seven
 * columns, filtered by a name keyword and a chosen month. The base RefreshListFragment builds the
 * request from createConfig and fillRequestParams, turns the response into rows with
 * transformResponse, and draws each row with bindItemData. The search box and the month picker in
 * onTitleClick store keyword or selectedMonth and then call refresh(). transformResponse also
 * stores currentTime for getTitle and passes the titles to updateHeaders. updateHeaders writes
 * showLastColumn, which bindItemData reads to hide or show the seventh cell of each row.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.graphics.Color;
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
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.WorkStatisticsActivity;
import com.elrerel.grid.bean.response.MonthStatistics;
import com.zhy.http.okhttp.callback.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MonthStatisticsFragment extends RefreshListFragment<MonthStatistics, List<String>> implements WorkStatisticsActivity.StatisticsPage {

    /**
     * Header views in column order, tv_1 to tv_7; updateHeaders fills them by position, so the
     * order must match the order of cells in a row.
     */
    private List<TextView> headerTexts = new ArrayList<>();
    private TextView headerText1;
    private TextView headerText2;
    private TextView headerText3;
    private TextView headerText4;
    private TextView headerText5;
    private TextView headerText6;
    private TextView headerText7;
    private List<MonthStatistics.FilterBean> filters = new ArrayList<>();
    private List<String> extraNames = new ArrayList<>();
    private EditText searchBox;
    /**
     * Cleared by updateHeaders when the server sends exactly six titles, so bindItemData hides the
     * seventh cell and rows line up with the header.
     */
    public boolean showLastColumn = true;
    /**
     * Sent as the "name" parameter; null before the first search and "" after the box is cleared.
     */
    private String keyword;
    /**
     * Month chosen in the picker as four-digit year, dash, two-digit month; sent as "time" and
     * null until the user picks one.
     */
    private String selectedMonth;
    /**
     * Time string from the latest non-empty response; getTitle returns it.
     */
    private String currentTime;

    public MonthStatisticsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Wraps the base list view inside the month layout, which supplies the header row and
        // search box; the list is added as the root's last child.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_work_statistics_month, null, false);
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
        // The fragment instance, and this list, can outlive its view; without clearing, a
        // recreated view would append seven more entries and the size check in updateHeaders would
        // compare against the wrong count.
        headerTexts.clear();
        headerTexts.add(headerText1);
        headerTexts.add(headerText2);
        headerTexts.add(headerText3);
        headerTexts.add(headerText4);
        headerTexts.add(headerText5);
        headerTexts.add(headerText6);
        headerTexts.add(headerText7);
        getListView().setHeaderDividersEnabled(true);
        searchBox = (EditText) view.findViewById(R.id.et_search);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        // Text class as the raw type so the keyboard shows the search action, while the box still
        // wraps and grows to at most five lines instead of scrolling sideways.
        searchBox.setSingleLine(false);
        searchBox.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchBox.setMaxLines(5);
        searchBox.setHorizontallyScrolling(false);
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles search, send or done actions, or a hardware Enter key-down. Returning
                // true consumes the event so the key does not also reach the text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Assumes the fragment is attached here, since getActivity() is dereferenced
                    // without a check.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                    // An empty submit only shows a toast and keeps the old keyword; reloading with
                    // an empty keyword is left to the text watcher.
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
                // Fires whenever an edit leaves the box empty, for example deleting the last
                // character, and reloads the unfiltered list without pressing search.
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
        // Month and week pages share this endpoint; the "type" parameter in fillRequestParams
        // tells them apart.
        RequestConfig config = new RequestConfig("https://grid-app.example:8443/zhzlApp/workRecord/workLogStatistics", R.layout.item_statistics_month)
                .withResponseClass(MonthStatistics.class);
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
        // Set on every bind because rows are recycled, so a row drawn before the header change
        // still follows showLastColumn.
        tv7.setVisibility(showLastColumn ? View.VISIBLE : View.GONE);

        // Cells 0 and 1 are text, and cells 2 to 6 are icons: empty text clears the icon, "X"
        // shows icon_lack, and any other text shows icon_normal. For ["A","B","X","","1"], tv3
        // gets icon_lack, tv4 is cleared and tv5 gets icon_normal. tv6 and tv7 are left untouched.
        // Entries past index 6 are ignored.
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
                    if (TextUtils.isEmpty(text)) {
                        tv3.setImageDrawable(null);
                    } else {
                        tv3.setImageDrawable(getResources().getDrawable(TextUtils.equals("X", text) ? R.mipmap.icon_lack : R.mipmap.icon_normal));
                    }
                    break;
                case 3:
                    if (TextUtils.isEmpty(text)) {
                        tv4.setImageDrawable(null);
                    } else {
                        tv4.setImageDrawable(getResources().getDrawable(TextUtils.equals("X", text) ? R.mipmap.icon_lack : R.mipmap.icon_normal));
                    }
                    break;
                case 4:
                    if (TextUtils.isEmpty(text)) {
                        tv5.setImageDrawable(null);
                    } else {
                        tv5.setImageDrawable(getResources().getDrawable(TextUtils.equals("X", text) ? R.mipmap.icon_lack : R.mipmap.icon_normal));
                    }
                    break;
                case 5:
                    if (TextUtils.isEmpty(text)) {
                        tv6.setImageDrawable(null);
                    } else {
                        tv6.setImageDrawable(getResources().getDrawable(TextUtils.equals("X", text) ? R.mipmap.icon_lack : R.mipmap.icon_normal));
                    }
                    break;
                case 6:
                    if (TextUtils.isEmpty(text)) {
                        tv7.setImageDrawable(null);
                    } else {
                        tv7.setImageDrawable(getResources().getDrawable(TextUtils.equals("X", text) ? R.mipmap.icon_lack : R.mipmap.icon_normal));
                    }
                    break;
            }
        }
    }

    @Override
    protected List<List<String>> transformResponse(Response<MonthStatistics> response) {

        MonthStatistics data = response.getData();
        // Also returns null once the fragment is detached, because the activity cast below would
        // fail.
        if (data != null && getActivity() != null) {
            // An empty user list returns before the title and headers are touched, so they keep
            // their previous values.
            if (data.getUser() == null || data.getUser().size() == 0) {
                return null;
            }
            if (!TextUtils.isEmpty(data.getTime())) {
                currentTime = data.getTime();
                WorkStatisticsActivity activity = (WorkStatisticsActivity) getActivity();
                // The activity title is updated only while the activity's currentPage equals 1; on
                // any other page only currentTime changes.
                if (activity.currentPage == 1) {
                    activity.setCenterTitle(currentTime);
                }
            }
            if (data.getTitle() != null && data.getTitle().size() > 0) {
                updateHeaders(data.getTitle());
            }

            return data.getUser();
        } else {
            return null;
        }
    }


    @Override
    protected void fillRequestParams(Map params) {
        // Null keyword or month values are put into the map as they are.
        params.put("type", "month");
        params.put("name", keyword);
        params.put("time", selectedMonth);
    }

    @Override
    public void onTitleClick() {

        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, 2000);
        startDate.set(Calendar.MONTH, Calendar.JANUARY);

        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Sets the month that fillRequestParams sends, then reloads.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                selectedMonth = format.format(date);
                refresh();
            }
        }).setType(TimePickerView.Type.YEAR_MONTH).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(Color.RED).setTextColorOut(Color.GRAY)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
                .setRangDate(startDate, calendar).build();
        // The picker always opens on the current month, not on the month picked last.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    public String getTitle() {
        return currentTime;
    }

    public void updateHeaders(List<String> headers) {
        // Title lists longer than seven are ignored; shorter lists leave later header views with
        // their old text. With six titles, tv_1 to tv_6 are set, tv_7 is hidden and rows drop
        // their seventh cell. Any other count shows tv_7 again.
        if (headers != null && headers.size() <= headerTexts.size()) {
            for (int i = 0; i < headers.size(); i++) {
                headerTexts.get(i).setText(headers.get(i));
            }

            if (headers.size() == 6) {
                headerTexts.get(headerTexts.size() - 1).setVisibility(View.GONE);
                showLastColumn = false;
            } else {
                headerTexts.get(headerTexts.size() - 1).setVisibility(View.VISIBLE);
                showLastColumn = true;
            }
        }
    }
}

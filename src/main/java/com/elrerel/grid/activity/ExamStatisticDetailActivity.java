/*
 * Shows one category of statistics as a list of name, count, rate and rank rows, and lets the user
 * drill into a row. onCreate reads category, title, deptId and the date range from the intent,
 * sets the title and finds the header views. setColumnLabels then both sends the POST request and
 * fills the header labels for the category. The JSON body carries those four values; when a
 * response with data arrives, the list adapter is chosen by category, with "6" using a star-rating
 * layout. Clicking a row whose canClick is "1" starts this same activity again with that row's id
 * as deptId, so each click nests the screen one level deeper.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.ExamStatisic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class ExamStatisticDetailActivity extends BaseActivity {

    private ListView listView;
    private TextView nameView;
    private TextView numView;
    private TextView rateView;
    private TextView rankView;
    /**
     * These defaults do not survive onCreate: loadArguments overwrites them with getStringExtra,
     * which gives null for any missing extra.
     */
    private String title = "";
    private String category = "1";
    private String deptId = "";
    private String startDate = "";
    private String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_statistic_detail);
        // Must run first: initHead needs title, and setColumnLabels needs category, the dates and
        // deptId.
        loadArguments();
        initHead();
        initView();
        setColumnLabels();
    }

    @Override
    protected void initHead() {
        // A null or empty title falls back to a fixed heading; any other title is passed through
        // StringUtils.format before display.
        getCenterTextView().setText(TextUtils.isEmpty(title) ? "\u8003\u6838\u7edf\u8ba1" : StringUtils.format(title));
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        listView = (ListView)findViewById(R.id.listview);
        nameView = (TextView)findViewById(R.id.tv_name);
        numView = (TextView)findViewById(R.id.tv_num);
        rateView = (TextView)findViewById(R.id.tv_rate);
        rankView = (TextView)findViewById(R.id.tv_rank);
    }

    private void loadArguments() {
        title = getIntent().getStringExtra("title");
        category = getIntent().getStringExtra("category");
        deptId = getIntent().getStringExtra("deptId");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    /**
     * Sends the request first and then sets header labels while the response is awaited. A
     * category outside "1" to "6", null included, still sends the request but leaves the labels as
     * the layout defines them.
     */
    private void setColumnLabels() {
        requestStatistics(startDate, endDate, deptId, category);
        // TextUtils.equals accepts null, so a missing category extra simply matches no branch.
        if (TextUtils.equals(category, "1")) {
            nameView.setText("\u8f96\u533a");
            numView.setText("\u4e0a\u62a5\u6570\u91cf");
            rateView.setText("\u4e0a\u62a5\u6bd4\u7387");
            rankView.setText("\u6392\u540d");
        } else if (TextUtils.equals(category, "2")) {
            nameView.setText("\u8f96\u533a");
            numView.setText("\u529e\u7406\u6570\u91cf");
            rateView.setText("\u529e\u7406\u6bd4\u7387");
            rankView.setText("\u6392\u540d");
        } else if (TextUtils.equals(category, "3")) {
            nameView.setText("\u8f96\u533a");
            numView.setText("\u8fbe\u6807\u6570\u91cf");
            rateView.setText("\u8fbe\u6807\u6bd4\u7387");
            rankView.setText("\u6392\u540d");
        } else if (TextUtils.equals(category, "4")) {
            nameView.setText("\u8f96\u533a");
            numView.setText("\u8fbe\u6807\u6570\u91cf");
            rateView.setText("\u8fbe\u6807\u6bd4\u7387");
            rankView.setText("\u6392\u540d");
        } else if (TextUtils.equals(category, "5")) {
            nameView.setText("\u8f96\u533a");
            numView.setText("\u529e\u7ed3\u6570\u91cf");
            rateView.setText("\u529e\u7ed3\u7387");
            rankView.setText("\u6392\u540d");
        } else if (TextUtils.equals(category, "6")) {
            nameView.setText("\u8f96\u533a");
            // Category "6" has no count column, so this header is blanked to match the rating row
            // layout.
            numView.setText("");
            rateView.setText("\u6ee1\u610f\u7387");
            rankView.setText("\u6392\u540d");
        }
    }

    /**
     * Posts the range, deptId and category as a JSON body and fills the list from the callback.
     * category is final because the anonymous callback reads it.
     */
    private void requestStatistics(String startDate, String endDate, String deptId, final String category) {
        String jsonStr = "";
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes that key, so a missing extra is left out of the
        // body rather than sent as null.
        try {
            json.put("startDate", startDate);
            json.put("endDate", endDate);
            json.put("deptId", deptId);
            json.put("category", category);
            jsonStr = json.toString();
        } catch (Exception e) {
            // If building the JSON fails, jsonStr stays "" and the request is still sent with an
            // empty body.
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonStr)
                .url("https://app.example:8443/zhzlApp/event/khtj")
                .build()
                .execute(new ResponseCallBack<List<ExamStatisic>>(new Class[] { List.class, ExamStatisic.class }) {
                    @Override
                    public void onResponse(Response<List<ExamStatisic>> response, int id) {
                        // A null response or null data leaves the list as it was; errors only go
                        // to the superclass handler.
                        if (response != null && response.getData() != null) {
                            showResults(response.getData(), category);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Chooses the row layout by category, binds each ExamStatisic to it, and then wires row clicks
     * for drill-down. statistics is kept for the click handler, which indexes it by position.
     */
    private void showResults(final List<ExamStatisic> statistics, final String category) {
        if (TextUtils.equals(category, "6")) {
            listView.setAdapter(new ItemAdapter<ExamStatisic>(context, statistics, R.layout.item_khtj_other) {
                @Override
                public void convert(ViewHolder holder, ExamStatisic statistic, int position) {
                    ((TextView)holder.findView(R.id.tv_name)).setText(statistic.getName());
                    RatingBar ratingbar = (RatingBar)holder.findView(R.id.ratingbar);
                    // Five stars; the rating below is the percent value used directly as a star
                    // count.
                    ratingbar.setNumStars(5); // 设置显示星级总数
                    float percent = 0;
                    try {
                        // The percent text becomes the rating as is: "3.5" fills three and a half
                        // stars. Text that does not parse as a float leaves the rating at 0 while
                        // the raw text is still shown in tv_rate.
                        percent = Float.valueOf(statistic.getPercent());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ratingbar.setRating(percent);
                    ((TextView)holder.findView(R.id.tv_rate)).setText(statistic.getPercent());
                    ((TextView)holder.findView(R.id.tv_rank)).setText(statistic.getRn());
                }
            });
        } else {
            listView.setAdapter(new ItemAdapter<ExamStatisic>(context, statistics, R.layout.item_khtj) {
                @Override
                public void convert(ViewHolder holder, ExamStatisic statistic, int position) {
                    ((TextView)holder.findView(R.id.tv_name)).setText(statistic.getName());
                    ((TextView)holder.findView(R.id.tv_num)).setText(statistic.getCount());
                    ((TextView)holder.findView(R.id.tv_rate)).setText(statistic.getPercent());
                    ((TextView)holder.findView(R.id.tv_rank)).setText(statistic.getRn());
                }
            });
        }
        // Positions are taken as indexes into the same list the adapter shows; the list has no
        // header rows, so the two line up.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExamStatisic statistic = statistics.get(position);
                // Only rows whose canClick is exactly "1" open a deeper level; other rows ignore
                // taps.
                if (TextUtils.equals(statistic.getCanClick(), "1")) {
                    Intent intent = new Intent(context, ExamStatisticDetailActivity.class);
                    intent.putExtra("category", category);
                    // Titles accumulate: tapping row "A" on a screen titled "T" opens "A-T", and
                    // tapping row "B" there gives "B-A-T".
                    intent.putExtra("title", statistic.getName() + "-" + title);
                    intent.putExtra("deptId", statistic.getId());
                    // The same date range is passed down unchanged; deeper levels cannot change
                    // it.
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    startActivity(intent);
                }
            }
        });
    }
}

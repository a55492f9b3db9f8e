/*
 * Shows yearly asset figures for the id taken from the launching intent, with a count hint and a
 * year filter. The presenter is registered by class name in attachBaseContext, and setAssetsList
 * is the public entry point that fills the list and the count. The year picker offers the current
 * year and the thirty years before it. Choosing a year filters the stored full list against each
 * record's displayed year, which is always one less than its stored year.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.OptionsPickerView;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.AssetsInfo;
import com.solrozo.map.track.util.TrackTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetsInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView yearView;
    private ImageView yearChoiceView;
    private ListView listView;
    private TextView countHint;
    private ArrayList<String> years;
    /**
     * Taken from the intent's "id" extra in initView.
     */
    private String id;

    /**
     * Empty until setAssetsList supplies a size.
     */
    private String countText = "";
    /**
     * Unfiltered records kept as the source for every year filter, so successive picks do not
     * narrow each other.
     */
    private List<AssetsInfo> assetsList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.AssetsInfoActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_info);
        initHead();
        initView();
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        yearView = (TextView) findViewById(R.id.tv_current_year);
        yearChoiceView = (ImageView)findViewById(R.id.iv_time_choice);
        listView = (ListView)findViewById(R.id.listView);
        countHint = (TextView)findViewById(R.id.numHint);
        yearChoiceView.setOnClickListener(this);
        years = new ArrayList<>();
        int currentYear = TrackTimeUtil.getCurrentYear();
        // Adds 31 entries, newest first, running from the current year down to the current year
        // minus 30.
        for(int i = 0; i <= 30; i ++)
            years.add("" + (currentYear - i));

    }

    /**
     * Parses the string as an integer and subtracts one, so "100" gives "99". An empty input gives
     * "", and a non-numeric one prints the stack trace and is returned unchanged.
     */
    private String getPreviousYear(String year){
        if(TextUtils.isEmpty(year))
            return "";
        try{
            Integer currentYear = Integer.valueOf(year) - 1;
            return currentYear + "";
        }catch (Exception e){
            e.printStackTrace();
        }
        return year;
    }

    /**
     * The list must be non-null, since its size is read at once. The count hint reflects this full
     * list, because countText is set only here.
     */
    public void setAssetsList(List<AssetsInfo> list){
        assetsList = list;


        countText = "" + list.size();
        updateCountHint();

        listView.setAdapter(new ItemAdapter<AssetsInfo>(this,list,R.layout.item_assets_info) {
            @Override
            public void convert(ViewHolder vh, AssetsInfo item, int position) {
                View view = vh.getItemView();
                TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
                TextView  tv_totalAssets = (TextView)view.findViewById(R.id.tv_totalAssets);
                TextView tv_grossRevenue = (TextView)view.findViewById(R.id.tv_grossRevenue);
                TextView tv_chanzhi = (TextView)view.findViewById(R.id.tv_chanzhi);
                TextView tv_totalOwnersEquity = (TextView)view.findViewById(R.id.tv_totalOwnersEquity);
                TextView tv_totalProfit = (TextView)view.findViewById(R.id.tv_totalProfit);
                TextView tv_yyzsrzzyywsr = (TextView)view.findViewById(R.id.tv_yyzsrzzyywsr);
                TextView tv_netMargin = (TextView)view.findViewById(R.id.tv_netMargin);
                TextView tv_taxRental = (TextView)view.findViewById(R.id.tv_taxRental);
                TextView tv_totalLiabilities = (TextView)view.findViewById(R.id.tv_totalLiabilities);
                // The label shows the stored year minus one, followed by "年".
                tv_year.setText(getPreviousYear(item.getYear()) + "年");
                // Each figure gets the "万元" suffix only when non-empty; an empty figure shows a
                // blank field.
                tv_totalAssets.setText(StringUtils.isEmpty(item.getTotalAssets())?"":(item.getTotalAssets() + "万元"));
                tv_grossRevenue.setText(StringUtils.isEmpty(item.getGrossRevenue())?"":(item.getGrossRevenue() + "万元"));
                tv_chanzhi.setText(StringUtils.isEmpty(item.getChanzhi())?"":(item.getChanzhi() + "万元"));
                tv_totalOwnersEquity.setText(StringUtils.isEmpty(item.getTotalOwnersEquity())?"":(item.getTotalOwnersEquity() + "万元"));
                tv_totalProfit.setText(StringUtils.isEmpty(item.getTotalProfit())?"":(item.getTotalProfit() + "万元"));
                tv_yyzsrzzyywsr.setText(StringUtils.isEmpty(item.getYyzsrzzyywsr())?"":(item.getYyzsrzzyywsr() + "万元"));
                tv_netMargin.setText(StringUtils.isEmpty(item.getNetMargin())?"":(item.getNetMargin() + "万元"));
                tv_taxRental.setText(StringUtils.isEmpty(item.getTaxRental())?"":(item.getTaxRental() + "万元"));
                tv_totalLiabilities.setText(StringUtils.isEmpty(item.getTotalLiabilities())?"":(item.getTotalLiabilities() + "万元"));
            }
        });
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("资产信息");
    }

    /**
     * Builds three spans: black lead text, the count in red, then black "条".
     */
    public void updateCountHint() {
        countHint.setText(new SpanUtils(context)
                .append("共有资产信息").setForegroundColor(Color.BLACK)
                .append(countText).setForegroundColor(Color.RED)
                .append("条").setForegroundColor(Color.BLACK)
                .create());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_time_choice:
                showYearPicker();
                break;


        }
    }

    /**
     * Returns early until setAssetsList has installed an ItemAdapter.
     */
    public void showYearPicker(){
        if(!(listView.getAdapter() instanceof ItemAdapter))
            return;
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(AssetsInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes into years, the same list passed to setPicker.
                String content = years.get(options1);
                yearView.setText(content);
                ItemAdapter adapter = (ItemAdapter)listView.getAdapter();
                if(assetsList != null && assetsList.size() > 0){
                    List<AssetsInfo> newList = new ArrayList<>();
                    for(int i = 0;i < assetsList.size();i ++){
                        // Matches records whose shifted year contains the chosen year string. When
                        // assetsList is null or empty, the adapter keeps its current data.
                        if(getPreviousYear(assetsList.get(i).getYear()).contains(content))
                            newList.add(assetsList.get(i));
                    }
                    adapter.setData(newList);
                }

            }
        });
        builder.setTitleText("选择年份");
        OptionsPickerView pvNoLinkOptions = new OptionsPickerView(builder);

        pvNoLinkOptions.setPicker(years);
        pvNoLinkOptions.show();
    }
}

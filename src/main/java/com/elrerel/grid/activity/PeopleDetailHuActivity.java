/*
 * Shows one member record as label/value rows. The activity registers itself with a presenter
 * class in attachBaseContext, which runs before onCreate. onCreate then inflates the layout, and
 * initView looks up all eighteen TextViews into fields. showPeopleDetail writes one entry of the
 * record's text list into each row: entry 0 goes to the title row, entry 1 to the name row,
 * entries 2 and 3 to the people-type and look-name rows, and entries 4 to 8 to the five numbered
 * rows. It writes to the fields initView fills, so initView must have run first.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.PeopleManageList;

public class PeopleDetailHuActivity extends BaseActivity {
    /**
     * Nine label/value pairs, one per row. In each pair the first field gets an entry's getText
     * and the second gets its getValue.
     */
    private TextView titleTextView, titleView,
            nameTextView, nameView,
            peopleTypeTextView, peopleTypeView,
            lookNameTextView, lookNameView,
            tv1Label, tv1Value,
            tv2Label, tv2Value,
            tv3Label, tv3Value,
            tv4Label, tv4Value,
            tv5Label, tv5Value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_peoplelist_member);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("户籍关系");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.title_text);
        titleView = (TextView) findViewById(R.id.title);
        nameTextView = (TextView) findViewById(R.id.name_text);
        nameView = (TextView) findViewById(R.id.name);
        peopleTypeTextView = (TextView) findViewById(R.id.peopleType_text);
        peopleTypeView = (TextView) findViewById(R.id.peopleType);
        lookNameTextView = (TextView) findViewById(R.id.lookName_text);
        lookNameView = (TextView) findViewById(R.id.lookName);
        tv1Label = (TextView) findViewById(R.id.tv1_text);
        tv1Value = (TextView) findViewById(R.id.tv1);
        tv2Label = (TextView) findViewById(R.id.tv2_text);
        tv2Value = (TextView) findViewById(R.id.tv2);
        tv3Label = (TextView) findViewById(R.id.tv3_text);
        tv3Value = (TextView) findViewById(R.id.tv3);
        tv4Label = (TextView) findViewById(R.id.tv4_text);
        tv4Value = (TextView) findViewById(R.id.tv4);
        tv5Label = (TextView) findViewById(R.id.tv5_text);
        tv5Value = (TextView) findViewById(R.id.tv5);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The presenter is named here as a string rather than a class reference. Renaming or
        // moving that class therefore will not update this name, and nothing checks it at compile
        // time.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.PeopleDetailHuActivityPresenter");
    }

    /**
     * Slots 0 and 1 are always written, with empty strings when their entries are missing. Rows 2
     * to 8 are written, and made visible if GONE, only when the list is long enough. For example,
     * a four-entry list fills the title, name, people-type and look-name rows and leaves the five
     * numbered rows as the layout has them. A null rowsBean throws here. A null list only blanks
     * the first two rows.
     */
    public void showPeopleDetail(PeopleManageList.RowsBean rowsBean) {
        String titleStr="", valueStr="", nameLabelStr="", nameValueStr="";
        String nameStr="", lookNameStr="", peopleType = "";
        // Index 1 is read only when the list holds at least two entries.
        if (rowsBean.getText()!=null && rowsBean.getText().size()!=0) {
            titleStr = rowsBean.getText().get(0).getText();
            valueStr = rowsBean.getText().get(0).getValue();
            if (rowsBean.getText().size() > 1) {
                nameLabelStr = rowsBean.getText().get(1).getText();
                nameValueStr = rowsBean.getText().get(1).getValue();
            }
        }
        titleTextView.setText(titleStr);
        // Only values go through StringUtils.formatValue; labels are shown as received.
        titleView.setText(StringUtils.formatValue(valueStr));
        nameTextView.setText(nameLabelStr);
        nameView.setText(StringUtils.formatValue(nameValueStr));

        // This needs its own null check, because the block above covers only slots 0 and 1. Each
        // size test below (size > n) guards get(n), so no index past the end is read.
        if (rowsBean.getText() != null) {
            if (rowsBean.getText().size() > 2) {
                // The label and value are made visible together, but only the label's visibility
                // is tested. A row already VISIBLE or INVISIBLE is left as it is.
                int peopleTypeTextVisibility = peopleTypeTextView.getVisibility();
                if (peopleTypeTextVisibility== View.GONE) {
                    peopleTypeTextView.setVisibility(View.VISIBLE);
                    peopleTypeView.setVisibility(View.VISIBLE);
                }
                peopleType = rowsBean.getText().get(2).getText();
                peopleTypeTextView.setText(peopleType);
                peopleTypeView.setText(StringUtils.formatValue(rowsBean.getText().get(2).getValue()));
            }
            if (rowsBean.getText().size() > 3) {
                int lookNameTextVisibility = lookNameTextView.getVisibility();
                if (lookNameTextVisibility== View.GONE) {
                    lookNameTextView.setVisibility(View.VISIBLE);
                    lookNameView.setVisibility(View.VISIBLE);
                }
                lookNameStr = rowsBean.getText().get(3).getText();
                lookNameTextView.setText(lookNameStr);
                lookNameView.setText(StringUtils.formatValue(rowsBean.getText().get(3).getValue()));
            }
            // Entries 4 to 8 map in order to tv1 to tv5, so entry n lands on tv(n-3). A nine-entry
            // list fills every row, and any entry after the ninth is not shown.
            if (rowsBean.getText().size() > 4) {
                int tv1Visibility = tv1Label.getVisibility();
                if (tv1Visibility== View.GONE) {
                    tv1Label.setVisibility(View.VISIBLE);
                    tv1Value.setVisibility(View.VISIBLE);
                }
                String tv1 = rowsBean.getText().get(4).getText();
                tv1Label.setText(tv1);
                tv1Value.setText(StringUtils.formatValue(rowsBean.getText().get(4).getValue()));
            }
            if (rowsBean.getText().size() > 5) {
                int tv2Visibility = tv2Label.getVisibility();
                if (tv2Visibility== View.GONE) {
                    tv2Label.setVisibility(View.VISIBLE);
                    tv2Value.setVisibility(View.VISIBLE);
                }
                String tv2 = rowsBean.getText().get(5).getText();
                tv2Label.setText(tv2);
                tv2Value.setText(StringUtils.formatValue(rowsBean.getText().get(5).getValue()));
            }
            if (rowsBean.getText().size() > 6) {
                int tv3Visibility = tv3Label.getVisibility();
                if (tv3Visibility== View.GONE) {
                    tv3Label.setVisibility(View.VISIBLE);
                    tv3Value.setVisibility(View.VISIBLE);
                }
                String tv3 = rowsBean.getText().get(6).getText();
                tv3Label.setText(tv3);
                tv3Value.setText(StringUtils.formatValue(rowsBean.getText().get(6).getValue()));
            }
            if (rowsBean.getText().size() > 7) {
                int tv4Visibility = tv4Label.getVisibility();
                if (tv4Visibility == View.GONE) {
                    tv4Label.setVisibility(View.VISIBLE);
                    tv4Value.setVisibility(View.VISIBLE);
                }
                String tv4 = rowsBean.getText().get(7).getText();
                tv4Label.setText(tv4);
                tv4Value.setText(StringUtils.formatValue(rowsBean.getText().get(7).getValue()));
            }
            if (rowsBean.getText().size() > 8) {
                int tv5Visibility = tv5Label.getVisibility();
                if (tv5Visibility== View.GONE) {
                    tv5Label.setVisibility(View.VISIBLE);
                    tv5Value.setVisibility(View.VISIBLE);
                }
                String tv5 = rowsBean.getText().get(8).getText();
                tv5Label.setText(tv5);
                tv5Value.setText(StringUtils.formatValue(rowsBean.getText().get(8).getValue()));
            }
        }
    }
}

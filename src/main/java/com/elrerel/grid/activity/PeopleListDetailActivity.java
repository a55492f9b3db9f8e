/*
 * Shows every field of one employee row in a labelled seven-line layout. The row must arrive as a
 * Serializable under "data", as PeopleListActivity sends it. initHead sets the title, and initView
 * reads the row and fills the seven label and value pairs.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.PeopleList;

public class PeopleListDetailActivity extends BaseActivity
{
    private PeopleList.RowsBean rowBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views by id.
        this.setContentView(R.layout.activity_organization);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        getCenterTextView().setText("员工信息详情");
    }

    @Override
    protected void initView() {

        // rowBean is read once here; the values below come straight from it without null-to-empty
        // conversion.
        rowBean = (PeopleList.RowsBean) getIntent().getSerializableExtra("data");

        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView) findViewById(R.id.text2);
        TextView text3 = (TextView) findViewById(R.id.text3);
        TextView text4 = (TextView) findViewById(R.id.text4);
        TextView text5 = (TextView) findViewById(R.id.text5);
        TextView text6 = (TextView) findViewById(R.id.text6);
        TextView text7 = (TextView) findViewById(R.id.text7);

        TextView tv1 = (TextView) findViewById(R.id.tv_1);
        TextView tv2 = (TextView) findViewById(R.id.tv_2);
        TextView tv3 = (TextView) findViewById(R.id.tv_3);
        TextView tv4 = (TextView) findViewById(R.id.tv_4);
        TextView tv5 = (TextView) findViewById(R.id.tv_5);
        TextView tv6 = (TextView) findViewById(R.id.tv_6);
        TextView tv7 = (TextView) findViewById(R.id.tv_7);

        // Label order here differs from the list row: identity number is second and sex third.
        text1.setText("姓名");
        text2.setText("公民身份号码");
        text3.setText("性别");
        text4.setText("异地人员标志");
        text5.setText("参加工作日期");
        text6.setText("社会保障号");
        text7.setText("社会保险登记机关");

        tv1.setText(rowBean.getName());
        tv2.setText(rowBean.getIdno());
        tv3.setText(rowBean.getSex());
        tv4.setText(rowBean.getPersonFlag());
        tv5.setText(rowBean.getJoinWorkDate());
        tv6.setText(rowBean.getSiRegNum());
        tv7.setText(rowBean.getSiRegOffice());
    }
}

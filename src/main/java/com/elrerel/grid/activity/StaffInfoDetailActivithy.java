/*
 * Shows one employee record that the staff list passes in the Intent extra "row". onCreate reads
 * the row before calling initView, so each of the seven text views can be filled as soon as it is
 * looked up. If the extra is missing, the views keep their layout text.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.StaffInfo;

public class StaffInfoDetailActivithy extends BaseActivity {


    private TextView nameView;
    private TextView idnoView;
    private TextView sexView;
    private TextView flagView;
    private TextView joinWorkDateView;
    private TextView usccView;
    private TextView siRegOfficeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_detail);
        // Must be read before initView, because initView fills the views from it.
        rowBean = (StaffInfo.RowsBean) getIntent().getSerializableExtra("row");
        initHead();
        initView();
    }

    /**
     * Null when the Intent has no "row" extra, in which case initView skips every setText.
     */
    StaffInfo.RowsBean rowBean;

    @Override
    protected void initHead() {
        getCenterTextView().setText("员工信息详情");
    }

    @Override
    protected void initView() {
        nameView = findViewById(R.id.tv_name);
        idnoView = findViewById(R.id.tv_idno);
        sexView = findViewById(R.id.tv_sex);
        flagView = findViewById(R.id.tv_flag);
        joinWorkDateView = findViewById(R.id.tv_joinWorkDate);
        usccView = findViewById(R.id.tv_uscc);
        siRegOfficeView = findViewById(R.id.tv_siRegOffice);

        if(rowBean!=null){
            nameView.setText(rowBean.getName());
            idnoView.setText(rowBean.getIdno());
            sexView.setText(rowBean.getSex());
            flagView.setText(rowBean.getPersonFlag());
            joinWorkDateView.setText(rowBean.getJoinWorkDate());
            usccView.setText(rowBean.getSiRegNum());
            siRegOfficeView.setText(rowBean.getSiRegOffice());
        }
    }
}

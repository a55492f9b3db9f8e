/*
 * Shows one assistance (帮扶) record as read-only text in a fixed form. onAttach registers a
 * presenter with LifecycleDispatcher by class name. onViewCreated sets the host's title and binds
 * nine text views. showDetail then fills those views from a HelpDeatail. showDetail must run only
 * after onViewCreated, and the host must be a PeopleManageDetailActivity, because onViewCreated
 * casts getActivity() to it.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.HelpDeatail;

/**
 * Description:帮扶详情
 */
public class HelpDetailFragment extends BaseFragment {

    /**
     * Each of these fields stays null until onViewCreated binds it, so calling showDetail earlier
     * throws a NullPointerException.
     */
    private TextView                        tv_helpDate;//帮扶日期
    private TextView                        tv_helpType;//帮扶类别
    private TextView                        tv_helpDepartment;//帮扶部门
    private TextView                        tv_helpAmount;//帮扶金额
    private TextView                        tv_helpCash;//帮扶现金
    private TextView                        tv_helpMaterial;//帮扶物资
    private TextView                        tv_helpContent;//帮扶内容
    private TextView                        tv_remarks;//备注
    private TextView                        tv_dateLimit;//限期

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((PeopleManageDetailActivity) getActivity()).setTitle2(String.format("%s", "救助记录"));
        // The layout ids do not follow the field order: cash uses tv_4, amount tv_5, content tv_6,
        // remarks tv_7, date limit tv_8 and material tv_9.
        tv_helpDate = (TextView) view.findViewById(R.id.tv_1);
        tv_helpType = (TextView) view.findViewById(R.id.tv_2);
        tv_helpDepartment = (TextView) view.findViewById(R.id.tv_3);
        tv_helpAmount = (TextView) view.findViewById(R.id.tv_5);
        tv_helpContent = (TextView) view.findViewById(R.id.tv_6);
        tv_remarks = (TextView) view.findViewById(R.id.tv_7);

        tv_helpCash = (TextView) view.findViewById(R.id.tv_4);
        tv_helpMaterial = (TextView) view.findViewById(R.id.tv_9);
        tv_dateLimit = (TextView) view.findViewById(R.id.tv_8);
    }

    public void showDetail(HelpDeatail helpDeatail) {
        tv_helpDate.setText(StringUtils.toDisplayText(helpDeatail.getHelpDate()));
        tv_helpType.setText(StringUtils.toDisplayText(helpDeatail.getHelpType()));
        tv_helpDepartment.setText(StringUtils.toDisplayText(helpDeatail.getHelpDepartment()));
        // The 万元 unit is appended to whatever toDisplayText returns, so the suffix appears even
        // when the value itself is absent.
        tv_helpCash.setText(StringUtils.toDisplayText(helpDeatail.getHelpCash()) + "万元");
        tv_helpAmount.setText(StringUtils.toDisplayText(helpDeatail.getHelpAmount()) + "万元");
        tv_helpContent.setText(StringUtils.toDisplayText(helpDeatail.getHelpContent()));
        tv_helpMaterial.setText(StringUtils.toDisplayText(helpDeatail.getHelpMaterial()));
        tv_remarks.setText(StringUtils.toDisplayText(helpDeatail.getRemarks()));
        tv_dateLimit.setText(StringUtils.toDisplayText(helpDeatail.getDateLimit()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is named by a string, so renaming or moving that class is not caught at
        // compile time and breaks this registration.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleManageHelpDetailFragmentPresenter");
    }

}

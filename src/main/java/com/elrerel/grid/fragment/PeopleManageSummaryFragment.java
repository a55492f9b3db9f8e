/*
 * Fills a single row layout with up to four "text+value" lines that summarize a person's control
 * data, taken from the hosting PeopleManageDetailActivity. The category string picks the list: one
 * containing "脱管" uses getControl(), one containing "漏管" uses getMControl(), and any other leaves
 * the layout as inflated. The first two entries always set the title and name lines, empty when
 * missing. The third and fourth entries are written only when the list is long enough.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorio.base.BaseFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.PeopleManageDetail.ControlBean;
import com.elrerel.grid.bean.response.PeopleManageDetail.MControlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 脱管漏管摘要Fragment
 */
public class PeopleManageSummaryFragment extends BaseFragment {

    // 管理类型
    private String manageType = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list-row layout is reused, so the title, name, peopleType and lookName views are
        // available by id.
        return inflater.inflate(R.layout.item_peoplelist_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be PeopleManageDetailActivity and getCategory must return non-null, since
        // contains is called on the result.
        manageType = ((PeopleManageDetailActivity) getActivity()).getCategory();// 管理类型

        // 脱管类型
        if (manageType.contains("脱管")) {
            List<ControlBean> controlBeanList = new ArrayList<>();
            // A null list is handled like an empty one by every size check below.
            List<ControlBean> controlBeans = ((PeopleManageDetailActivity) getActivity()).getControl();
            // Each of the first two slots falls back to an empty string when the list is null or
            // too short. For [A:3] the title becomes "A3" and the name becomes empty. For [A:3,
            // B:5] they become "A3" and "B5", and peopleType and lookName keep their inflated
            // state.
            String title = controlBeans != null && controlBeans.size() != 0 ? controlBeans.get(0).getText() : "";
            String titleValue = controlBeans != null && controlBeans.size() != 0 ? controlBeans.get(0).getValue() + "" : "";
            String nam = controlBeans != null && controlBeans.size() > 1 ? controlBeans.get(1).getText() : "";
            String namValue = controlBeans != null && controlBeans.size() > 1 ? controlBeans.get(1).getValue() + "" : "";
            ((TextView) view.findViewById(R.id.title)).setText(String.format("%s%s", title, titleValue));
            ((TextView) view.findViewById(R.id.name)).setText(String.format("%s%s", nam, namValue));

            // 大于2
            if (controlBeans != null && controlBeans.size() > 2) {
                if (view.findViewById(R.id.lookName).getVisibility() == View.GONE) {
                    view.findViewById(R.id.peopleType).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.peopleType)).setText(String.format("%s%s", controlBeans.get(2).getText(), controlBeans.get(2).getValue()));
            }

            // 大于3
            if (controlBeans != null && controlBeans.size() > 3) {
                if (view.findViewById(R.id.lookName).getVisibility() == View.GONE) {
                    view.findViewById(R.id.lookName).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.lookName)).setText(String.format("%s%s", controlBeans.get(3).getText(), controlBeans.get(3).getValue()));
            }
        } else if (manageType.contains("漏管")) {// 漏管类型
            // Same layout filled from the list returned by getMControl(), with the same rules for null,
            // empty and short lists.
            List<MControlBean> mControlBeanList = new ArrayList<>();
            List<MControlBean> mControlBeans = ((PeopleManageDetailActivity) getActivity()).getMControl();
            // The text and value of the first two entries are concatenated exactly as in the
            // branch above.
            String title = mControlBeans != null && mControlBeans.size() != 0 ? mControlBeans.get(0).getText() : "";
            String titleValue = mControlBeans != null && mControlBeans.size() != 0 ? mControlBeans.get(0).getValue() + "" : "";
            String nam = mControlBeans != null && mControlBeans.size() > 1 ? mControlBeans.get(1).getText() : "";
            String namValue = mControlBeans != null && mControlBeans.size() > 1 ? mControlBeans.get(1).getValue() + "" : "";
            ((TextView) view.findViewById(R.id.title)).setText(String.format("%s%s", title, titleValue));
            ((TextView) view.findViewById(R.id.name)).setText(String.format("%s%s", nam, namValue));

            // 大于2
            if (mControlBeans != null && mControlBeans.size() > 2) {
                if (view.findViewById(R.id.lookName).getVisibility() == View.GONE) {
                    view.findViewById(R.id.peopleType).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.peopleType)).setText(String.format("%s%s", mControlBeans.get(2).getText(), mControlBeans.get(2).getValue()));
            }

            // 大于3
            if (mControlBeans != null && mControlBeans.size() > 3) {
                if (view.findViewById(R.id.lookName).getVisibility() == View.GONE) {
                    view.findViewById(R.id.lookName).setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.lookName)).setText(String.format("%s%s", mControlBeans.get(3).getText(), mControlBeans.get(3).getValue()));
            }
        }
    }

}

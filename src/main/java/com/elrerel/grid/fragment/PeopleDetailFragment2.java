/*
 * Shows one person record from the people-management list as label/value rows inside the tab
 * layout. onViewCreated reads the "title" and "data" arguments, passes the title to the hosting
 * PeopleManageDetailActivity (the cast means only that host works), looks up every row view, hides
 * the content layout and then calls bindInfo. bindInfo maps the record's info list by position
 * onto nine fixed label/value pairs, showing each entry's text as the label and its value through
 * StringUtils.format.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.base.BaseFragment;
import com.github.library.FileDeal.FileListView;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.PeopleManageList;

public class PeopleDetailFragment2 extends BaseFragment {

    private TextView titleLabel;
    private TextView titleValue;

    private TextView nameLabel;
    private TextView nameValue;

    private TextView typeLabel;
    private TextView typeValue;


    private TextView lookLabel;
    private TextView lookValue;


    private TextView extraLabel1;
    private TextView extraValue1;

    private TextView extraLabel2;
    private TextView extraValue2;

    private TextView extraLabel3;
    private TextView extraValue3;

    private TextView extraLabel4;
    private TextView extraValue4;

    private TextView extraLabel5;
    private TextView extraValue5;

    private TextView footerLabel;
    private TextView footerValue;

    private FileListView attachmentList;

    private LinearLayout contentLayout;

    /**
     * Record taken from the "data" argument; only its info list is read, by bindInfo.
     */
    private PeopleManageList.RowsBean rowData;
    /**
     * Stays an empty string only when the fragment has no arguments; with arguments but no "title"
     * key, getString yields null and that is passed on to setTitle2.
     */
    private String title = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared tab layout; every id looked up in onViewCreated has to exist in it,
        // since each result is cast and used without a check.
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments rowData stays null and title stays empty.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            rowData = (PeopleManageList.RowsBean) getArguments().getSerializable("data");
        }

        ((PeopleManageDetailActivity)getActivity()).setTitle2(title);

        titleLabel = (TextView) view.findViewById(R.id.title_text);
        titleValue = (TextView) view.findViewById(R.id.title);

        nameLabel = (TextView) view.findViewById(R.id.name_text);
        nameValue = (TextView) view.findViewById(R.id.name);

        typeLabel = (TextView) view.findViewById(R.id.peopleType_text);
        typeValue = (TextView) view.findViewById(R.id.peopleType);

        lookLabel = (TextView) view.findViewById(R.id.lookName_text);
        lookValue = (TextView) view.findViewById(R.id.lookName);

        extraLabel1 = (TextView) view.findViewById(R.id.tv1_text);
        extraValue1 = (TextView) view.findViewById(R.id.tv1);

        extraLabel2 = (TextView) view.findViewById(R.id.tv2_text);
        extraValue2 = (TextView) view.findViewById(R.id.tv2);

        extraLabel3 = (TextView) view.findViewById(R.id.tv3_text);
        extraValue3 = (TextView) view.findViewById(R.id.tv3);

        extraLabel4 = (TextView) view.findViewById(R.id.tv4_text);
        extraValue4 = (TextView) view.findViewById(R.id.tv4);

        extraLabel5 = (TextView) view.findViewById(R.id.tv5_text);
        extraValue5 = (TextView) view.findViewById(R.id.tv5);

        contentLayout = (LinearLayout) view.findViewById(R.id.lin);

        footerLabel = (TextView) view.findViewById(R.id.text8);
        footerValue = (TextView) view.findViewById(R.id.tv_8);

        attachmentList = (FileListView) view.findViewById(R.id.file);
        // Points the attachment list at the file server from ServerConfig2 before any record is
        // bound.
        attachmentList.setFileServer(ServerConfig2.fileServer);

        // contentLayout is hidden every time the view is created, whatever the record holds.
        contentLayout.setVisibility(View.GONE);

        bindInfo(rowData);
    }

    /**
     * Entry i of the info list fills the i-th pair: 0 title, 1 name, 2 type, 3 look, 4 to 8 the
     * five extra rows; entries past index 8 are ignored. The first two pairs are always written,
     * with "" when the entry is missing, while pairs 2 to 8 are touched only when their entry
     * exists. Example: a list of four entries fills title, name, type and look, and leaves the
     * five extra rows as the layout or an earlier call left them.
     */
    public void bindInfo(PeopleManageList.RowsBean data) {
        String title = data.getInfo() == null || data.getInfo().size() == 0 ? "" : data.getInfo().get(0).getText();
        String orgName = data.getInfo() == null || data.getInfo().size() == 0 ? "": data.getInfo().get(0).getValue();
        String name = data.getInfo() == null || data.getInfo().size() < 2 ? "" : data.getInfo().get(1).getText();
        String nameInfo = data.getInfo() == null || data.getInfo().size() < 2 ? "": data.getInfo().get(1).getValue();
        titleLabel.setText(title);
        titleValue.setText(StringUtils.format(orgName));
        nameLabel.setText(name);
        nameValue.setText(StringUtils.format(nameInfo));
        // A null list has already produced two empty pairs above; returning here keeps the size
        // checks below from running on it.
        if (data.getInfo() == null) {
            return;
        }

        // Rows are only switched from GONE to VISIBLE, never back, so rows shown by a longer list
        // stay visible if bindInfo is later called with a shorter one.
        if (data.getInfo().size() > 2) {
             if (typeLabel.getVisibility() == View.GONE) {
                typeLabel.setVisibility(View.VISIBLE);
                typeValue.setVisibility(View.VISIBLE);
            }

            // Labels are set raw while values pass through StringUtils.format, the same split used
            // for the first two pairs.
            typeLabel.setText(data.getInfo().get(2).getText());
            typeValue.setText(StringUtils.format(data.getInfo().get(2).getValue()));
        }

        if (data.getInfo().size() > 3) {
            if (lookLabel.getVisibility() == View.GONE) {
                lookLabel.setVisibility(View.VISIBLE);
                lookValue.setVisibility(View.VISIBLE);
            }

            lookLabel.setText(data.getInfo().get(3).getText());
            lookValue.setText(StringUtils.format(data.getInfo().get(3).getValue()));
        }

        if (data.getInfo().size() > 4) {
            if (extraLabel1.getVisibility() == View.GONE) {
                extraLabel1.setVisibility(View.VISIBLE);
                extraValue1.setVisibility(View.VISIBLE);
            }

            extraLabel1.setText(data.getInfo().get(4).getText());
            extraValue1.setText(StringUtils.format(data.getInfo().get(4).getValue()));
        }

        if (data.getInfo().size() > 5) {
            if (extraLabel2.getVisibility() == View.GONE) {
                extraLabel2.setVisibility(View.VISIBLE);
                extraValue2.setVisibility(View.VISIBLE);
            }

            extraLabel2.setText(data.getInfo().get(5).getText());
            extraValue2.setText(StringUtils.format(data.getInfo().get(5).getValue()));
        }

        if (data.getInfo().size() > 6) {
            if (extraLabel3.getVisibility() == View.GONE) {
                extraLabel3.setVisibility(View.VISIBLE);
                extraValue3.setVisibility(View.VISIBLE);
            }

            extraLabel3.setText(data.getInfo().get(6).getText());
            extraValue3.setText(StringUtils.format(data.getInfo().get(6).getValue()));
        }

        if (data.getInfo().size() > 7) {
            if (extraLabel4.getVisibility() == View.GONE) {
                extraLabel4.setVisibility(View.VISIBLE);
                extraValue4.setVisibility(View.VISIBLE);
            }

            extraLabel4.setText(data.getInfo().get(7).getText());
            extraValue4.setText(StringUtils.format(data.getInfo().get(7).getValue()));
        }

        if (data.getInfo().size() > 8) {
            if (extraLabel5.getVisibility() == View.GONE) {
                extraLabel5.setVisibility(View.VISIBLE);
                extraValue5.setVisibility(View.VISIBLE);
            }

            extraLabel5.setText(data.getInfo().get(8).getText());
            extraValue5.setText(StringUtils.format(data.getInfo().get(8).getValue()));
        }
    }
}

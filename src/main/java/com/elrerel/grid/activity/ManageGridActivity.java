/*
 * Shows the cached user's account users as a list of display names under a fixed title, with no
 * interaction beyond scrolling.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;

import java.util.List;

public class ManageGridActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_grid);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("管辖网格");
    }

    @Override
    protected void initView() {
        ListView listView = findViewById(R.id.listView);
        List<UserInfo.AccountUser> accountUser = UserInfoCache.getUserInfo().getAccountUsers();
        // Each row inflates R.layout.text and convert writes that account user's display name into
        // it; the list is read once from UserInfoCache when the view is built.
        ItemAdapter<UserInfo.AccountUser> adapter = new ItemAdapter<UserInfo.AccountUser>(this, accountUser, R.layout.text) {
            @Override
            public void convert(ViewHolder holder, UserInfo.AccountUser accountUser, int position) {
                // The row's root view is cast directly, so R.layout.text must have a TextView as
                // its root element.
                TextView tv = (TextView) holder.getItemView();
                tv.setText(accountUser.getDisplayName());
            }
        };
        listView.setAdapter(adapter);
    }
}

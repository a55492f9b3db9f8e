/*
 * Shows a data-collection screen with two icon grids, each offering a claim entry and an add entry
 * that open other screens. initView reads the cached user info once. When that info is present and
 * its action codes list is non-empty, each grid gets an adapter over a fixed two-item label list.
 * Whenever the info is present, each grid also gets a click listener that maps the tapped label to
 * an activity start. The labels drive both rendering and navigation, so the strings in the list,
 * in getView and in onItemClick must match exactly.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

public class DataOrgsActivity extends BaseActivity {

    /**
     * The first grid leads to organization screens and the second to social and people screens,
     * judged by the activities their click listeners start.
     */
    private ScrollGridView dataGrid, dataSGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView runs, because findViewById only finds the grids
        // after setContentView has inflated activity_data_orgs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_orgs);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("组织数据采集");
        getCenterTextView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        dataGrid = (ScrollGridView) findViewById(R.id.data);
        dataSGrid = (ScrollGridView) findViewById(R.id.dataS);
        // If the cache returns null, both if-blocks are skipped, and neither grid gets an adapter
        // or a listener.
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo != null) {
            List<String> authorities = userInfo.getActionCodes();
            // The action codes only decide whether the entries appear at all. Their contents are
            // never read, and the labels below are fixed.
            if (authorities != null && !authorities.isEmpty()) {
                // List order fixes grid position: "认领" is position 0 and "新增" is position 1. A tap
                // at position 1 therefore resolves to "新增" in the click listener.
                final List<String> authority = new ArrayList<String>();
                authority.add("认领");
                authority.add("新增");
                dataGrid.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return authority.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return authority.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A fresh item view is inflated for every position, and convertView is
                        // ignored.
                        View view = View.inflate(context, R.layout.activity_data_item, null);
                        ImageView icon = (ImageView) view.findViewById(R.id.image);
                        TextView text = (TextView) view.findViewById(R.id.text);

                        // The label picks the icon and text. A label matching neither branch would
                        // keep whatever the item layout shows by default.
                        if (TextUtils.equals(authority.get(position), "新增")) {
                            icon.setImageDrawable(getResources().getDrawable(R.mipmap.xinzeng));
                            text.setText("新增");
                        } else if (TextUtils.equals(authority.get(position), "认领")) {
                            icon.setImageDrawable(getResources().getDrawable(R.mipmap.renling));
                            text.setText("认领");
                        }
                        return view;
                    }
                });
            }
            // This listener is attached whenever user info exists, even when the action-code check
            // above skipped setting the adapter.
            dataGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition returns the adapter's getItem value, which is the label
                    // string itself. That is why dispatch compares strings rather than positions.
                    String text = parent.getItemAtPosition(position).toString();
                    if (text.equals("新增")) {
                        Intent intent = new Intent(context, AddOrganizationActivity.class);
                        startActivity(intent);
                    } else if (text.equals("认领")) {
                        Intent intent = new Intent(context, DataGetOrgClaimActivity.class);
                        // The claim screen receives "from" = "get" and "flag" = "1". The second
                        // grid's claim entry sends "flag" = "2" to a different claim activity.
                        intent.putExtra("from", "get");
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                    }
                }
            });
        }

        // Repeats the same null and non-empty checks for the second grid, with its own copy of the
        // two labels.
        if (userInfo != null) {
            List<String> authorities = userInfo.getActionCodes();
            if (authorities != null && !authorities.isEmpty()) {
                final List<String> authority = new ArrayList<String>();
                authority.add("认领");
                authority.add("新增");
                dataSGrid.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return authority.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return authority.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = View.inflate(context, R.layout.activity_data_item, null);
                        ImageView icon = (ImageView) view.findViewById(R.id.image);
                        TextView text = (TextView) view.findViewById(R.id.text);

                        // This adapter knows three labels, each with its own icon, and the list
                        // supplies two of them.
                        if (TextUtils.equals(authority.get(position), "核对")) {
                            icon.setImageDrawable(getResources().getDrawable(R.mipmap.hedui));
                            text.setText("核对");
                        } else if (TextUtils.equals(authority.get(position), "认领")) {
                            icon.setImageDrawable(getResources().getDrawable(R.mipmap.renling));
                            text.setText("认领");
                        } else if (TextUtils.equals(authority.get(position), "新增")) {
                            icon.setImageDrawable(getResources().getDrawable(R.mipmap.xinzeng));
                            text.setText("新增");
                        }
                        return view;
                    }
                });
            }
            dataSGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String text = parent.getItemAtPosition(position).toString();
                    // "核对" opens DataPeopleOutActivity with "flag" = "2". "认领" opens the social
                    // claim screen with "from" = "get" and "flag" = "2". "新增" opens
                    // AddSocialActivity with no extras.
                    if (text.equals("核对")) {
                        Intent intent = new Intent(context, DataPeopleOutActivity.class);
                        intent.putExtra("flag", "2");
                        startActivity(intent);
                    } else if (text.equals("认领")) {
                        Intent intent = new Intent(context, DataGetSocialClaimActivity.class);
                        intent.putExtra("from", "get");
                        intent.putExtra("flag", "2");
                        startActivity(intent);
                    } else if (text.equals("新增")) {
                        Intent intent = new Intent(context, AddSocialActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}

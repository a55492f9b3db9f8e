/*
 * Shows the data-collection menu as a grid whose entries depend on the cached user's action codes.
 * The population entry appears once the user has any code at all. The organization, place,
 * housing, rural-banquet and river-element entries are each added only when their matching code is
 * present. Tapping an entry matches on its label text: the first four open native screens, and the
 * last two open a web form in ExportActivity. Without a cached user nothing is set up; with no
 * codes, the grid gets no adapter but still gets a click listener.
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
import com.elrerel.grid.webview.ExportActivity;
import com.elrerel.grid.webview.ExportCallback;

import java.util.ArrayList;
import java.util.List;

public class DataActivity extends BaseActivity {
    private ScrollGridView dataGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("数据采集");
        getCenterTextView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        dataGridView = findViewById(R.id.data);
        // The cached user may be null. In that case the grid gets neither an adapter nor a click
        // listener.
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo != null) {

            List<String> actionCodes = userInfo.getActionCodes();
            if (actionCodes != null && !actionCodes.isEmpty()) {
                // entries shown depend on the user's action codes
                final List<String> options = new ArrayList<>();
                options.add("人口");

                // indexOf != -1 is just a membership test, so a code listed twice still adds its
                // entry only once.
                if (actionCodes.indexOf("add_organization") != -1) {
                    options.add("组织");
                }
                if (actionCodes.indexOf("place_operate") != -1) {
                    options.add("场所");
                }
                if(actionCodes.indexOf("place_syfw")!=-1){
                    options.add("房屋");
                }
                if(actionCodes.indexOf("place_ncjy")!=-1){
                    options.add("农村家宴");
                }
                if(actionCodes.indexOf("place_hdys")!=-1){
                    options.add("河道要素");
                }
                // The adapter reads the final options list, so the count and the items are fixed
                // when the screen is built.
                dataGridView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return options.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return options.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int arg0, View convertView, ViewGroup arg2) {
                        // A fresh cell is inflated on every call; convertView is not reused.
                        View view = View.inflate(context, R.layout.activity_data_item, null);
                        ImageView imageView = view.findViewById(R.id.image);
                        TextView textView = view.findViewById(R.id.text);
                        // The icon is picked by comparing the label string. A label with no
                        // matching branch leaves the inflated cell exactly as its layout defines
                        // it.
                        if (TextUtils.equals(options.get(arg0), "人口")) {
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.datapeople));
                            textView.setText("人口");
                        } else if (TextUtils.equals(options.get(arg0), "组织")) {
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.event_done));
                            textView.setText("组织");
                        } else if (TextUtils.equals(options.get(arg0), "场所")) {
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.event_statistics));
                            textView.setText("场所");
                        } else if (TextUtils.equals(options.get(arg0), "房屋")) {
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.event_search));
                            textView.setText("房屋");
                        }else if(TextUtils.equals(options.get(arg0),"农村家宴")){
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_ncjy));
                            textView.setText("农村家宴");
                        }else if(TextUtils.equals(options.get(arg0),"河道要素")){
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hdys));
                            textView.setText("河道要素");

                        }
                        return view;
                    }
                });
            }
            // Registered whenever a user exists, even when the grid received no adapter above.
            dataGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition returns the adapter's getItem value, which is the label
                    // string itself. The routing below therefore only works while these strings
                    // match the ones added to options.
                    String value = parent.getItemAtPosition(position).toString();
                    if (value.equals("人口")) {
                        // Population, organization, place and housing each open a native screen
                        // with no extras.
                        Intent intent = new Intent(context, DataPeopleActivity.class);
                        startActivity(intent);
                    } else if (value.equals("组织")) {
                        Intent intent = new Intent(context, DataOrgsActivity.class);
                        startActivity(intent);
                    } else if (value.equals("场所")) {
                        Intent intent = new Intent(context, DataPlaceActivity.class);
                        startActivity(intent);
                    }else if(value.equals("房屋")){
                        Intent intent = new Intent(context, DataHouseActivity.class);
                        startActivity(intent);
                    }else if(value.equals("出租房")){
                        ExportActivity.start(context, "出租房",
                                "https://grid-service.example:8443/front-jczlapp-sjrwcl/#/DataEdit?code=lgt%2FhouseRental",
                                1, new ExportCallback(), "android");
                    }else if(value.equals("农村家宴")){
                        // The banquet and river-element entries open a web form in ExportActivity,
                        // titled with the same label.
                        ExportActivity.start(context, "农村家宴",
                                "https://grid-service.example:8443/front-jczlapp-sjrwcl/#/DataEdit?code=sat%2FfamilyFeast",
                                1, new ExportCallback(), "android");
                    }else if(value.equals("河道要素")){
                        ExportActivity.start(context, "河道要素",
                                "https://grid-service.example:8443/front-jczlapp-sjrwcl/#/DataEdit?code=hzt%2FriverElement",
                                1, new ExportCallback(), "android");
                    }

                }
            });
        }


    }
}

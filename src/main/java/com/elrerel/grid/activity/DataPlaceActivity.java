/*
 * Shows a two-tile grid for place collection, claim and add, and routes each tap through ARouter.
 * The tiles appear only when cached user info exists with at least one action code, while the tap
 * handler is attached whenever user info exists.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

public class DataPlaceActivity extends BaseActivity {

    private ScrollGridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_place);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("场所采集");
        getCenterTextView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        gridView=(ScrollGridView) findViewById(R.id.data);
        // Without cached user info, the grid gets neither an adapter nor a click handler.
        UserInfo userInfo= UserInfoCache.getUserInfo();
        if(userInfo!=null){
            List<String> actions=userInfo.getActionCodes();
            // Only whether the action codes are empty is checked; their contents do not decide
            // which tiles show.
            if(actions!=null&&!actions.isEmpty()){
                final List<String> places= new ArrayList<>();
                places.add("认领");
                places.add("新增");
                gridView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return places.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return places.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A fresh view is inflated for every position and convertView is never
                        // reused; the label picks both the icon and the text.
                        View v=View.inflate(context, R.layout.activity_data_item,null);
                        ImageView image=(ImageView) v.findViewById(R.id.image);
                        TextView textView=(TextView) v.findViewById(R.id.text);
                        if (TextUtils.equals(places.get(position), "认领")) {
                            image.setImageDrawable(getResources().getDrawable(R.mipmap.renling));
                            textView.setText("认领");

                        } else if(TextUtils.equals(places.get(position), "新增")) {
                            image.setImageDrawable(getResources().getDrawable(R.mipmap.xinzeng));
                            textView.setText("新增");

                        }


                        return v;
                    }
                });
            }


            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Routing matches on the item's label string, so a tile label and its branch
                    // here must stay identical: "认领" opens /place/summary/list and "新增" opens
                    // /place/add.
                    String s=parent.getItemAtPosition(position).toString();
                        if(s.equals("认领")){
                            ARouter.getInstance().build("/place/summary/list").navigation();
                        }else if(s.equals("新增")){
                            ARouter.getInstance().build("/place/add").navigation();

                        }

                }
            });
        }

    }
}

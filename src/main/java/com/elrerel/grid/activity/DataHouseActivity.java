/*
 * Builds a menu screen of two tile grids from the cached user's action codes. When there is no
 * cached user, it stops before any adapter or click listener is set. When the user has action
 * codes, the house grid gets two tiles. Tapping a tile whose label matches opens the house claim
 * screen or the create-house screen. The rental grid and its heading are shown only when the codes
 * include "place_czf". Tapping its single tile opens the add-rental screen.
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

public class DataHouseActivity extends BaseActivity {
    private ScrollGridView houseGridView,rentalGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_house);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("");
        getCenterTextView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        houseGridView = (ScrollGridView)findViewById(R.id.data);
        rentalGridView = (ScrollGridView)findViewById(R.id.data1);
        UserInfo info = UserInfoCache.getUserInfo();
        // Without a cached user, both grids stay empty and no click handlers are attached.
        if (info == null) {
            return;
        }
      final List<String> actionCodes  = info.getActionCodes();
        // Adapters are set only when there is at least one action code. The click listeners below
        // are still attached, but with no adapter the grids have no items to click.
        if (actionCodes != null && !actionCodes.isEmpty()) {
        final List<String> houses = new ArrayList<String>();
        houses.add("");
        houses.add("");
        houseGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return houses.size();
            }

            @Override
            public Object getItem(int position) {
                return houses.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new view is inflated for every call and convertView is ignored. This is cheap
                // here because the grid holds only two items.
                View view = View.inflate(context, R.layout.activity_data_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                TextView textView = (TextView) view.findViewById(R.id.text);
                // The icon and text are chosen by matching the item's label string.
                if (TextUtils.equals(houses.get(position), "")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.renling));
                    textView.setText("");
                }else if (TextUtils.equals(houses.get(position), "")){
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.xinzeng));
                    textView.setText("");
                }
                return view;
            }
        });

        final List<String> rentalHouses = new ArrayList<String>();
        // indexOf returning anything other than -1 means the user holds the "place_czf" code.
        if (actionCodes.indexOf("place_czf")!= -1) {
            rentalHouses.add("");
        }
        // The heading above the rental grid is hidden or shown together with the grid, so an empty
        // section leaves no orphan title.
        if (rentalHouses.isEmpty()){
            findViewById(R.id.textView1).setVisibility(View.GONE);
            rentalGridView.setVisibility(View.GONE);
        }else {
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            rentalGridView.setVisibility(View.VISIBLE);
        }
        rentalGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rentalHouses.size();
            }

            @Override
            public Object getItem(int position) {
                return rentalHouses.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(context, R.layout.activity_data_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                TextView textView = (TextView) view.findViewById(R.id.text);
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_czf));
                textView.setText("");
                return view;
            }
        });
        }

        houseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The target screen is chosen by comparing the item's string with each label, and
                // the first match wins.
                String item = parent.getItemAtPosition(position).toString();
                if (item.equals("")){
                    Intent intent = new Intent(context, DataGetHouseClaimActivity.class);
                    startActivity(intent);
                }else if(item.equals("")){
                    Intent intent = new Intent(context, CreateHouseActivity.class);
                    startActivity(intent);
                }
            }
        });

        rentalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every rental tile opens the same screen; position and id are ignored.
                Intent intent = new Intent(context, AddRentalHousingActivity.class);
                startActivity(intent);
            }
        });
    }
}

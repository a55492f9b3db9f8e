/*
 * Lets the user pick a place type from a two-level list, with major types in listView1 and the
 * selected major's children in listView2, and returns the pick as an activity result.
 * loadPlaceTypes posts a JSON request, and on a success response with a non-empty list it replaces
 * types and calls setupAdapters. selectedMaxIndex and selectedChildIndex track the choice, with -1
 * meaning no child. The right header button checks that a child is picked when the major has
 * children, then finishWithSelection puts values and texts into the result intent.
 */
package com.elrerel.place.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.PlaceSelectType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PlaceTypeSelectActivity extends BaseActivity {

    private ListView listView1, listView2;
    private ItemAdapter typeAdapter, childAdapter;

    private String initialType, typeValue, maxTypeValue;
    private String initialMaxTypeName, typeText, maxTypeText;
    /**
     * Starts empty, so the right button does nothing until a load succeeds.
     */
    List<PlaceSelectType> types = new ArrayList<PlaceSelectType>();
    /**
     * Index into types for the highlighted major; it defaults to the first entry.
     */
    private int selectedMaxIndex = 0;
    /**
     * Index into the current major's children; -1 means none is picked, and it resets whenever the
     * major changes.
     */
    private int selectedChildIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_select_type);

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("");
        Button rightButton1 = getRightButton1();
        rightButton1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rightButton1.setText("");
        rightButton1.setTextColor(Color.WHITE);
        rightButton1.setTextSize(14);
        rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if max is selected but no child selected
                if (!types.isEmpty()) {
                    // A major with no children can finish without a child; one with children shows
                    // a toast until a child is picked.
                    PlaceSelectType currentMax = types.get(selectedMaxIndex);
                    if (selectedChildIndex == -1 &&
                            currentMax.getChildren() != null &&
                            currentMax.getChildren().size() > 0) {
                        // has children but none selected
                        ToastUtil2.show(PlaceTypeSelectActivity.this, "");
                    } else {
                        finishWithSelection();
                    }
                }
            }
        });
    }

    public void finishWithSelection() {
        // Assumes types is non-empty and selectedMaxIndex is in range, which the right button's
        // guard and the list positions provide.
        maxTypeValue = types.get(selectedMaxIndex).getValue();
        maxTypeText = types.get(selectedMaxIndex).getText();

        // Check if child is selected
        if (selectedChildIndex != -1) {
            // When no child is picked, typeValue and typeText keep their earlier values, which are
            // null on a first finish. In that case "placeType" and "placeTypeName" carry null.
            typeValue = types.get(selectedMaxIndex).getChildren().get(selectedChildIndex).getValue();
            typeText = types.get(selectedMaxIndex).getChildren().get(selectedChildIndex).getText();
        }

        Intent intent = new Intent();
        intent.putExtra("placeTypeMax", maxTypeValue);
        intent.putExtra("placeType", typeValue);
        intent.putExtra("placeTypeMaxName", maxTypeText);
        intent.putExtra("placeTypeName", typeText);

        // RESULT_OK with these four extras goes back to the caller, and the activity closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initView() {
        listView1 = (ListView) findViewById(R.id.listview1);
        listView2 = (ListView) findViewById(R.id.listview2);

        // The extras are read before the load starts, since setupAdapters compares types against
        // initialType.
        initialMaxTypeName = getIntent().getStringExtra("placeTypeMaxName");
        initialType = getIntent().getStringExtra("placeType");

        loadPlaceTypes();
    }


    public void setupAdapters() {
        // Text colour marks the row at selectedMaxIndex, so notifyDataSetChanged is needed after
        // the index changes.
        typeAdapter = new ItemAdapter<PlaceSelectType>(this, types, R.layout.item_report_type) {

            @Override
            public void convert(ViewHolder holder, PlaceSelectType item, int position) {
                TextView viewById = (TextView) holder.findView(R.id.tv_value);
                viewById.setText(item.getText());
                if (selectedMaxIndex == position) {
                    viewById.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    viewById.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the already highlighted major does nothing. Otherwise the child pick
                // resets and listView2 shows only if the new major has children.
                if (selectedMaxIndex != position) {
                    selectedMaxIndex = position;
                    typeAdapter.notifyDataSetChanged();
                    // Reset child selection when max changes
                    selectedChildIndex = -1;

                    if (types.get(selectedMaxIndex).getChildren() != null &&
                            types.get(selectedMaxIndex).getChildren().size() > 0) {
                        listView2.setVisibility(View.VISIBLE);
                        childAdapter.setData(types.get(selectedMaxIndex).getChildren());
                    } else {
                        listView2.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Scans every type without stopping, so the last one whose value equals initialType
        // becomes the selected major.
        if(!TextUtils.isEmpty(initialType)){
            for (int i=0;i<types.size();i++){
                if(TextUtils.equals(types.get(i).getValue(), initialType)){
                    selectedMaxIndex=i;
                    typeAdapter.notifyDataSetChanged();
                    // Reset child selection when max changes
                    selectedChildIndex = -1;

                    if (types.get(selectedMaxIndex).getChildren() != null &&
                            types.get(selectedMaxIndex).getChildren().size() > 0) {
                        listView2.setVisibility(View.VISIBLE);
                        // the child adapter is created below from the selected type's children
                        if (childAdapter != null) {
                            childAdapter.setData(types.get(selectedMaxIndex).getChildren());
                        }
                    } else {
                        listView2.setVisibility(View.GONE);
                    }
                }
            }
            // With an initial type, the click listener is removed, so the major selection stays
            // fixed for this screen.
            listView1.setOnItemClickListener(null);
        }
        listView1.setAdapter(typeAdapter);

        // Built after the preselection, so its list comes from the selected major's children.
        childAdapter = new ItemAdapter<PlaceSelectType.Children>(this, types.get(selectedMaxIndex).getChildren(), R.layout.item_report_type) {

            @Override
            public void convert(ViewHolder holder, PlaceSelectType.Children item, int position) {
                TextView viewById = (TextView) holder.findView(R.id.tv_value);
                viewById.setText(item.getText());

                if (selectedChildIndex == position) {
                    viewById.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    viewById.setTextColor(getResources().getColor(R.color.text_666));
                }
            }
        };
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any child click replaces the pick, and notifyDataSetChanged redraws the
                // highlight.
                selectedChildIndex = position;
                childAdapter.notifyDataSetChanged();
            }
        });
        listView2.setAdapter(childAdapter);
    }

    public void loadPlaceTypes() {
        // The loading dialog opens first and is closed in both the error and response callbacks.
        showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PlaceSelectType>>(
                        List.class, PlaceSelectType.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<List<PlaceSelectType>> response, int id) {
                        // Only a success flag of "1" with a non-null, non-empty list replaces
                        // types. Anything else leaves the lists unbuilt and types empty.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PlaceSelectType> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                types = data;
                                setupAdapters();
                            }
                        }
                        closeMyDialog();
                    }
                });
    }

}

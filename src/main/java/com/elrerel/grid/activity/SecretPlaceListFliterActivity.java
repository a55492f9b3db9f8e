/*
 * Filter screen for the place list: town, check status and hazard rows are fixed from the intent
 * and disabled, and a multi-select grid of place types is loaded from the server. onCreate builds
 * the views and then calls loadPlaces, whose success callback fills the grid through
 * populatePlaces with an "all" entry first. Tapping done returns the selected type values under
 * "placeTypeMax", which SecretPlaceListActivity reads, together with checkName and possibly grid,
 * then finishes. Reset only clears the town text.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.view.MultipleSelectGridView;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.place.bean.response.PlaceInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 说明:安防 筛选
 */
public class SecretPlaceListFliterActivity extends BaseActivity implements View.OnClickListener {
    private MultipleSelectGridView placeGrid;
    private TabPickerView picker;
    private View areaView, statusView, diseaseView;
    private TextView areaText, statusText, diseaseText;
    /**
     * Entries are expected as "name,code" strings and are searched when done is tapped.
     */
    private List<String> areaCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_place_fliter);
        initHead();
        initView();
        loadPlaces();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
    }

    @Override
    protected void initView() {
        picker = new TabPickerView(context);
        placeGrid = (MultipleSelectGridView) findViewById(R.id.gv_placeType);

        ViewStub viewStub0 = (ViewStub) findViewById(R.id.viewStub0);
        ViewStub viewStub1 = (ViewStub) findViewById(R.id.viewStub1);
        ViewStub viewStub2 = (ViewStub) findViewById(R.id.viewStub2);

        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);

        // All three stubs inflate the same row layout, so their title and content views share ids
        // until the ids are changed below.
        areaView = viewStub0.inflate();
        statusView = viewStub1.inflate();
        diseaseView = viewStub2.inflate();

        TextView title = (TextView) areaView.findViewById(R.id.itemTitle_choose);
        title.setText("所属乡镇");
        areaText = (TextView) areaView.findViewById(R.id.itemContent_choose);
        areaText.setHint("请选择");
        areaText.setOnClickListener(this);
        areaText.setTag(areaText);

        title = (TextView) statusView.findViewById(R.id.itemTitle_choose);
        title.setText("检查状态");
        statusText = (TextView) statusView.findViewById(R.id.itemContent_choose);
        statusText.setHint("请选择");
        // Changing the status and hazard content ids leaves itemContent_choose on the town row
        // alone, so onClick can tell the three rows apart.
        statusText.setId(R.id.status);
        statusText.setOnClickListener(this);

        title = (TextView) diseaseView.findViewById(R.id.itemTitle_choose);
        title.setText("是否有隐患");
        diseaseText = (TextView) diseaseView.findViewById(R.id.itemContent_choose);
        diseaseText.setHint("请选择");
        diseaseText.setId(R.id.tv_signIssue);
        diseaseText.setOnClickListener(this);

        // The town, status and hazard values come fixed from the intent, are disabled and are
        // greyed out.
        areaText.setText(getIntent().getStringExtra("departmentName"));
        areaText.setEnabled(false);
        areaText.setTextColor(getResources().getColor(R.color.text_999));

        statusText.setText("已检查");
        statusText.setEnabled(false);
        statusText.setTextColor(getResources().getColor(R.color.text_999));

       // An issuePlaceQuery of "0" shows "否" (no); any other value, including a missing extra,
       // shows "是" (yes).
       if (TextUtils.equals("0",getIntent().getStringExtra("issuePlaceQuery"))){
           diseaseText.setText("否");
       }else {
           diseaseText.setText("是");
       }

        diseaseText.setEnabled(false);
        diseaseText.setTextColor(getResources().getColor(R.color.text_999));
    }

    public void populatePlaces(List<PlaceInfo.PlaceBean> places) {
        // An "all" entry with an empty key is inserted at index 0 of the list passed in, so that
        // list must allow adding.
        PlaceInfo.PlaceBean placeBean = new PlaceInfo.PlaceBean();
        placeBean.setKey("");
        placeBean.setValue("全部");
        places.add(0, placeBean);
        MultipleSelectGridView.SelectableAdapter adapter = new MultipleSelectGridView.SelectableAdapter<PlaceInfo.PlaceBean>(this, places) {
            @Override
            public String getLabel(PlaceInfo.PlaceBean item) {
                // Appending "" turns a null label or key into the text "null" rather than failing.
                return item.getValue() + "";
            }

            @Override
            public String getValue(PlaceInfo.PlaceBean item) {
                return item.getKey() + "";
            }
        };
        // Multi-select lets several place types be chosen; getResultValue later returns their
        // keys.
        adapter.setMultiSelect(true);
        placeGrid.setAdapter(adapter);
        placeGrid.setTitle("场所分类");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemContent_choose:
                picker.listener(areaText).show();
                break;
            case R.id.done:
                Intent intent = new Intent();
                // Example: with the town text "TownA", an entry "TownA,123" yields grid "123".
                // Only the first matching entry is used.
                if (areaText != null && !areaText.getText().toString().equals("")) {
                    for (String value : areaCodes) {
                        if (value.contains(areaText.getText().toString() + ",")) {
                            String g = value.split(",")[1];
                            intent.putExtra("grid", g);
                            break;
                        }

                    }
                }
                intent.putExtra("checkName", areaText.getText().toString());
                // The cast to Serializable is needed for putExtra; the caller reads this extra
                // back as a List of strings.
                intent.putExtra("placeTypeMax", (Serializable) placeGrid.getResultValue());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.reset:
                // Reset only empties the town text; the place-type selection is left as is.
                areaText.setText("");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadPlaces() {
        String filterGrids = "https://api.example:8443/zhzlApp/place/placeCommon/placePhone";
        OkHttpUtils.get().url(filterGrids).build().execute(new ResponseCallBack(PlaceInfo.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<PlaceInfo>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            public void handleResponse(Response<PlaceInfo> response, int id) {
                // Only a success flag of "1" fills the grid; other responses and a null data body
                // leave the grid empty.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    PlaceInfo places = response.getData();
                    if (places == null)
                        return;
                    List<PlaceInfo.PlaceBean> list = places.getPlace();
                    // The list from getPlace must be non-null, because populatePlaces inserts into
                    // it.
                    populatePlaces(list);
                }
            }
        });
    }

}

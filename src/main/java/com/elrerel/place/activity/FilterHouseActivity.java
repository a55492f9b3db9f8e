/*
 * Collects house filter criteria and hands them back to the caller in a result Intent. On creation
 * it posts to a grid-tree endpoint. A successful, non-empty reply fills the TabPickerView and the
 * ids list of "name,code" entries, which later turn the grid name shown in gridText back into a
 * code. The danger field is picked from a popup list, and the picked value is kept in the TextView
 * tag. Reset clears the stored values and the fields; done reads all five fields, puts five extras
 * and finishes with RESULT_OK.
 */
package com.elrerel.place.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.place.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

@Route(path = "/place/house/filter")
public class FilterHouseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity's content view, used as the anchor when the popup is shown centered.
     */
    private View rootView;
    private TabPickerView pickerView;
    private TextView gridText, dangerText;
    private EditText fromEdit, toEdit, personEdit;
    private Button resetButton, doneButton;
    private PopupWindow popupWindow;

    /**
     * Filled from the picker after the grid tree loads. Each entry is matched by the prefix
     * "name," and split on commas, so index 1 holds the code. It stays empty until a load
     * succeeds.
     */
    private List<String> ids = new ArrayList<>();

    /**
     * The five filter values start as empty strings. They are only assigned on done or cleared on
     * reset, and they are what goes into the result extras.
     */
    private String gridCode = "";
    private String personName = "";
    private String dangerous = "";
    private String areaStart = "";
    private String areaEnd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_house);
        initHead();
        initView();
        initData();
    }

    private void initData() {

        loadGridTree();

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        rootView = findViewById(android.R.id.content);
        // Created here but holds no data until setGridData runs after the network reply.
        pickerView = new TabPickerView(context);

        gridText = findViewById(R.id.tv_grid);
        gridText.setOnClickListener(this);
        dangerText = findViewById(R.id.tv_danger);
        dangerText.setOnClickListener(this);
        fromEdit = findViewById(R.id.ed_from);
        toEdit = findViewById(R.id.ed_to);
        personEdit = findViewById(R.id.ed_person);
        resetButton = findViewById(R.id.bt_reset);
        resetButton.setOnClickListener(this);
        doneButton = findViewById(R.id.bt_done);
        doneButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Reset clears the stored values and the visible fields, including the danger tag, because
        // done reads the selection from the tag and not from the text.
        if (viewId == R.id.bt_reset) {
            gridCode = "";
            personName = "";
            dangerous = "";
            areaStart = "";
            areaEnd = "";
            gridText.setText("");
            dangerText.setText("");
            dangerText.setTag(null);
            fromEdit.setText("");
            toEdit.setText("");
            personEdit.setText("");
        } else if (viewId == R.id.bt_done) {
            // Maps the displayed grid name back to its code. Example: with ids ["North,101",
            // "Northeast,102"] and text "North", only the first entry starts with "North," so
            // gridCode becomes "101"; the trailing comma keeps "Northeast" from matching. If
            // several entries match, the last one wins. With empty text or no match, gridCode
            // keeps its earlier value.
            if (!TextUtils.isEmpty(gridText.getText().toString())) {
                for (String id : ids) {
                    if (id.startsWith(gridText.getText().toString() + ",")) {
                        gridCode = id.split(",")[1];
                    }
                }
            }

            personName = StringUtils.safeString(personEdit.getText().toString());
            // The danger value comes from the tag set by the popup, so it is "1" or "0", or empty
            // when nothing was picked or after reset.
            dangerous = dangerText.getTag() != null ? (String) dangerText.getTag() : "";
            areaStart = StringUtils.safeString(fromEdit.getText().toString());
            areaEnd = StringUtils.safeString(toEdit.getText().toString());

            // Callers read the filter by these extra keys, so the keys must stay in step with the
            // receiving code.
            Intent intent = new Intent();
            intent.putExtra("dwdm", gridCode);
            intent.putExtra("yzName", personName);
            intent.putExtra("isDangerous", dangerous);
            intent.putExtra("houseAreaStart", areaStart);
            intent.putExtra("houseAreaEnd", areaEnd);

            setResult(RESULT_OK, intent);
            finish();
        } else if (viewId == R.id.tv_grid) {
            // The picker is handed gridText as its target; done later reads the grid name from
            // that view's text.
            pickerView.listener(gridText).show();
        } else if (viewId == R.id.tv_danger) {
            // Each pair holds the label shown in the list and the value stored in the tag.
            List<Pair<String, String>> yzList = new ArrayList<>();
            yzList.add(new Pair<>("是", "1"));
            yzList.add(new Pair<>("否", "0"));
            showPopup(yzList, dangerText);
        }
    }

    /**
     * @describe: 弹出选择列表
     */
    private void showPopup(List<Pair<String, String>> list, TextView tv) {

        // Acts as a toggle: if a popup is already showing, this call only closes it and returns
        // without opening a new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }

        View customView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        // Width is three quarters of the screen width, and height equals the screen width; on a
        // 1080-pixel-wide screen that gives 810 by 1080.
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(customView, mScreenWidth - mScreenWidth / 4, mScreenWidth);
        View close = customView.findViewById(R.id.event_close);
        // The window is dimmed to half alpha while the popup is up. The dismiss listener below
        // restores full alpha, so every way of closing the popup has to go through dismiss.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        TextView mTitle = (TextView) customView.findViewById(R.id.title);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        mTitle.setText("选择");
        ListView listView = (ListView) customView.findViewById(R.id.grid_listView);
        listView.setAdapter(new ItemAdapter<Pair<String, String>>(this, list, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, Pair<String, String> item, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                textView.setText(item.first);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the label and stores the value in the tag, then dismisses, which fires the
                // listener that restores the window alpha.
                Pair<String, String> item = list.get(position);
                tv.setText(item.first);
                tv.setTag(item.second);
                popupWindow.dismiss();
            }
        });

        // Outside touch together with a background drawable lets a tap outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });

        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still visible so it is not left attached to the window of a
        // finished activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * @describe: 加载网格信息
     */
    private void loadGridTree() {
        // The loading dialog is closed on success, on an unsuccessful reply and on error, since
        // both callback paths end in closeMyDialog.
        showMyDialog();

        OkHttpUtils
                .postString()
                .url("https://app.example:8443"
                        + "/zhzlApp/user/gridTree")
                .content("")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((com.zhy.http.okhttp.callback.Response<List<PickerTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());

                        closeMyDialog();
                    }

                    public void handleResponse(com.zhy.http.okhttp.callback.Response<List<PickerTree>> response, int id) {

                        // Only a success flag of "1" with a non-empty list updates the picker. Any
                        // other reply leaves ids as it was, so done cannot map a grid name to a
                        // code.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> gridList = response.getData();
                            if (gridList != null && !gridList.isEmpty()) {
                                setGridData(gridList);
                            }
                        }
                        closeMyDialog();
                    }
                });
    }

    /**
     * @describe: 设置网格数据
     */
    private void setGridData(List<PickerTree> gridList) {
        // ids is refreshed from the picker right after new data, so the names the picker shows and
        // the lookup in onClick agree.
        pickerView.data(gridList);
        ids = pickerView.getIds();
    }
}
